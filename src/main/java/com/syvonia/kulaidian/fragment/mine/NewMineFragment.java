/*
 * Runs the profile screen: a user card, a horizontal ring list and three video tabs (likes, calls,
 * works) under a collapsing app bar. MinePresenter loads user info, counts and rings and pushes
 * them back through the MineContract.View callbacks. EventBus events for login, ring setting,
 * likes and deletions trigger refreshes, and registration happens in initViews and ends in
 * onDestroy. Card geometry comes from two sources: the app bar offset listener sets thresholds,
 * hint text and alpha, while child fragments and the login animation call onScroll, which resizes
 * the card through updateCardLayout. The card's layout params and full height come from the first
 * nonzero offset callback, so updateCardLayout depends on that callback having run.
 */
package com.syvonia.kulaidian.fragment.mine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.extra.text.TextFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.diy.DiyTutorialActivity;
import com.syvonia.kulaidian.activity.mine.PhoneCallSettingPreviewActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.activity.user.login.ProfileActivity;
import com.syvonia.kulaidian.adapter.common.CommonPagerAdapter;
import com.syvonia.kulaidian.adapter.mine.MineRingListAdapter;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.contract.mine.MineContract;
import com.syvonia.kulaidian.db.prefs.AppSettings;
import com.syvonia.kulaidian.db.prefs.UserSession;
import com.syvonia.kulaidian.entity.detail.DeleteVideoEvent;
import com.syvonia.kulaidian.entity.diy.ReptilianEntity;
import com.syvonia.kulaidian.entity.event.LikeEvent;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.event.SetRingEvent;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.fragment.homepage.HomePageVideoFragment;
import com.syvonia.kulaidian.presenter.homepage.CallVideoPresenter;
import com.syvonia.kulaidian.presenter.homepage.LikeVideoPresenter;
import com.syvonia.kulaidian.presenter.homepage.WorkVideoPresenter;
import com.syvonia.kulaidian.presenter.mine.MinePresenter;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.action.ActionCallback;
import com.syvonia.kulaidian.utils.action.guard.ActionGuard;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.common.NullDataView;
import com.syvonia.uicomponents.call.dialog.HintDialog;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;
import com.syvonia.uicomponents.call.dialog.TutorialDialog;
import com.syvonia.uicomponents.call.indicator.LinePagerIndicator;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.indicator.SimplePagerTitleView;
import com.syvonia.uicomponents.call.indicator.ViewPagerHelper;
import com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigator;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigatorAdapter;
import com.syvonia.uicomponents.call.util.UIUtil;
import com.syvonia.uicomponents.call.veiwpager.CustomViewPager;

import dev.app.activity.assist.check.ResumeChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 */
public class NewMineFragment extends BaseFragment implements MineRingListAdapter.OnRingItemClickListener, MineContract.View, HomePageVideoFragment.ScrollListener {

    @BindView(R.id.new_mine_app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.new_mine_collapsing_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.new_mine_call_expandable_layout)
    LinearLayout callUnfoldSwitch;
    @BindView(R.id.new_mine_call_expandable_text)
    TextView expandableText;
    @BindView(R.id.new_mine_call_expandable_arrows)
    ImageView expandableArrows;
    @BindView(R.id.new_mine_name)
    TextView cardName;
    @BindView(R.id.new_mine_avatar)
    SimpleDraweeView cardAvatar;
    @BindView(R.id.new_mine_name_layout)
    LinearLayout cardNameLayout;
    @BindView(R.id.new_mine_login_prompt)
    LinearLayout loginPrompt;
    @BindView(R.id.new_mine_setting_red_point)
    ImageView toolbarSettingRedPoint;
    @BindView(R.id.new_mine_card)
    CardView cardView;
    @BindView(R.id.new_mine_card_background)
    ImageView cardBgImage;
    @BindView(R.id.new_mine_app_bar_background)
    ImageView appBarBackground;
    @BindView(R.id.new_mine_call_title)
    TextView callTitle;
    @BindView(R.id.new_mine_ring_recycler)
    RecyclerView ringRecycler;
    @BindView(R.id.new_mine_indicator)
    MagicIndicator indicator;
    @BindView(R.id.new_mine_viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.new_mine_un_login)
    NullDataView unLoginView;

    @BindView(R.id.new_mine_status_padding)
    View statusBar;
    @BindView(R.id.new_mine_toolbar_bg)
    View toolbarBg;
    @BindView(R.id.new_mine_setting)
    ImageView toolbarSetting;
    @BindView(R.id.new_mine_toolbar)
    Toolbar toolbar;
    @BindView(R.id.new_mine_toolbar_name)
    TextView toolbarName;

    /**
     * Captured in the offset listener and then changed in place by updateCardLayout, which calls
     * requestLayout so the new height and margins apply.
     */
    private ViewGroup.MarginLayoutParams cardLayoutParams;
    private MineContract.Presenter presenter;
    private MineRingListAdapter ringAdapter;

    /**
     * Overwritten by updateTabTitles and read by the navigator adapter's getTitleView, so the tab
     * labels change only after the adapter is notified.
     */
    private String[] titles = new String[]{"喜欢", "来电", "作品"};
    /**
     * Rebuilt by initFragments and walked by onHiddenChanged; showUnLoginState nulls the three
     * named tab references but leaves this list as it is.
     */
    private List<HomePageVideoFragment> fragments = new ArrayList<>();
    private CommonNavigator navigator;

    private HomePageVideoFragment likeFragment;
    private HomePageVideoFragment callFragment;
    private HomePageVideoFragment workFragment;
    private LoadingDialog loadingDialog;

    //用于控制卡片随滚动变化的变量
    private int appBarScrollRange; //AppBar 的滚动范围（像素）
    /**
     * Example: a 500 px range gives 200 here and 300 for downThreshold; between them neither hint
     * is switched, so the text does not flicker around one offset.
     */
    private int upThreshold; //偏移小于此值时显示收起提示
    private int downThreshold; //偏移大于此值时显示展开提示
    private int cardMeasuredHeight = 0; //卡片完全展开时的高度
    private int cardMaxMargin = 0; //卡片左右最大边距
    private int cardMaxRadius = 0; //卡片最大圆角
    private int cardMaxElevation = 0; //卡片最大阴影高度
    private int minCardHeight = 0; //卡片最小高度
    /**
     * -1 means no ratio has been applied yet; onScroll skips any ratio equal to the last one it
     * applied.
     */
    private float lastOffsetRatio = -1; //上次偏移比例
    private boolean isCallExpanded = false;
    private boolean upTextShown = false;
    private boolean downTextShown = false;

    //工具栏图标颜色状态
    private boolean toolbarIconDark = false;
    /**
     * Both flags start false, so the first updateCardLayout call always sets one color filter;
     * after that the filter changes only when the ratio crosses 0.5.
     */
    private boolean toolbarIconLight = false;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; onResume delays work through it.
     */
    private Handler handler = new Handler();

    @Override
    public Object createPresenter() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_mine;
    }

    /**
     * Builds the presenter lazily on first use, so createPresenter and every caller share one
     * MinePresenter instance.
     */
    public MineContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MinePresenter(context, this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {

    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        // true rebuilds the three tab fragments and reloads counts when logged in; otherwise the
        // logged-out state is shown.
        refreshByLogin(true);
        getPresenter().loadRingList();
    }

    /**
     * Tab切换进来刷新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. Rings and the red point always
        // reload, but counts and the child lists refresh only for a logged-in user.
        if (!hidden) {
            getPresenter().loadRingList();
            getPresenter().checkRedPoint();

            //更新列表
            if (UserSession.getInstance().isLoggedIn()) {
                getPresenter().loadCounts(UserSession.getInstance().getUserId());
                for (HomePageVideoFragment fragment : fragments) {
                    fragment.refreshIfNeeded();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().checkRedPoint();
        // Delays ResumeChecker.check by 300 ms after resume.
        handler.postDelayed(() -> {
            ResumeChecker.check(getActivity());
        }, 300);
    }

    @Override
    public void initViews() {
        // Must come before any event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The navigator must exist before updateTabTitles runs, since that method calls
        // navigator.getAdapter().
        initIndicator(); //指示器控件
        // The bar starts collapsed, so the first offset callback normally reports the full scroll
        // range. The first time the guide flag is unset, the flag is saved and the bar expands 200
        // ms later, so the expansion happens only once.
        appBarLayout.setExpanded(false);
        if (!AppSettings.isMineGuideShown(context)) {
            AppSettings.setMineGuideShown(context);
            new Handler().postDelayed(() -> {
                appBarLayout.setExpanded(true);
            }, 200);
        }

        // Full-size card values in pixels; updateCardLayout scales margin, radius and elevation by
        // the reverse ratio, and onScroll never lets the height drop below minCardHeight.
        cardMaxMargin = DensityUtils.dp2px(context, 14);
        cardMaxRadius = DensityUtils.dp2px(context, 8);
        cardMaxElevation = DensityUtils.dp2px(context, 2);
        minCardHeight = DensityUtils.dp2px(context, 46);

        ringAdapter = new MineRingListAdapter();
        ringAdapter.setOnRingItemClickListener(this);
        ringRecycler.addItemDecoration(new RingItemDecoration()); //铃声列表首项左边距
        ringRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ringRecycler.setAdapter(ringAdapter);

        //监听AppBarLayout滚动
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 when expanded down to minus the scroll range when
            // collapsed. The range and card size are captured once from the first nonzero offset;
            // while the offset is 0 the range stays 0 and is captured on a later call.
            if (appBarScrollRange == 0) {
                appBarScrollRange = Math.abs(verticalOffset);
                upThreshold = (int) (appBarScrollRange * 0.4f);
                downThreshold = (int) (appBarScrollRange * 0.6f);
                cardLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                cardMeasuredHeight = cardView.getMeasuredHeight();
            }

            int absVerticalOffset = Math.abs(verticalOffset);

            // The flags make each hint switch happen once per crossing instead of on every
            // callback.
            if (!upTextShown && absVerticalOffset < upThreshold) {
                expandableText.setText("上滑收起");
                expandableArrows.setImageResource(R.drawable.mine_call_expandable_up);
                upTextShown = true;
                downTextShown = false;
            } else if (!downTextShown && absVerticalOffset > downThreshold) {
                expandableText.setText("我的来电");
                expandableArrows.setImageResource(R.drawable.mine_call_expandable_down);
                upTextShown = false;
                downTextShown = true;
            }

            // The event is logged on every callback that reports offset 0, not only on the first
            // arrival.
            if (absVerticalOffset == 0) { //完全展开
                isCallExpanded = true;
                EventLogger.onEvent(context, "my_download_visit");
            }
            if (absVerticalOffset == appBarScrollRange) { //完全折叠
                isCallExpanded = false;
            }
            // Example: range 500 and offset -250 give alpha 0.5, so the ring title and list fade
            // out as the bar collapses.
            float alpha = 1 - ((float) absVerticalOffset / appBarScrollRange);
            callTitle.setAlpha(alpha);
            ringRecycler.setAlpha(alpha);
        });

        //根据状态栏高度调整部分View大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = ScreenUtils.getStatusBarHeight();
            statusBar.getLayoutParams().height = statusHeight;
            toolbarLayout.getLayoutParams().height = DensityUtils.dp2px(context, 245) + statusHeight;
            appBarBackground.getLayoutParams().height = DensityUtils.dp2px(context, 349) + statusHeight;
            cardBgImage.getLayoutParams().height = DensityUtils.dp2px(context, 349) + statusHeight;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            lp.topMargin = statusHeight;
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) ringRecycler.getLayoutParams();
            lp2.topMargin = statusHeight + DensityUtils.dp2px(context, 47);
        }
    }

    @OnClick({R.id.new_mine_setting, R.id.new_mine_modified_data, R.id.new_mine_call_expandable_layout, R.id.new_mine_avatar, R.id.new_mine_login_prompt})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_mine_setting:
                getPresenter().openSetting();
                break;
            case R.id.new_mine_call_expandable_layout:
                // Sets isCallExpanded right away so a second tap toggles back even before the
                // animation ends; the offset listener sets it again at either end.
                if (isCallExpanded) {
                    appBarLayout.setExpanded(false, true);
                    isCallExpanded = false;
                } else {
                    appBarLayout.setExpanded(true, true);
                    isCallExpanded = true;
                }
                break;
            case R.id.new_mine_avatar:
                // The avatar opens the profile for a logged-in user and the login screen
                // otherwise; the login prompt always opens login.
                if (UserSession.getInstance().isLoggedIn()) {
                    ProfileActivity.start(getActivity());
                } else {
                    LoginActivity.start(context);
                }
                break;
            case R.id.new_mine_login_prompt:
                LoginActivity.start(context);
                break;
            case R.id.new_mine_modified_data:
                ProfileActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRingClick(MultimediaInfo ring) {
        getPresenter().onRingSelected(ring);
    }

    @Override
    public void onLocalVideoClick() {
        getPresenter().handleLocalVideo();
    }

    @Override
    public void onNetworkVideoClick() {
        getPresenter().handleNetworkVideo();
    }

    @Override
    public void onTagClick() {
        getPresenter().handleTag();
    }

    /**
     * 如果已登录，则从接口请求数据，否则显示未登录页面
     *
     * @param refreshFragment 是否重建列表页面
     */
    private void refreshByLogin(boolean refreshFragment) {
        // When logged in, user info always reloads; counts and a new set of tab fragments load
        // only when refreshFragment is true.
        if (UserSession.getInstance().isLoggedIn()) {
            getPresenter().loadUserInfo();
            if (refreshFragment) {
                getPresenter().loadCounts(UserSession.getInstance().getUserId());
                initFragments();
            }
        } else {
            showUnLoginState();
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        loginPrompt.setVisibility(View.GONE);
        unLoginView.setVisibility(View.GONE);
        cardNameLayout.setVisibility(View.VISIBLE);
        // The same formatted nickname goes to both the card and the collapsed toolbar title, whose
        // alpha follows the scroll ratio.
        String name = TextFormatter.format(userInfo.getNickname());
        cardName.setText(name);
        toolbarName.setText(name);
        ImageLoader.loadUrl(cardAvatar, userInfo.getHeadPortraitShowPath())
                .resize(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60))
                .placeholder(R.drawable.default_portrait_black)
                .asCircle().display();
    }

    @Override
    public void setRedPointCount(int count) {
        // Any positive count shows the settings badge; zero or a negative count hides it.
        if (count > 0) {
            toolbarSettingRedPoint.setVisibility(View.VISIBLE);
        } else {
            toolbarSettingRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnLoginState() {
        ImageLoader.loadRes(cardAvatar, R.drawable.default_portrait_black).asCircle().display();
        cardNameLayout.setVisibility(View.GONE);
        loginPrompt.setVisibility(View.VISIBLE);
        unLoginView.setVisibility(View.VISIBLE);

        // Clears the counts with empty strings and puts three TransparentFragment pages in place
        // of the video lists, so the fixed three-tab indicator still has pages to select.
        viewPager.removeAllViews();
        updateTabTitles("", "", "");

        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            CommonPagerAdapter<TransparentFragment> pagerAdapter = new CommonPagerAdapter<>(fm);
            List<TransparentFragment> list = new ArrayList<>();
            list.add(new TransparentFragment());
            list.add(new TransparentFragment());
            list.add(new TransparentFragment());
            pagerAdapter.setFragments(list);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
        }
        // Nulled so the like, delete and layout handlers skip the old tabs while logged out.
        likeFragment = null;
        callFragment = null;
        workFragment = null;
    }

    @Override
    public void showRingList(List<MultimediaInfo> rings) {
        ringAdapter.setRings(rings);
    }

    @Override
    public void updateTabTitles(String likeTitle, String callTitle, String workTitle) {
        // Each label is a string resource with one format argument; empty arguments leave only the
        // fixed part. notifyDataSetChanged then rebuilds the title views from titles.
        titles[0] = String.format(getString(R.string.home_page_like_title), likeTitle);
        titles[1] = String.format(getString(R.string.home_page_call_title), callTitle);
        titles[2] = String.format(getString(R.string.home_page_work_title), workTitle);
        navigator.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showTutorialDialog() {
        new TutorialDialog.Builder(getActivity())
                .setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiyTutorialActivity.launch(getActivity());
                        EventLogger.onEventWithLabel(context, "copy_video_QA", "grab_copy_QA");
                    }
                })
                .build().show();
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is built on each call and the field keeps the latest one;
        // showPhoneCallPreview dismisses it when it is still showing.
        loadingDialog = new LoadingDialog.Builder(getActivity()).build();
        loadingDialog.show();
    }

    @Override
    public void showPhoneCallPreview(ReptilianEntity reptilianEntity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // A null result only closes the loading dialog; a non-null one opens the preview with its
        // response and description.
        if (reptilianEntity != null) {
            PhoneCallSettingPreviewActivity.start(getActivity(), reptilianEntity.getRespone(), reptilianEntity.getDesc());
        }
    }

    @Override
    public void showAlertDialog() {
        new HintDialog.Builder(getActivity()).build().show();
    }

    @Override
    public void checkCopyTutorial() {
        // Runs the same launch and event log as the tutorial dialog's confirm button, but through
        // ActionGuard.execute.
        ActionGuard.execute(new ActionCallback() {
            @Override
            public void onAction() {
                DiyTutorialActivity.launch(getActivity());
                EventLogger.onEventWithLabel(context, "copy_video_QA", "grab_copy_QA");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Ignored while the fragment is not attached. State 1 rebuilds the tabs; states 2 and 4
        // only refresh user info or the logged-out view, and 4 also animates the card back to full
        // height.
        if (isAdded()) {
            switch (event.getLoginState()) {
                case 1:
                    refreshByLogin(true);
                    break;
                case 2:
                    refreshByLogin(false);
                    break;
                case 4:
                    refreshByLogin(false);
                    animateCardHeight();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 以动画将卡片从最小高度恢复到完整高度。
     */
    private void animateCardHeight() {
        // Example: full height 300 and minimum 46 give callHeight 254. At animated height 46 the
        // ratio is 1 and the offset 254; at 173 the ratio is 0.5 and the offset 127; at 300 the
        // ratio is 0 and the offset 0. onScroll then turns the offset back into the same height.
        final int callHeight = cardMeasuredHeight - minCardHeight;
        final int endValue = cardMeasuredHeight;
        final int startValue = minCardHeight;
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startValue, endValue);
        heightAnimator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue(); //卡片的动态高度
            int deltaHeight = height - minCardHeight; //当前高度与最小高度的差值
            float ratio = 1 - (float) deltaHeight / callHeight; //比例
            // Rounding to two decimals makes neighboring frames share a ratio, and onScroll skips
            // those repeats.
            ratio = Math.round(ratio * 100) / 100F;
            int offset = cardMeasuredHeight - height;
            onScroll(offset, ratio);
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetRingEvent(SetRingEvent event) {
        //刷新铃声列表
        getPresenter().loadRingList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        if (likeFragment != null) {
            // Casts the like tab's presenter, which initFragments set to a LikeVideoPresenter, and
            // passes it the event's list.
            LikeVideoPresenter presenter = (LikeVideoPresenter) likeFragment.getPresenter();
            if (presenter != null) {
                presenter.updateLikes(event.list);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteVideoEvent event) {
        // A deletion may affect any tab, so each tab that exists gets refreshIfNeeded.
        if (likeFragment != null) {
            likeFragment.refreshIfNeeded();
        }
        if (callFragment != null) {
            callFragment.refreshIfNeeded();
        }
        if (workFragment != null) {
            workFragment.refreshIfNeeded();
        }
    }

    @Override
    public void onScroll(int deltaY, float ratio) {
        // Ratios above 1 are not applied but are still recorded. Height is the full card height
        // minus deltaY, clamped at the minimum: full 300 and deltaY 280 give 20, which becomes 46
        // px.
        if (lastOffsetRatio == ratio) return;
        if (ratio <= 1) {
            int height = cardMeasuredHeight - deltaY;
            if (height < minCardHeight) {
                height = minCardHeight;
            }
            updateCardLayout(height, ratio); //根据偏移量动态改变卡片布局
        }
        lastOffsetRatio = ratio;
    }

    private void updateCardLayout(int height, float ratio) {
        // The reverse ratio runs from 1 when the card is full to 0 when it is collapsed. Example:
        // ratio 0.3 gives 0.7, so the margin is 70% of 14 dp and elevation and radius scale the
        // same way.
        float reverseRatio = Math.round((1 - ratio) * 100) / 100F;
        cardLayoutParams.height = height;
        // Each live tab gets the new card height as its anchor offset, so the lists line up under
        // the resized card.
        if (likeFragment != null) {
            likeFragment.setAnchorOffset(height);
        }
        if (callFragment != null) {
            callFragment.setAnchorOffset(height);
        }
        if (workFragment != null) {
            workFragment.setAnchorOffset(height);
        }
        int margin = (int) (cardMaxMargin * reverseRatio);
        cardLayoutParams.leftMargin = margin;
        cardLayoutParams.rightMargin = margin;
        cardView.setCardElevation((int) (cardMaxElevation * reverseRatio));
        cardView.setRadius((int) (cardMaxRadius * reverseRatio));
        cardView.requestLayout();

        //设置工具栏背景透明度
        statusBar.setAlpha(ratio);
        toolbarBg.setAlpha(ratio);
        toolbarName.setAlpha(ratio);

        //设置卡片背景顶部图透明度
        cardBgImage.setAlpha(reverseRatio);

        //设置卡片底部控件显隐
        callUnfoldSwitch.setAlpha(reverseRatio);
        // The expand switch is clickable only when the reverse ratio is above 0.9, that is when
        // the card is almost fully shown; the isEnabled checks skip calls that would change
        // nothing.
        if (reverseRatio > 0.9f) {
            if (!callUnfoldSwitch.isEnabled()) {
                callUnfoldSwitch.setEnabled(true);
            }
        } else {
            if (callUnfoldSwitch.isEnabled()) {
                callUnfoldSwitch.setEnabled(false);
            }
        }

        // The settings icon cross-fades at ratio 0.5. Ratio 0.75 gives alpha 0.5 with the black
        // filter, ratio 0.25 gives reverse 0.75 and alpha 0.5 with the white filter, and at
        // exactly 0.5 the icon is invisible.
        if (ratio > 0.5f) {
            toolbarSetting.setAlpha((ratio - 0.5f) * 2);
            if (!toolbarIconDark) {
                int darkIconColor = context.getResources().getColor(R.color.black);
                toolbarSetting.setColorFilter(darkIconColor);
                toolbarIconDark = true;
                toolbarIconLight = false;
            }
        } else {
            toolbarSetting.setAlpha((reverseRatio - 0.5f) * 2);
            if (!toolbarIconLight) {
                int lightIconColor = context.getResources().getColor(R.color.white);
                toolbarSetting.setColorFilter(lightIconColor);
                toolbarIconDark = false;
                toolbarIconLight = true;
            }
        }
    }

    private void initIndicator() {
        indicator.setBackgroundColor(getResources().getColor(R.color.white));
        navigator = new CommonNavigator(getContext());
        navigator.setSkimOver(true);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at three to match the titles array and the three pages that initFragments
                // or showUnLoginState always supply.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#92959C"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                // Tapping a title moves the pager; ViewPagerHelper.bind below carries pager
                // scrolling back to the indicator.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0f));
                indicator.setLineWidth(UIUtil.dip2px(context, 30.0f));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5f));
                indicator.setColors(Color.parseColor("#51D5C1"));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initFragments() {
        // Each call makes three new fragments, each with its own presenter, empty-state text, this
        // fragment as scroll listener, and the current user id as request key. Only the call and
        // work tabs are put in owner mode.
        viewPager.removeAllViews();
        likeFragment = new HomePageVideoFragment();
        likeFragment.setPresenter(new LikeVideoPresenter(context, likeFragment));
        likeFragment.setTitleInfo(R.drawable.ic_no_like, "还没有喜欢的视频", Color.parseColor("#92959C"));
        likeFragment.setOnScrollListener(this);
        likeFragment.setRequestKey(UserSession.getInstance().getUserId());
        callFragment = new HomePageVideoFragment();
        callFragment.setPresenter(new CallVideoPresenter(context, callFragment));
        callFragment.setTitleInfo(R.drawable.ic_null_data, "还没有设置过来电视频", Color.parseColor("#92959C"));
        callFragment.setOnScrollListener(this);
        callFragment.setOwnerMode();
        callFragment.setRequestKey(UserSession.getInstance().getUserId());
        workFragment = new HomePageVideoFragment();
        workFragment.setPresenter(new WorkVideoPresenter(context, workFragment));
        workFragment.setTitleInfo(R.drawable.ic_publish_null_data, "还没发布过作品", Color.parseColor("#92959C"));
        workFragment.setOnScrollListener(this);
        workFragment.setOwnerMode();
        workFragment.setRequestKey(UserSession.getInstance().getUserId());
        fragments.clear();
        fragments.add(likeFragment);
        fragments.add(callFragment);
        fragments.add(workFragment);
        FragmentManager fm = null;
        FragmentActivity activity = getActivity();
        // The child manager is used only while an activity is attached; without one, the new
        // fragments are kept but never put into a pager.
        if (activity != null) {
            fm = getChildFragmentManager();
        }
        if (fm != null) {
            CommonPagerAdapter<HomePageVideoFragment> pagerAdapter = new CommonPagerAdapter<>(fm);
            pagerAdapter.setFragments(fragments);
            // With three fragments the limit is 2, so all tabs stay alive while paging between
            // them.
            viewPager.setOffscreenPageLimit(fragments.size() > 0 ? fragments.size() - 1 : 0);
            viewPager.setAdapter(pagerAdapter);
        }
        if (indicator != null) {
            // Resets the indicator to the first tab so it matches the new adapter's starting page.
            indicator.onPageSelected(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class RingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first ring item gets a 10 dp left gap; other items keep the offsets they
            // had, with top set to 0.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DensityUtils.dp2px(context, 10);
            } else {
                outRect.top = 0;
            }
        }
    }
}
