/*
 * Wires the detail screen's layout views into the fields of SingleVideoDetail2Activity and routes
 * three click targets to its doPick, onSaveViewClick and onBack methods. The constructor looks
 * each view up by id under a root view, casts it to the field's type and attaches a debouncing
 * click listener where a method is bound. The three clickable views are kept in this binding so
 * that unbind can later detach their listeners. unbind clears the target's fields and those
 * listeners, and it may be called only once per binding.
 */
package com.syvonia.kulaidian.activity.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.widget.GradientColorTextView;
import com.syvonia.kulaidian.widget.PickView;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

public class SingleVideoDetail2Activity_ViewBinding implements Unbinder {
  private SingleVideoDetail2Activity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's pickView field is nulled
   * separately.
   */
  private View viewPick;

  private View viewSaveToLocal;

  private View viewBack;

  @UiThread
  public SingleVideoDetail2Activity_ViewBinding(SingleVideoDetail2Activity target) {
    // Uses the window's decor view as the root, so any id in the whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleVideoDetail2Activity_ViewBinding(final SingleVideoDetail2Activity target,
      View source) {
    this.target = target;

    View view;
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.single_detail_title, "field 'videoTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.single_detail_video, "field 'videoView'", KuVideoView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.seek_detail_loading, "field 'loading'", VideoLoadingView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.toastView, "field 'progressView'", ProgressView.class);
    target.numberGTV = Utils.findRequiredViewAsType(source, R.id.numberGTV, "field 'numberGTV'", GradientColorTextView.class);
    // Looked up once as a plain View so the same instance serves both the pickView field cast and
    // the doPick listener.
    view = Utils.findRequiredView(source, R.id.pickView, "field 'pickView' and method 'doPick'");
    target.pickView = Utils.castView(view, R.id.pickView, "field 'pickView'", PickView.class);
    viewPick = view;
    // The debouncing listener drops rapid repeat clicks before it calls the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPick();
      }
    });
    // This view has no field on the activity; it is looked up only to attach the save listener.
    view = Utils.findRequiredView(source, R.id.detail_save2Local_TV, "method 'onSaveViewClick'");
    viewSaveToLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.single_detail_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleVideoDetail2Activity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTitle = null;
    target.videoView = null;
    target.loading = null;
    target.progressView = null;
    target.numberGTV = null;
    target.pickView = null;

    // The anonymous listeners capture the final target, so removing them stops these views from
    // holding the activity after unbind.
    viewPick.setOnClickListener(null);
    viewPick = null;
    viewSaveToLocal.setOnClickListener(null);
    viewSaveToLocal = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
