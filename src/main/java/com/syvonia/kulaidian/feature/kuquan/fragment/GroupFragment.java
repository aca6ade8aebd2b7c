/*
 * Hosts the group home screen: a grid of groups loaded from KuquanGroupService above a three-page
 * ViewPager (followed groups, a video list and a call list) with a tab indicator, a search entry
 * and one shared pull-to-refresh. Each refresh path reloads the grid through refreshGroups. The
 * swipe gesture and a GroupRefreshEvent also call refresh() on the current page, which is why each
 * page's own pull-to-refresh is switched off. The swipe layout is enabled only while the app bar
 * is fully expanded, and the offset listener and the EventBus subscription both last from onResume
 * to onPause.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.event.GroupRefreshEvent;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupGridView;
import com.syvonia.kulaidian.fragment.home.Refreshable;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.indicator.LinePagerIndicator;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.indicator.SimplePagerTitleView;
import com.syvonia.uicomponents.call.indicator.base.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.base.IPagerTitleView;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigator;
import com.syvonia.uicomponents.call.indicator.buildins.PagerAdapter2;
import com.syvonia.uicomponents.call.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, Refreshable {
    @BindView(R.id.search_keywords_TV)
    TextView mSearchView;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.group_grid_view)
    GroupGridView mGridView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.status_padding)
    View mStatusBar;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Built once in initViews; the pager adapter returns these same instances by index, so 0, 1
     * and 2 are the follow, video and call pages throughout this class.
     */
    private List<Fragment> fragments;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * One title per page, in the same order as fragments; the indicator takes its tab count from
     * this array.
     */
    private String[] tabTitles = {"关注", "视频", "来电"};
    private long[] clickTimestamps = new long[2];
    /**
     * Runs the delayed spinner stop on the thread that created this fragment.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_main;
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<>();
        GroupFollowFragment followFragment = new GroupFollowFragment();
        followFragment.markAsChild();
        GroupHomeVideoListFragment videoListFragment = GroupHomeVideoListFragment.newInstance("", 4, null);
        GroupHomeCallListFragment callListFragment = GroupHomeCallListFragment.newInstance2("");

        fragments.add(followFragment);
        fragments.add(videoListFragment);
        fragments.add(callListFragment);
        // The pages' own swipe gestures are turned off before their views exist, so only this
        // fragment's swipe layout handles pull-to-refresh.
        followFragment.setRefreshEnabled(false);
        videoListFragment.setRefreshEnabled(false);
        callListFragment.setRefreshEnabled(false);

        // From API 21 the padding view is sized to the status bar height; below API 23 it also
        // gets a solid status-bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            mStatusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight();
        }
        if (Build.VERSION.SDK_INT < 23) {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        }

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt instance rather than creating a new one.
                return fragments.get(i);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // The pager opens on page 1, the video list. The page-change listener is added only later
        // in initIndicator, so this first selection logs nothing and the indicator is synced by
        // hand below.
        mViewPager.setCurrentItem(1);
        // With three pages no page is more than 2 away from the selected one, so a limit of 3
        // keeps all of them alive while swiping.
        mViewPager.setOffscreenPageLimit(3);

        initIndicator();
        mIndicator.onPageSelected(1);

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/search/main").navigation();
            }
        });

        // The spinner starts 56 dp and settles 86 dp from the top, converted with the application
        // context.
        mSwipeLayout.setProgressViewOffset(false, DensityUtils.dip2px(AppContext.getInstance(), 56), DensityUtils.dip2px(AppContext.getInstance(), 86));
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the grid, then the visible page; the bounds check guards the list access
                // and the cast, and the cast requires every page to implement Refreshable.
                refreshGroups();
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem >= 0 && currentItem < fragments.size()) {
                    EventLogger.onEvent(GroupFragment.this.getContext(), "circle_home_refresh");
                    // Pages 1 and 2 log an extra event; page 0 logs only the common one.
                    if (currentItem == 1) {
                        EventLogger.onEvent(GroupFragment.this.getContext(), "selection_list_refresh");
                    } else if (currentItem == 2) {
                        EventLogger.onEvent(GroupFragment.this.getContext(), "call_list_refresh");
                    }
                    ((Refreshable) fragments.get(currentItem)).refresh();
                }
            }
        });

    }

    @Override
    public void loadData() {
        // The first load fetches only the grid; no page is refreshed here.
        refreshGroups();
    }

    /**
     * Shows the spinner, requests groups with the arguments 1 and 6, and on success hands
     * response.vdata to the grid.
     */
    private void refreshGroups(){
        mSwipeLayout.setRefreshing(true);
        KuquanGroupService.getInstance().loadGroups(new NetworkCallback<ArrayList<KuquanGroup>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<KuquanGroup>> response, String s) {
                mGridView.setGroups(response.vdata);
                // The spinner stops 500 ms after either outcome, so a failed request does not
                // leave it running.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable throwable) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                }, 500);
            }
        }, 1, 6);
    }


    private void initIndicator() {
        mIndicator.setBackgroundColor(0xFFFFFFFF);

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        // Builds one clickable title per tabTitles entry; tapping title index switches the pager
        // to that page, and the pager listener below then moves the indicator.
        commonNavigator.setAdapter(new PagerAdapter2() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#92959C"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 3 dp tall and 14 dp wide, with a 10 dp corner radius and no vertical
                // offset.
                indicator.setLineHeight(StatusBarUtils.dpToPx(context, 3));
                indicator.setLineWidth(StatusBarUtils.dpToPx(context, 14));
                indicator.setRoundRadius(StatusBarUtils.dpToPx(context, 10));
                indicator.setYOffset(StatusBarUtils.dpToPx(context, 0));
                indicator.setColors(Color.parseColor("#51D5C1"));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);


        // Forwards every pager scroll and selection to the navigator so the indicator follows
        // swipes, and logs one visit event per page as it is selected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                commonNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventLogger.onEvent(GroupFragment.this.getContext(), "circle_follow_visit");
                } else if (position == 1) {
                    EventLogger.onEvent(GroupFragment.this.getContext(), "selection_list");
                } else if (position == 2) {
                    EventLogger.onEvent(GroupFragment.this.getContext(), "call_list");
                }
                commonNavigator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                commonNavigator.onPageScrollStateChanged(state);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(GroupRefreshEvent event) {
        // A true flag always logs a page visit; a false flag reaches the reload below only through
        // the grid check.
        if (event.refresh) {
            EventLogger.onEvent(getContext(), "circle_page_visit");
        }
        int currentItem = mViewPager.getCurrentItem();
        // Returns early when the pager has no valid current page, before getItem is called.
        if (currentItem < 0 || currentItem >= pagerAdapter.getCount()) {
            return;
        }
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof Refreshable) {
            // Reloading expands the app bar without animation first, then reloads both the grid
            // and the current page.
            if (event.refresh) {
                EventLogger.onEvent(getContext(), "circle_home_refresh");
                if (mAppBarLayout != null) {
                    mAppBarLayout.setExpanded(true, false);
                }
                refreshGroups();
                ((Refreshable) fragment).refresh();
            } else {
                // With a false flag, the reload runs only when the grid view is null or has no
                // tag; otherwise nothing happens.
                if (mGridView == null || (Integer) mGridView.getTag() == null) {
                    EventLogger.onEvent(getContext(), "circle_home_refresh");
                    if (mAppBarLayout != null) {
                        mAppBarLayout.setExpanded(true, false);
                    }
                    refreshGroups();
                    ((Refreshable) fragment).refresh();
                }
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Logs a page visit each time the fragment becomes visible.
        EventLogger.onEvent(context, "circle_page_visit");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so app-bar offsets and refresh events reach this
        // fragment only while it is resumed; the balanced pair also keeps EventBus from seeing a
        // second registration.
        mAppBarLayout.addOnOffsetChangedListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded; any other offset, such as -10 px while
        // partly collapsed, disables the swipe layout so a downward drag does not start a refresh.
        if (verticalOffset == 0) {
            mSwipeLayout.setEnabled(true);
        } else {
            mSwipeLayout.setEnabled(false);
        }
    }

    @Override
    public void refresh() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true, false);
        }
        refreshGroups();
    }

}
