/*
 * Connects each view field of the header row holder to its child view: title and singer text, the
 * play button and its frame, the empty-audio layout and request button, the uploader's avatar and
 * name, and the call counter, progress bar and icons, plus the video-count line. Every lookup is
 * required, so any absent id or wrong view type throws during construction. Unbind clears the same
 * fields and keeps a one-shot rule: the target is nulled on the first call, and any later call
 * throws.
 */
package com.syvonia.kulaidian.adapter.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class SeekDetailAdapter$SeekDetailFirstViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor; once unbind sets it to null, the binding is treated as finished.
   */
  private SeekDetailAdapter.SeekDetailFirstViewHolder target;

  @UiThread
  public SeekDetailAdapter$SeekDetailFirstViewHolder_ViewBinding(SeekDetailAdapter.SeekDetailFirstViewHolder target,
      View source) {
    this.target = target;

    // The id and the field name often differ, for example first_audio_title feeds first_title. The
    // quoted name is only used in the error message, so the id must be changed here if the layout
    // changes.
    target.first_title = Utils.findRequiredViewAsType(source, R.id.first_audio_title, "field 'first_title'", TextView.class);
    target.first_music_singer = Utils.findRequiredViewAsType(source, R.id.first_audio_singer, "field 'first_music_singer'", TextView.class);
    target.first_music_play_layout = Utils.findRequiredViewAsType(source, R.id.first_audio_play_layout, "field 'first_music_play_layout'", FrameLayout.class);
    target.first_music_play = Utils.findRequiredViewAsType(source, R.id.first_audio_play, "field 'first_music_play'", ImageView.class);
    target.first_music_null_layout = Utils.findRequiredViewAsType(source, R.id.first_audio_null_layout, "field 'first_music_null_layout'", RelativeLayout.class);
    target.first_audio_request = Utils.findRequiredViewAsType(source, R.id.first_audio_request, "field 'first_audio_request'", ImageView.class);
    // The avatar field is typed as the Fresco drawee view, so the layout must declare that class
    // at this id or the cast check throws.
    target.first_user_portrait = Utils.findRequiredViewAsType(source, R.id.first_call_user_portrait, "field 'first_user_portrait'", SimpleDraweeView.class);
    target.first_user_name = Utils.findRequiredViewAsType(source, R.id.first_call_user_name, "field 'first_user_name'", TextView.class);
    target.first_call_count = Utils.findRequiredViewAsType(source, R.id.first_call_count, "field 'first_call_count'", TextView.class);
    // The bar's value is later set from a count that runs from 0 to 9, so the layout's maximum
    // decides how full each step looks.
    target.first_progress = Utils.findRequiredViewAsType(source, R.id.first_call_progress, "field 'first_progress'", ProgressBar.class);
    target.first_progress_count = Utils.findRequiredViewAsType(source, R.id.first_call_progress_count, "field 'first_progress_count'", TextView.class);
    target.first_call_icon = Utils.findRequiredViewAsType(source, R.id.first_call_sign_call, "field 'first_call_icon'", ImageView.class);
    target.first_call_text = Utils.findRequiredViewAsType(source, R.id.first_call_sign_text, "field 'first_call_text'", ImageView.class);
    target.first_video_count = Utils.findRequiredViewAsType(source, R.id.seek_call_video_count, "field 'first_video_count'", TextView.class);
    target.first_video_arrow = Utils.findRequiredViewAsType(source, R.id.seek_call_video_arrow, "field 'first_video_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the holder can still be reached below.
    SeekDetailAdapter.SeekDetailFirstViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise go unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the fifteen fields set in the constructor is nulled here, so the holder no longer
    // holds the row's views.
    target.first_title = null;
    target.first_music_singer = null;
    target.first_music_play_layout = null;
    target.first_music_play = null;
    target.first_music_null_layout = null;
    target.first_audio_request = null;
    target.first_user_portrait = null;
    target.first_user_name = null;
    target.first_call_count = null;
    target.first_progress = null;
    target.first_progress_count = null;
    target.first_call_icon = null;
    target.first_call_text = null;
    target.first_video_count = null;
    target.first_video_arrow = null;
  }
}
