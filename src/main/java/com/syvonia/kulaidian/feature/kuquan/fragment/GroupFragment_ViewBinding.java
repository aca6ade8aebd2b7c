/*
 * Binds GroupFragment's seven views by id from the inflated layout and nulls them all on unbind.
 * Each lookup is required, so a missing id or a view of the wrong type fails during binding
 * instead of leaving a null field. mStatusBar is bound as a plain View because the fragment only
 * changes its layout params and background.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.feature.kuquan.widget.GroupGridView;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;

public class GroupFragment_ViewBinding implements Unbinder {
  private GroupFragment target;

  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_padding, "field 'mStatusBar'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.group_grid_view, "field 'mGridView'", GroupGridView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_keywords_TV, "field 'mSearchView'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    this.target = null;

    // After this every bound field is null; the fragment's null checks on mAppBarLayout and
    // mGridView depend on that.
    target.mIndicator = null;
    target.mStatusBar = null;
    target.mViewPager = null;
    target.mGridView = null;
    target.mSearchView = null;
    target.mAppBarLayout = null;
    target.mSwipeLayout = null;
  }
}
