/*
 * Connects the view fields of MultiSeekDetailActivity to the views found by id under a root view,
 * and routes clicks on the back view to the activity's onBack. unbind reverses this. Every lookup
 * here is required, so binding fails if any id is missing from the layout. unbind works only once;
 * a second call throws.
 */
package com.syvonia.kulaidian.activity.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.feature.videodetail.widget.PreviewView;
import com.syvonia.kulaidian.view.InterceptHorizontalScrollRelativeLayout;
import com.syvonia.kulaidian.widget.ProgressView;
import com.syvonia.uicomponents.call.view.VideoLoadingView;

public class MultiSeekDetailActivity_ViewBinding implements Unbinder {
  private MultiSeekDetailActivity target;

  private View backView;

  @UiThread
  public MultiSeekDetailActivity_ViewBinding(MultiSeekDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiSeekDetailActivity_ViewBinding(final MultiSeekDetailActivity target, View source) {
    this.target = target;

    View view;
    target.detailRecycler = Utils.findRequiredViewAsType(source, R.id.seek_video_recycler, "field 'detailRecycler'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.seek_detail_loading, "field 'loading'", VideoLoadingView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'videoTitle'", TextView.class);
    target.moreButton = Utils.findRequiredView(source, R.id.local_more, "field 'moreButton'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.toastView, "field 'progressView'", ProgressView.class);
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mPreviewView'", PreviewView.class);
    target.mTopContainer = Utils.findRequiredView(source, R.id.rl_top_container, "field 'mTopContainer'");
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", InterceptHorizontalScrollRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.seek_detail_back, "method 'onBack'");
    // The back view is kept so that unbind can detach its click listener later.
    backView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so onBack
    // is not run twice by one double tap.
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
    MultiSeekDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails the null check
    // above.
    this.target = null;

    target.detailRecycler = null;
    target.loading = null;
    target.videoTitle = null;
    target.moreButton = null;
    target.progressView = null;
    target.mPreviewView = null;
    target.mTopContainer = null;
    target.mRoot = null;

    // Removing the listener drops the anonymous class, which still holds a reference to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
