/*
 * Connects each view field of the center video-row holder to its child view in the inflated row,
 * and empties those fields again on unbind. The constructor must run before unbind, and unbind may
 * run only once, because the stored target doubles as the "still bound" flag.
 */
package com.syvonia.kulaidian.adapter.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;

public class SeekDetailAdapter$SeekDetailCenterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind sets it to null, so a null value means the bindings
   * were already cleared.
   */
  private SeekDetailAdapter.SeekDetailCenterViewHolder target;

  @UiThread
  public SeekDetailAdapter$SeekDetailCenterViewHolder_ViewBinding(SeekDetailAdapter.SeekDetailCenterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches under source by id and casts to the given class; the quoted text names
    // the field in the error thrown when the id is absent or the view has another type, so a
    // layout mismatch fails here rather than later.
    target.center_video_title = Utils.findRequiredViewAsType(source, R.id.seek_detail_video_title, "field 'center_video_title'", TextView.class);
    target.center_song_name = Utils.findRequiredViewAsType(source, R.id.seek_detail_song_name, "field 'center_song_name'", TextView.class);
    target.center_play_count = Utils.findRequiredViewAsType(source, R.id.seek_detail_play_count, "field 'center_play_count'", TextView.class);
    target.center_down_count = Utils.findRequiredViewAsType(source, R.id.seek_detail_down_count, "field 'center_down_count'", TextView.class);
    target.center_call = Utils.findRequiredViewAsType(source, R.id.seek_detail_call, "field 'center_call'", ImageView.class);
    target.center_share = Utils.findRequiredViewAsType(source, R.id.seek_detail_share, "field 'center_share'", ImageView.class);
    target.center_set = Utils.findRequiredViewAsType(source, R.id.seek_detail_set, "field 'center_set'", ImageView.class);
    target.center_video = Utils.findRequiredViewAsType(source, R.id.seek_detail_video, "field 'center_video'", KuVideoView.class);
    target.center_progress = Utils.findRequiredViewAsType(source, R.id.seek_detail_down_progress, "field 'center_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the holder's own fields are still
    // reachable.
    SeekDetailAdapter.SeekDetailCenterViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the same nine fields that the constructor set drops the holder's references to the
    // row's views.
    target.center_video_title = null;
    target.center_song_name = null;
    target.center_play_count = null;
    target.center_down_count = null;
    target.center_call = null;
    target.center_share = null;
    target.center_set = null;
    target.center_video = null;
    target.center_progress = null;
  }
}
