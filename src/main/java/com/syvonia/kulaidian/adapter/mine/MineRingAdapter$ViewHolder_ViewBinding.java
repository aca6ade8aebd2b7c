/*
 * Connects a ring row's video view, set and cancel texts and play icon to a
 * MineRingAdapter.ViewHolder. The constructor looks up each view by id, and unbind clears the
 * fields and the stored target.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;

public class MineRingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineRingAdapter.ViewHolder target;

  @UiThread
  public MineRingAdapter$ViewHolder_ViewBinding(MineRingAdapter.ViewHolder target, View source) {
    this.target = target;

    // The video view must be the app's KuVideoView type; a missing id or another type makes the
    // lookup throw.
    target.local_video = Utils.findRequiredViewAsType(source, R.id.local_video, "field 'local_video'", KuVideoView.class);
    target.local_set = Utils.findRequiredViewAsType(source, R.id.local_set, "field 'local_set'", TextView.class);
    target.local_cancel = Utils.findRequiredViewAsType(source, R.id.local_cancel, "field 'local_cancel'", TextView.class);
    target.local_play = Utils.findRequiredViewAsType(source, R.id.local_play, "field 'local_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineRingAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.local_video = null;
    target.local_set = null;
    target.local_cancel = null;
    target.local_play = null;
  }
}
