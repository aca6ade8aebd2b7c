/*
 * Connects 22 view fields of SingleCallDetailActivity to views found by id under a root view, and
 * routes clicks on the back view to the activity's onBack. unbind nulls the same fields and
 * removes the click listener. Every lookup is required, so the layout must contain each id. Fields
 * looked up without a type, such as bottomBgView, videoContainer and the two hide parts, are plain
 * View references. Two field names do not match their ids: freeTV uses floatTitleTV and
 * groupFreeTV uses floatDescTV.
 */
package com.syvonia.kulaidian.activity.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kulaidian.commonmodule.widget.shinebutton.ShineButton;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.feature.videodetail.widget.PreviewView;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.kulaidian.widget.YSScrollView;
import com.syvonia.uicomponents.call.view.LoveView;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

public class SingleCallDetailActivity_ViewBinding implements Unbinder {
  private SingleCallDetailActivity target;

  private View backView;

  @UiThread
  public SingleCallDetailActivity_ViewBinding(SingleCallDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleCallDetailActivity_ViewBinding(final SingleCallDetailActivity target, View source) {
    // The target is stored so that unbind can clear the same instance.
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_TV, "field 'titleTV'", TextView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.single_detail_like, "field 'likeButton'", ShineButton.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.single_detail_like_text, "field 'likeCount'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.single_detail_share, "field 'shareButton'", ImageView.class);
    target.shareCount = Utils.findRequiredViewAsType(source, R.id.single_detail_share_text, "field 'shareCount'", TextView.class);
    target.previewIV = Utils.findRequiredViewAsType(source, R.id.single_detail_preview, "field 'previewIV'", ImageView.class);
    target.previewTV = Utils.findRequiredViewAsType(source, R.id.single_detail_preview_text, "field 'previewTV'", TextView.class);
    target.setButton = Utils.findRequiredViewAsType(source, R.id.single_detail_set, "field 'setButton'", TextView.class);
    target.moreTV = Utils.findRequiredViewAsType(source, R.id.more_TV, "field 'moreTV'", TextView.class);
    target.freeTV = Utils.findRequiredViewAsType(source, R.id.floatTitleTV, "field 'freeTV'", TextView.class);
    target.groupFreeTV = Utils.findRequiredViewAsType(source, R.id.floatDescTV, "field 'groupFreeTV'", TextView.class);
    target.callUsedCountTV = Utils.findRequiredViewAsType(source, R.id.call_used_TV, "field 'callUsedCountTV'", TextView.class);
    // The video view and the loading view are held by the activity here. Clearing them in unbind
    // is what lets them be collected with the old view tree.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.single_detail_video, "field 'videoView'", KuVideoView.class);
    target.loveView = Utils.findRequiredViewAsType(source, R.id.single_detail_love, "field 'loveView'", LoveView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", YSScrollView.class);
    target.bottomBgView = Utils.findRequiredView(source, R.id.bottom_bg_v, "field 'bottomBgView'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.toastView, "field 'progressView'", ProgressView.class);
    target.videoContainer = Utils.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.seek_detail_loading, "field 'loading'", VideoLoadingView.class);
    target.mHideTopPartLL = Utils.findRequiredView(source, R.id.detail_hide_part_top_LL, "field 'mHideTopPartLL'");
    target.mHidePlanePartLL = Utils.findRequiredView(source, R.id.detail_hide_part_plane_LL, "field 'mHidePlanePartLL'");
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mPreviewView'", PreviewView.class);
    view = Utils.findRequiredView(source, R.id.single_detail_back, "method 'onBack'");
    // Kept only so unbind can remove the listener it sets below.
    backView = view;
    // The debounced listener ignores a second click that arrives in quick succession, so onBack
    // runs once per tap burst.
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
    SingleCallDetailActivity target = this.target;
    // unbind is single-use. After the first call the target is null, and any further call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are nulled in the same order as they were bound. If you add a field in the
    // constructor, it also needs a matching line here.
    target.titleTV = null;
    target.likeButton = null;
    target.likeCount = null;
    target.shareButton = null;
    target.shareCount = null;
    target.previewIV = null;
    target.previewTV = null;
    target.setButton = null;
    target.moreTV = null;
    target.freeTV = null;
    target.groupFreeTV = null;
    target.callUsedCountTV = null;
    target.videoView = null;
    target.loveView = null;
    target.scrollView = null;
    target.bottomBgView = null;
    target.progressView = null;
    target.videoContainer = null;
    target.loading = null;
    target.mHideTopPartLL = null;
    target.mHidePlanePartLL = null;
    target.mPreviewView = null;

    // Removing the listener breaks the reference from the back view to the activity, which the
    // anonymous class holds.
    backView.setOnClickListener(null);
    backView = null;
  }
}
