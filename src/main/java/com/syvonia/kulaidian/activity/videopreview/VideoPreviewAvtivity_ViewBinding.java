/*
 * Connects the preview activity's views and close button. The constructor looks up each required
 * view by id in the source view, stores it in the activity's field, and gives the close button a
 * click listener that forwards to onViewClicked. unbind clears those fields and the listener and
 * may run only once.
 */
package com.syvonia.kulaidian.activity.videopreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoPreviewView;
import com.syvonia.uicomponents.call.ripple.RippleImageView;

public class VideoPreviewAvtivity_ViewBinding implements Unbinder {
  private VideoPreviewAvtivity target;

  private View closeView;

  @UiThread
  public VideoPreviewAvtivity_ViewBinding(VideoPreviewAvtivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewAvtivity_ViewBinding(final VideoPreviewAvtivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.activityAideopreviewKuvideo = Utils.findRequiredViewAsType(source, R.id.activity_aideopreview_kuvideo, "field 'activityAideopreviewKuvideo'", KuVideoPreviewView.class);
    target.activityAideopreviewName = Utils.findRequiredViewAsType(source, R.id.activity_aideopreview_name, "field 'activityAideopreviewName'", TextView.class);
    target.activityAideopreviewPhone = Utils.findRequiredViewAsType(source, R.id.activity_aideopreview_phone, "field 'activityAideopreviewPhone'", TextView.class);
    target.rippleImageView = Utils.findRequiredViewAsType(source, R.id.activity_aideopreview_icon, "field 'rippleImageView'", RippleImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_aideopreview_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener drops rapid repeated taps, so one tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewAvtivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityAideopreviewKuvideo = null;
    target.activityAideopreviewName = null;
    target.activityAideopreviewPhone = null;
    target.rippleImageView = null;

    // Detaches the listener so the anonymous listener no longer holds a reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
