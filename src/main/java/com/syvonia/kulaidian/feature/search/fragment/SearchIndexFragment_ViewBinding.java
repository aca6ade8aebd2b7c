/*
 * Connects SearchIndexFragment to its inflated layout: the constructor looks up the input box,
 * suggestion list and clear button by id, stores them in the fragment's fields, and attaches
 * debounced click listeners that forward the clear, back and search buttons to onCleanClickBack,
 * onClickBack and onClickSearch. It keeps its own references to the three clicked views so unbind
 * can detach their listeners. unbind then clears the fragment's fields and those references, and a
 * second call throws.
 */
package com.syvonia.kulaidian.feature.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class SearchIndexFragment_ViewBinding implements Unbinder {
  private SearchIndexFragment target;

  private View cleanInputView;

  private View backView;

  private View searchGoView;

  @UiThread
  public SearchIndexFragment_ViewBinding(final SearchIndexFragment target, View source) {
    this.target = target;

    View view;
    target.mInputET = Utils.findRequiredViewAsType(source, R.id.search_keywords_TV, "field 'mInputET'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    // The clear button is both stored on the fragment and wired to a handler, so one lookup serves
    // both; the description names both uses for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.search_clean_input_IV, "field 'mCleanInputIV' and method 'onCleanClickBack'");
    target.mCleanInputIV = Utils.castView(view, R.id.search_clean_input_IV, "field 'mCleanInputIV'", ImageView.class);
    cleanInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanClickBack();
      }
    });
    // The back and search views are only wired to handlers and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.local_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_go_btn, "method 'onClickSearch'");
    searchGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchIndexFragment target = this.target;
    // target doubles as the bound flag: it is nulled before anything else is cleared, so a
    // repeated unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputET = null;
    target.mRecyclerView = null;
    target.mCleanInputIV = null;

    cleanInputView.setOnClickListener(null);
    cleanInputView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchGoView.setOnClickListener(null);
    searchGoView = null;
  }
}
