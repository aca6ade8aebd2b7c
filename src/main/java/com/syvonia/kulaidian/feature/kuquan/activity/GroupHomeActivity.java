package com.syvonia.kulaidian.feature.kuquan.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.publish.PublishVideoActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.GroupJoinEvent;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.feature.kuquan.fragment.GroupHomeCallListFragment;
import com.syvonia.kulaidian.feature.kuquan.fragment.GroupHomeVideoListFragment;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.uicomponents.call.indicator.LinePagerIndicator;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.indicator.SimplePagerTitleView;
import com.syvonia.uicomponents.call.indicator.ViewPagerHelper;
import com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigator;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigatorAdapter;
import com.syvonia.uicomponents.call.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A circle's home: its header (cover, name, description) with the join button, and its lists:
 * the newest and the selected videos, the call videos, and the user's own videos in it. Joining
 * needs a login first; a joined circle whose publishing is open shows the publish button.
 */
@Route(path = "/kuquan/grouphomepage")
public class GroupHomeActivity extends BaseActivity {
    public static final String GROUP_ID = "GROUP_ID";

    @BindView(R.id.local_back)
    ImageView mBackBtn;
    @BindView(R.id.kuquan_grouphome_icon_IV)
    SimpleDraweeView mIconView;
    @BindView(R.id.iv_add_small_group_btn)
    TextView mSmallAddGroupBtn;
    @BindView(R.id.kuquan_add_group_btn)
    TextView mAddGroupBtn;
    @BindView(R.id.kuquan_add_group_tag_IV)
    ImageView mAddGroupTagIV;
    @BindView(R.id.kuquan_add_group_ll)
    ViewGroup mAddGroupLL;
    @BindView(R.id.kuquan_title_TV)
    TextView mTitleView;
    @BindView(R.id.kuquan_grouphome_desc_title_TV)
    TextView mDescTitleView;
    @BindView(R.id.kuquan_grouphome_desc_content_TV)
    TextView mDescContentView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.id_home_page_nav)
    MagicIndicator indicator;
    @BindView(R.id.app_barlayout)
    AppBarLayout appBarlayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.kq_header_content)
    View mHeaderContentView;
    @BindView(R.id.kuquan_share_group_IV)
    View mShareView;
    @BindView(R.id.kuquan_group_sort_model_TV)
    TextView mSortModelTV;
    @BindView(R.id.kuquan_publish_fab)
    FloatingActionButton mPublishFAB;
    @BindView(R.id.include_kuquan_header_ll)
    View kuquanIncludeHeader;
    @BindView(R.id.banner)
    ImageView bannerBg;
    @BindView(R.id.banner2)
    ImageView bannerBg2;
    @BindView(R.id.add_group_guide_view)
    View mGuideView;

    private final String[] titles = {"最新", "精选", "来电", "我的"};
    private final long[] totals = new long[titles.length];
    private final Fragment[] pages = new Fragment[titles.length];
    private String groupId;
    private boolean joined;
    private boolean publishEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored pages would lack the listeners and state set below, and the adapter would
            // reuse them; without them the adapter takes the fresh ones.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_home);
        StatusBarUtils.handleStatusBar(this, false);
        groupId = getIntent().getStringExtra(GROUP_ID);

        GroupHomeVideoListFragment.OnPublishClickListener publish = this::onPublish;
        pages[0] = GroupHomeVideoListFragment.newInstance(groupId, 1, publish);
        pages[1] = GroupHomeVideoListFragment.newInstance(groupId, 2, publish);
        pages[2] = GroupHomeCallListFragment.newInstance2(groupId);
        pages[3] = GroupHomeVideoListFragment.newInstance(groupId, 3, publish);
        for (int i = 0; i < pages.length; i++) {
            final int index = i;
            if (pages[i] instanceof GroupHomeVideoListFragment) {
                ((GroupHomeVideoListFragment) pages[i]).setOnTotalSizeChangeListener(total -> showTotal(index, total));
            } else {
                ((GroupHomeCallListFragment) pages[i]).setOnTotalSizeChangeListener(total -> showTotal(index, total));
            }
        }
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewpager.setOffscreenPageLimit(pages.length - 1);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTotal(position, totals[position]);
            }
        });
        initIndicator();

        mBackBtn.setOnClickListener(v -> finish());
        mAddGroupLL.setOnClickListener(v -> join());
        mSmallAddGroupBtn.setOnClickListener(v -> join());
        mPublishFAB.setOnClickListener(v -> onPublish());
        mShareView.setVisibility(View.GONE);
        mGuideView.setVisibility(View.GONE);
        // The small join button and the title show once the header has scrolled away.
        appBarlayout.addOnOffsetChangedListener((bar, offset) -> {
            boolean collapsed = bar.getTotalScrollRange() > 0 && -offset >= bar.getTotalScrollRange();
            mTitleView.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
            mSmallAddGroupBtn.setVisibility(collapsed && !joined ? View.VISIBLE : View.GONE);
        });
        loadDetail();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles[index]);
                title.setTextSize(15);
                title.setNormalColor(Color.parseColor("#92959C"));
                title.setSelectedColor(Color.parseColor("#333333"));
                title.setOnClickListener(v -> viewpager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(2);
                line.setLineHeight(StatusBarUtils.dpToPx(context, 3));
                line.setLineWidth(StatusBarUtils.dpToPx(context, 14));
                line.setColors(Color.parseColor("#51D5C1"));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewpager);
    }

    private void showTotal(int index, long total) {
        totals[index] = total;
        if (viewpager.getCurrentItem() == index) {
            mSortModelTV.setText("共" + total + "条");
        }
    }

    private void loadDetail() {
        KuquanGroupService.getInstance().queryGroupDetail(new NetworkCallback<KuquanGroupDetail>() {
            @Override
            public void onSuccess(BaseResponse<KuquanGroupDetail> body, String json) {
                if (isDestroyed() || body.vdata.getCircle() == null) {
                    return;
                }
                KuquanGroupDetail.CircleBean circle = body.vdata.getCircle();
                mTitleView.setText(circle.getCtName());
                mDescTitleView.setText(circle.getCtName());
                mDescContentView.setText(circle.getCtDesc());
                if (circle.getCtCover() != null) {
                    mIconView.setImageURI(circle.getCtCover());
                }
                publishEnabled = circle.isCtPublishStatus();
                setJoined(body.vdata.isJoinCircle());
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show("圈子不存在");
            }
        }, groupId);
    }

    private void setJoined(boolean joined) {
        this.joined = joined;
        mAddGroupBtn.setText(joined ? "已加入" : "加入");
        mAddGroupTagIV.setVisibility(joined ? View.GONE : View.VISIBLE);
        mAddGroupLL.setEnabled(!joined);
        if (joined) {
            mSmallAddGroupBtn.setVisibility(View.GONE);
        }
        mPublishFAB.setVisibility(joined && publishEnabled ? View.VISIBLE : View.GONE);
        for (Fragment page : pages) {
            if (page instanceof GroupHomeVideoListFragment) {
                ((GroupHomeVideoListFragment) page).setJoined(joined);
                ((GroupHomeVideoListFragment) page).setPublishEnabled(publishEnabled);
            }
        }
    }

    /** Joins the circle; a logged-out user logs in first. The lists hear of it by GroupJoinEvent. */
    private void join() {
        if (joined) {
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        KuquanGroupService.getInstance().joinGroup(new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                if (isDestroyed()) {
                    return;
                }
                setJoined(true);
                ToastUtils.show("已加入圈子");
                EventBus.getDefault().post(new GroupJoinEvent(groupId, true));
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show("加入圈子失败");
            }
        }, groupId);
    }

    /** The publish action of the lists: join first, then publish a video to this circle. */
    private void onPublish() {
        if (!joined) {
            join();
        } else {
            PublishVideoActivity.launch(this, groupId, mTitleView.getText().toString());
        }
    }
}
