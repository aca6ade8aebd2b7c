/*
 * Binds the fragment's recycler, swipe container and no-data view from the inflated layout by id,
 * failing if a required view is missing; unbind clears them again.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;

public class GroupHomeCallListFragment_ViewBinding implements Unbinder {
  private GroupHomeCallListFragment target;

  @UiThread
  public GroupHomeCallListFragment_ViewBinding(GroupHomeCallListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mNoDataView = Utils.findRequiredView(source, R.id.noDataV, "field 'mNoDataView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomeCallListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the destroyed views.
    target.mRecyclerView = null;
    target.swipeRefresh = null;
    target.mNoDataView = null;
  }
}
