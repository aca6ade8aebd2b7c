/*
 * Binds the four view fields of a HomePageVideoAdapter.HomePageVideoHolder to views found by id
 * under a source view, and later clears them again. The constructor fills the holder's fields in
 * one pass. unbind drops the stored holder and nulls those same fields, so it can succeed only
 * once per binding.
 */
package com.syvonia.kulaidian.adapter.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class HomePageVideoAdapter$HomePageVideoHolder_ViewBinding implements Unbinder {
  private HomePageVideoAdapter.HomePageVideoHolder target;

  @UiThread
  public HomePageVideoAdapter$HomePageVideoHolder_ViewBinding(
      HomePageVideoAdapter.HomePageVideoHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type, and the
    // quoted field name goes into that error.
    target.cover = Utils.findRequiredViewAsType(source, R.id.home_page_video_cover, "field 'cover'", SimpleDraweeView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.home_page_video_like_icon, "field 'likeIcon'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.home_page_video_like_count, "field 'likeCount'", TextView.class);
    target.soldOutLayout = Utils.findRequiredViewAsType(source, R.id.home_page_video_sold_out, "field 'soldOutLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageVideoAdapter.HomePageVideoHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.likeIcon = null;
    target.likeCount = null;
    target.soldOutLayout = null;
  }
}
