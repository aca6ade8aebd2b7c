/*
 * Binds the fragment's pager and tab strip by resource id when constructed, failing if a view is
 * missing or of the wrong type, and unbind nulls those fields again.
 */
package com.syvonia.kulaidian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvonia.kulaidian.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        target.fragmentHomeRecommendViewPage = Utils.findRequiredViewAsType(source, R.id.fragment_home_recommend_viewPage, "field 'fragmentHomeRecommendViewPage'", ViewPager.class);
        target.fragmentHomeRecommendSlidingTablayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_recommend_slidingTablayout, "field 'fragmentHomeRecommendSlidingTablayout'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so the binding no longer
        // holds the fragment.
        this.target = null;

        target.fragmentHomeRecommendViewPage = null;
        target.fragmentHomeRecommendSlidingTablayout = null;
    }
}
