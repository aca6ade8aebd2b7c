/*
 * Binds GroupHomeVideoListFragment's view fields to views found by id in a source view, and routes
 * clicks on the publish view to its onPublishClick method. unbind reverses this. The constructor
 * needs a view tree that holds every id, and unbind may be called only once per binding.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.NullDataView;

public class GroupHomeVideoListFragment_ViewBinding implements Unbinder {
  private GroupHomeVideoListFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment's own mActionTxt field is
   * cleared separately.
   */
  private View publishView;

  @UiThread
  public GroupHomeVideoListFragment_ViewBinding(final GroupHomeVideoListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is absent or the view has a
    // different type, so a layout change shows up here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.noDataV, "field 'mNoDataView'", NullDataView.class);
    view = Utils.findRequiredView(source, R.id.publish, "field 'mActionTxt' and method 'onPublishClick'");
    target.mActionTxt = Utils.castView(view, R.id.publish, "field 'mActionTxt'", TextView.class);
    publishView = view;
    // The debouncing listener drops clicks that arrive before an earlier one has been handled,
    // then calls through to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomeVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
    target.mNoDataView = null;
    target.mActionTxt = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer holds it.
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
