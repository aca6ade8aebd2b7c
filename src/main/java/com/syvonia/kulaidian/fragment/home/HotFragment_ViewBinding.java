/*
 * ButterKnife binding for HotFragment. The constructor stores the list, the refresh layout and the
 * network error layout in the fragment's fields, and unbind sets them back to null exactly once.
 */
package com.syvonia.kulaidian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;

public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  @UiThread
  public HotFragment_ViewBinding(HotFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.fragmentHomeNewRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_recyclerview, "field 'fragmentHomeNewRecyclerview'", SwipeMenuRecyclerView.class);
    target.fragmentHomeNewSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_SwipeRefreshLayout, "field 'fragmentHomeNewSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.netErrorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_recommend_context_neterror, "field 'netErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHomeNewRecyclerview = null;
    target.fragmentHomeNewSwipeRefreshLayout = null;
    target.netErrorLayout = null;
  }
}
