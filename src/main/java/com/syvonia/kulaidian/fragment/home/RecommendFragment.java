/*
 * Hosts the recommend page: a ViewPager of RecommendContextFragment pages with a sliding tab strip
 * above it that slides up and down with the list's fold events. The presenter gets this fragment
 * as its view, and showMenu then builds the pager adapter from parallel title and page arrays and
 * attaches the tab strip. FoldEvent messages reach onMessageEvent only between onStart and onStop,
 * and selecting a page posts a type 2 event back to this same handler so the strip reappears. The
 * first onResume schedules a single jump to page index 6.
 */
package com.syvonia.kulaidian.fragment.home;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvonia.accessibility.util.MainHandler;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.home.ViewPageAdapter;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.contract.RecommendContextContract;
import com.syvonia.kulaidian.presenter.home.DayTabPresenter;
import com.syvonia.kulaidian.utils.ViewTranslationAnimator;
import com.syvonia.uicomponents.call.recyclerview.FoldTitleRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment<DayTabPresenter> implements ViewPager.OnPageChangeListener, RecommendContextContract.View {
    /**
     * Measured once after the first layout pass; until then it is 0, so a fold event before layout
     * animates the strip by 0 pixels.
     */
    private int tabLayoutHeight;
    @BindView(R.id.fragment_home_recommend_viewPage)
    ViewPager fragmentHomeRecommendViewPage;
    @BindView(R.id.fragment_home_recommend_slidingTablayout)
    SlidingTabLayout fragmentHomeRecommendSlidingTablayout;
    /**
     * Changed only in onPageSelected, so it stays 0 until the user or code first switches page,
     * and it indexes contextFragments.
     */
    private int currentPosition;
    /**
     * Null until showMenu runs, so onChildShown and onChildHidden need showMenu to have been
     * called first.
     */
    private RecommendContextFragment[] contextFragments;
    /**
     * The null check covers the delayed run happening after unbind has cleared the pager field.
     */
    private Runnable initialPageRunnable = () -> {
        if (fragmentHomeRecommendViewPage != null) {
            fragmentHomeRecommendViewPage.setCurrentItem(6, false);
        }
    };

    @Override
    public Object getPresenter() {
        return newPresenterInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    public void initView() {
        presenter.setView(this);
        fragmentHomeRecommendSlidingTablayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener before reading the height makes this run once;
                        // left registered it would fire on every layout pass.
                        fragmentHomeRecommendSlidingTablayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        tabLayoutHeight = fragmentHomeRecommendSlidingTablayout.getHeight();
                    }
                });
    }

    @Override
    public void initData() {
        presenter.loadMenu();
    }

    public RecommendContextContract.Presenter newPresenterInstance() {
        return null;
    }

    @Override
    public void onDataLoaded(RecommendContextContract.Presenter instance) {

    }

    @Override
    public void showMenu(String[] titles, RecommendContextFragment[] fragments) {
        // Kept so onChildShown and onChildHidden can reach the page at currentPosition; titles[i]
        // labels fragments[i].
        contextFragments = fragments;
        ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager());
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        fragmentHomeRecommendViewPage.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive besides the visible page.
        fragmentHomeRecommendViewPage.setOffscreenPageLimit(1);
        fragmentHomeRecommendViewPage.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        fragmentHomeRecommendSlidingTablayout.setViewPager(fragmentHomeRecommendViewPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop stay paired, so fold events are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field after posting makes the jump happen on the first resume only; later
        // resumes leave the user's page alone.
        if (initialPageRunnable != null) {
            MainHandler.getHandler().postDelayed(initialPageRunnable, 300);
            initialPageRunnable = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The fold state is static and shared with FoldTitleRecyclerView; the event is posted only
        // when the state changes, so repeated selections do not repost it.
        if (FoldTitleRecyclerView.foldState != 2) {
            FoldTitleRecyclerView.foldState = 2;
            FoldTitleRecyclerView.FoldEvent event = new FoldTitleRecyclerView.FoldEvent();
            event.setType(2);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FoldTitleRecyclerView.FoldEvent foldEvent) {
        // Type 1 slides the strip up by its height, e.g. with height 120 translationY goes 0 to
        // -120; type 2 runs -120 back to 0; type 3 steps to the previous page unless already on
        // page 0; any other type does nothing.
        switch (foldEvent.getType()) {
            case 1:
                ViewTranslationAnimator.animateTranslationY(fragmentHomeRecommendSlidingTablayout, 0, -tabLayoutHeight);
                break;
            case 2:
                ViewTranslationAnimator.animateTranslationY(fragmentHomeRecommendSlidingTablayout, -tabLayoutHeight, 0);
                break;
            case 3:
                if (currentPosition > 0) {
                    fragmentHomeRecommendViewPage.setCurrentItem(currentPosition - 1);
                }
                break;
        }
    }

    public void onChildShown() {
        // The page at currentPosition has its adapter paused, and onChildHidden resumes the same
        // page's adapter.
        contextFragments[currentPosition].pauseAdapter();
    }

    public void onChildHidden() {
        contextFragments[currentPosition].resumeAdapter();
    }
}
