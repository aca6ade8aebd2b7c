/*
 * Hosts two child pages, GroupRecommendFragment then GroupFollowFragment, in a ViewPager with a
 * tab strip whose titles come from the titles array at matching indexes. initView builds the page
 * list, the pager adapter and the indicator, and registers with EventBus; onDestroy unregisters. A
 * GroupRefreshEvent is passed on to whichever page is current, and the search icon opens the
 * search route. Tab taps are filtered so that a tap coming less than 300 ms after the previous one
 * does not switch pages.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.event.GroupRefreshEvent;
import com.syvonia.kulaidian.fragment.home.Refreshable;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.indicator.SimplePagerTitleView;
import com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView;
import com.syvonia.uicomponents.call.indicator.buildins.BorderLineIndicator;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigator;
import com.syvonia.uicomponents.call.indicator.buildins.NavigatorAdapter;
import com.syvonia.uicomponents.call.indicator.buildins.ShadowTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/kuquan/flist")
public class GroupIndexFragment extends BaseFragment {

    @BindView(R.id.status_padding)
    View statusBar;
    @BindView(R.id.first_indicator)
    MagicIndicator indicator;
    @BindView(R.id.first_viewpager)
    ViewPager viewPager;

    /**
     * Index i titles the fragment at index i of fragments, so both must keep the same order and
     * length; the navigator's count comes from here and the pager's count from fragments.
     */
    private String[] titles = new String[]{"推荐", "关注"};
    private List<BaseFragment> fragments = null;
    private GroupFollowFragment followFragment = null;
    private GroupRecommendFragment recommendFragment = null;
    /**
     * Uptimes of the last two title taps, oldest first, shared by both tabs. It starts as zeros,
     * so the first tap passes the 300 ms check.
     */
    private long[] clickTimes = new long[2];
    private FragmentStatePagerAdapter pagerAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.kuquan_mainfragment_list;
    }

    @Override
    public void initView() {


        // Pairs with the unregister in onDestroy; onRefresh receives events only between the two.
        EventBus.getDefault().register(this);

        fragments = new ArrayList<>();

        followFragment = new GroupFollowFragment();
        followFragment.prepare();
        recommendFragment = new GroupRecommendFragment();
        // The order of adds fixes the pager positions: 0 is the recommend page and 1 the follow
        // page, matching titles.
        fragments.add(recommendFragment);
        fragments.add(followFragment);

        //statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the padding view is sized to the system status bar height, so the
            // content below starts under the bar.
            statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight();
        }

        // Below API 23 the padding view gets a solid status bar color; from 23 on its background
        // is left as the layout sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusBar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        }

        // getItem returns the prebuilt instances from fragments rather than creating new ones, and
        // onRefresh relies on this to reach the live page.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        setupIndicator();
        // The page-change listener is attached inside setupIndicator, after setCurrentItem(0), so
        // the indicator is told about page 0 directly here.
        indicator.onPageSelected(0);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.search_iv)
    public void onSearchClicked() {
        // FLAG_ACTIVITY_NO_HISTORY keeps the search activity out of the back stack once the user
        // leaves it.
        ARouter.getInstance().build("/search/main")
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).navigation();

        EventLogger.logEvent(context, "search_visit", "search_visit_home");
    }

    /**
     * Builds the tab strip: one title view per entry of titles plus a line indicator. It then
     * copies the ViewPager's scroll, selection and state events into the navigator, so the
     * highlight follows swipes as well as taps.
     */
    private void setupIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        final CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setSkimOver(true);
        navigator.setAdapter(new NavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ShadowTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#606266"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#351D47"));
                simplePagerTitleView.setOnClickListener(v -> {
                    //双击防抖
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    if (SystemClock.uptimeMillis() - clickTimes[0] >= 300) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BorderLineIndicator borderLineIndicator = new BorderLineIndicator(context);
                borderLineIndicator.setMode(2);
                // Offsets, line sizes and radius are given in dp and converted to pixels for the
                // current screen density.
                borderLineIndicator.setYOffset(DensityUtils.dp2px(context, 2));
                borderLineIndicator.setLineHeight(DensityUtils.dp2px(context, 4));
                borderLineIndicator.setLineWidth(DensityUtils.dp2px(context, 14));
                borderLineIndicator.setRoundRadius(DensityUtils.dp2px(context, 2));
                borderLineIndicator.setStartInterpolator(new AccelerateInterpolator());
                borderLineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                borderLineIndicator.setBorderColors(Color.parseColor("#3E124D"));
                borderLineIndicator.setLineColors(Color.parseColor("#FFFFFF"));
                borderLineIndicator.setCenterColors(Color.parseColor("#41D3BD"));
                return borderLineIndicator;
            }
        });
        indicator.setNavigator(navigator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                navigator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                navigator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Runs on the main thread. The current pager item is cast to Refreshable, so every entry in
     * fragments must implement it or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(GroupRefreshEvent event) {
        Refreshable item = (Refreshable) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (item != null) {
            item.refresh();
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // Logs a page visit each time the base class's visibility callback fires.
        EventLogger.logEvent(context, "circle_page_visit");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
