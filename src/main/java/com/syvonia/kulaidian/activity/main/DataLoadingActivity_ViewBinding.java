/*
 * Binds the progress bar and text view of a DataLoadingActivity by resource id, searching the
 * window's decor view unless a source view is given. Both views are required, so a missing or
 * mistyped view fails at bind time. unbind nulls the activity's view fields and drops the target,
 * so calling it a second time throws IllegalStateException.
 */
package com.syvonia.kulaidian.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class DataLoadingActivity_ViewBinding implements Unbinder {
  private DataLoadingActivity target;

  @UiThread
  public DataLoadingActivity_ViewBinding(DataLoadingActivity target) {
    // With no source view given, lookups start from the whole window, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataLoadingActivity_ViewBinding(DataLoadingActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'progressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataLoadingActivity target = this.target;
    // The cleared target marks bindings as released, which makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressText = null;
  }
}
