/*
 * Wires MainActivity's two buttons to its click methods and later undoes that wiring. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each id in the given source, fails if either view is missing, and attaches a debouncing listener
 * that calls the matching activity method. unbind clears the listeners and stored views and can
 * succeed only once.
 */
package com.syvonia.kulaidian.feature.kuquan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View gotoKuquanMainPageView;

  private View gotoKuquanListPageView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Reads the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the handler method in the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.gotoKuquanMainPage, "method 'onGotoKuquanMainPage'");
    gotoKuquanMainPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotoKuquanMainPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotoKuquanListPage, "method 'onGotoKuquanListPage'");
    gotoKuquanListPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotoKuquanListPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    gotoKuquanMainPageView.setOnClickListener(null);
    gotoKuquanMainPageView = null;
    gotoKuquanListPageView.setOnClickListener(null);
    gotoKuquanListPageView = null;
  }
}
