/*
 * Looks up GroupFollowFragment's recycler and swipe layout by id in the inflated layout and clears
 * them again on unbind; findRequiredViewAsType fails while binding if an id is missing or the view
 * has another type.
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

public class GroupFollowFragment_ViewBinding implements Unbinder {
  private GroupFollowFragment target;

  @UiThread
  public GroupFollowFragment_ViewBinding(GroupFollowFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw; the fragment's null checks on these views
    // rely on them becoming null.
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
  }
}
