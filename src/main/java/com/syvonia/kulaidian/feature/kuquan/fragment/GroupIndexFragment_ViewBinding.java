/*
 * Binds GroupIndexFragment's indicator, status bar padding and pager fields to views looked up by
 * id, and wires the search icon's clicks to onSearchClicked. Only the search icon's view is kept
 * here, because the fragment has no field for it. unbind clears the fields and detaches that
 * listener, and it throws if called twice.
 */
package com.syvonia.kulaidian.feature.kuquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;

public class GroupIndexFragment_ViewBinding implements Unbinder {
  private GroupIndexFragment target;

  private View searchView;

  @UiThread
  public GroupIndexFragment_ViewBinding(final GroupIndexFragment target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.first_indicator, "field 'indicator'", MagicIndicator.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_padding, "field 'statusBar'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.first_viewpager, "field 'viewPager'", ViewPager.class);
    // The search icon is looked up only for its click, and the debounced listener drops further
    // taps until the first one has been handled.
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'onSearchClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.statusBar = null;
    target.viewPager = null;

    // Detaching lets the view drop its reference to the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
