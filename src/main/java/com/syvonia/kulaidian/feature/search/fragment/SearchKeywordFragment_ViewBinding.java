/*
 * Connects SearchKeywordFragment's view fields and its two click handlers to views found in a root
 * view, and undoes that in unbind. Each lookup uses ButterKnife's findRequiredView, which throws
 * when an id is absent from the layout. Clicks go through DebouncingOnClickListener, which drops a
 * repeat click arriving before the previous one has been handled. unbind works once; the binding
 * cannot be reused afterwards.
 */
package com.syvonia.kulaidian.feature.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kulaidian.commonmodule.widget.flowlayout.TagFlowLayout;
import com.syvonia.kulaidian.R;

public class SearchKeywordFragment_ViewBinding implements Unbinder {
  private SearchKeywordFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View deleteView;

  private View feedbackView;

  @UiThread
  public SearchKeywordFragment_ViewBinding(final SearchKeywordFragment target, View source) {
    this.target = target;

    View view;
    target.noDataView = Utils.findRequiredView(source, R.id.search_no_data_ll, "field 'noDataView'");
    target.hotRootView = Utils.findRequiredView(source, R.id.search_hot_ll, "field 'hotRootView'");
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_flowlayout, "field 'hotFlowLayout'", TagFlowLayout.class);
    target.localHotView = Utils.findRequiredView(source, R.id.search_history_ll, "field 'localHotView'");
    target.localFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_history_flowlayout, "field 'localFlowLayout'", TagFlowLayout.class);
    target.dividerView = Utils.findRequiredView(source, R.id.search_inner_divider, "field 'dividerView'");
    // The same local view is reused for both click targets; each is saved to its field before a
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.search_history_delete_btn, "method 'onDeleteClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_no_data_feedback, "method 'onFeedbackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeywordFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataView = null;
    target.hotRootView = null;
    target.hotFlowLayout = null;
    target.localHotView = null;
    target.localFlowLayout = null;
    target.dividerView = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment held by
    // these views.
    deleteView.setOnClickListener(null);
    deleteView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
