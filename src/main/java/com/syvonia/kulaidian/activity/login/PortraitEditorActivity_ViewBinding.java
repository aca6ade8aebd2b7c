/*
 * Connects PortraitEditorActivity's clipImageLayout field and its onBack and onUse methods to
 * views found under a root view, using ButterKnife's required-view helpers. Those helpers fail
 * with the quoted field or method description when an id is missing. The click listeners filter
 * out rapid repeated taps before calling the activity. unbind undoes every link and may only be
 * called once.
 */
package com.syvonia.kulaidian.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.portrait.ClipImageLayout;

public class PortraitEditorActivity_ViewBinding implements Unbinder {
  private PortraitEditorActivity target;

  private View backButton;

  private View useButton;

  @UiThread
  public PortraitEditorActivity_ViewBinding(PortraitEditorActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // PortraitEditorActivity does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortraitEditorActivity_ViewBinding(final PortraitEditorActivity target, View source) {
    this.target = target;

    target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.portrait_clipImageLayout, "field 'clipImageLayout'", ClipImageLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.portrait_back, "method 'onBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.portrait_use, "method 'onUse'");
    useButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortraitEditorActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipImageLayout = null;

    // The listeners are removed so the views no longer reach back to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
    useButton.setOnClickListener(null);
    useButton = null;
  }
}
