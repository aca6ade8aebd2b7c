/*
 * ButterKnife binding for HomeFragment. The constructor finds each bound view in the inflated
 * layout, stores it in the fragment's field and wires both tab buttons to onViewClicked. unbind
 * undoes all of this exactly once.
 */
package com.syvonia.kulaidian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.syvonia.kulaidian.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HomeFragment target;

  /**
   * The tab button views are kept so that unbind can detach their click listeners.
   */
  private View recommendView;

  private View hotView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has a different type, so the
    // layout must contain all six views.
    target.fragmentHomeSlidingViewPage = Utils.findRequiredViewAsType(source, R.id.fragment_home_sliding_viewPage, "field 'fragmentHomeSlidingViewPage'", ViewPager.class);
    target.fragmentHomeSlidingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_sliding_relativeLayout, "field 'fragmentHomeSlidingRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_sliding_recommend, "field 'fragmentHomeSlidingRecommend' and method 'onViewClicked'");
    target.fragmentHomeSlidingRecommend = Utils.castView(view, R.id.fragment_home_sliding_recommend, "field 'fragmentHomeSlidingRecommend'", RoundRectView.class);
    recommendView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the
    // fragment's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_sliding_hot, "field 'fragmentHomeSlidingHot' and method 'onViewClicked'");
    target.fragmentHomeSlidingHot = Utils.castView(view, R.id.fragment_home_sliding_hot, "field 'fragmentHomeSlidingHot'", RoundRectView.class);
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragmentHomeSlidingRecommendText = Utils.findRequiredViewAsType(source, R.id.fragment_home_sliding_recommend_text, "field 'fragmentHomeSlidingRecommendText'", TextView.class);
    target.fragmentHomeSlidingHotText = Utils.findRequiredViewAsType(source, R.id.fragment_home_sliding_hot_text, "field 'fragmentHomeSlidingHotText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHomeSlidingViewPage = null;
    target.fragmentHomeSlidingRelativeLayout = null;
    target.fragmentHomeSlidingRecommend = null;
    target.fragmentHomeSlidingHot = null;
    target.fragmentHomeSlidingRecommendText = null;
    target.fragmentHomeSlidingHotText = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    recommendView.setOnClickListener(null);
    recommendView = null;
    hotView.setOnClickListener(null);
    hotView = null;
  }
}
