/*
 * Hosts a two-page ViewPager, with the recommend page at index 0 and the hot page at index 1,
 * under a bar of two rounded tab buttons. The highlighted button follows the current page, whether
 * the page changes by swipe or by tap. After the first layout, the bar's height is stored and used
 * by fold events from the event bus to slide the bar up or back down. Page switches also unfold
 * through that bus, log analytics and notify the recommend page. The bus subscription lasts only
 * from onStart to onStop.
 */
package com.syvonia.kulaidian.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.home.ViewPageAdapter;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.utils.GlideUtils;
import com.syvonia.kulaidian.utils.ViewTranslationAnimator;
import com.syvonia.uicomponents.call.recyclerview.FoldTitleRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.fragment_home_sliding_viewPage)
    ViewPager fragmentHomeSlidingViewPage;
    @BindView(R.id.fragment_home_sliding_relativeLayout)
    RelativeLayout fragmentHomeSlidingRelativeLayout;
    @BindView(R.id.fragment_home_sliding_recommend)
    RoundRectView fragmentHomeSlidingRecommend;
    @BindView(R.id.fragment_home_sliding_hot)
    RoundRectView fragmentHomeSlidingHot;
    @BindView(R.id.fragment_home_sliding_recommend_text)
    TextView fragmentHomeSlidingRecommendText;
    @BindView(R.id.fragment_home_sliding_hot_text)
    TextView fragmentHomeSlidingHotText;

    /**
     * Tab bar height in pixels, read after the first layout pass; until then it is 0, so an early
     * fold event animates from 0 to 0.
     */
    private int slidingHeight;

    private RecommendFragment recommendFragment;
    /**
     * Set on the first switch to page 1, so the "hot_list" analytics event fires once per fragment
     * instance.
     */
    private boolean hotTabLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getChildFragmentManager());
        viewPageAdapter.setTitles("推荐", "热门");
        // Fragment order must match the titles and the two buttons, because selectTab and
        // onViewClicked both treat index 0 as recommend and index 1 as hot.
        viewPageAdapter.setFragments(recommendFragment = new RecommendFragment(), new HotFragment());
        fragmentHomeSlidingViewPage.setAdapter(viewPageAdapter);
        fragmentHomeSlidingViewPage.addOnPageChangeListener(this);
        // Highlights the first tab at creation, since ViewPager does not call onPageSelected for
        // the initial page.
        selectTab(0);
    }

    @Override
    public void initData() {
        fragmentHomeSlidingRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display
                // we can safely remove the listener to avoid memory leak
                fragmentHomeSlidingRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Read inside the listener because getHeight returns 0 before layout has run.
                slidingHeight = fragmentHomeSlidingRelativeLayout.getHeight();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        // When the shared fold state is 1, switching pages sets it to 2 and posts a type 2 event.
        // This fragment receives that event itself and slides the bar back into view.
        if (FoldTitleRecyclerView.foldState == 1) {
            FoldTitleRecyclerView.foldState = 2;
            FoldTitleRecyclerView.FoldEvent f = new FoldTitleRecyclerView.FoldEvent();
            f.setType(2);
            EventBus.getDefault().post(f);
        }

        if (position == 1 && !hotTabLoaded) {
            MobclickAgent.onEvent(getActivity(), "hot_list");
            hotTabLoaded = true;
        }

        // Position 1 sends onChildShown to the recommend fragment, and any other position sends
        // onChildHidden.
        if (position == 1) {
            recommendFragment.onChildShown();
        } else {
            recommendFragment.onChildHidden();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        GlideUtils.getGlide(getActivity()).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FoldTitleRecyclerView.FoldEvent event) {
        // Type 1 slides the bar up by its own height and type 2 brings it back to 0; any other
        // type, such as the 3 posted by RecommendContextFragment, does nothing here.
        switch (event.getType()) {
            case 1: {
                ViewTranslationAnimator.animateTranslationY(fragmentHomeSlidingRelativeLayout, 0, -slidingHeight);
                break;
            }
            case 2: {
                ViewTranslationAnimator.animateTranslationY(fragmentHomeSlidingRelativeLayout, -slidingHeight, 0);
                break;
            }

        }

    }


    /**
     * Expects i to be 0 or 1, and any other value fails on the two-element arrays. The chosen tab
     * gets the rounded drawable and teal text; the other gets a transparent background and white
     * text.
     */
    public void selectTab(int i) {
        int selectColor = Color.parseColor("#ffffff");
        int unSelectColor = Color.parseColor("#00000000");

        RoundRectView[] views = new RoundRectView[]{fragmentHomeSlidingRecommend, fragmentHomeSlidingHot};
        TextView[] twxts = new TextView[]{fragmentHomeSlidingRecommendText, fragmentHomeSlidingHotText};

        int i2 = i == 1 ? 0 : 1; //两个位置上一个选中颜色，一个默认背景色

        Drawable drawable =
                getActivity().getResources().getDrawable(R.drawable.home_recomment_tab_radius_txt);
        views[i].setBackground(drawable);
        twxts[i].setTextColor(Color.parseColor("#51D5C1"));

        views[i2].setBackgroundColor(unSelectColor);
        twxts[i2].setTextColor(selectColor);

    }

    @OnClick({R.id.fragment_home_sliding_recommend, R.id.fragment_home_sliding_hot})
    public void onViewClicked(View view) {
        // Highlights at once, then moves the pager; if the page actually changes, onPageSelected
        // calls selectTab again with the same index.
        switch (view.getId()) {
            case R.id.fragment_home_sliding_recommend:
                selectTab(0);
                fragmentHomeSlidingViewPage.setCurrentItem(0);
                break;
            case R.id.fragment_home_sliding_hot:
                selectTab(1);
                fragmentHomeSlidingViewPage.setCurrentItem(1);
                break;
        }
    }
}
