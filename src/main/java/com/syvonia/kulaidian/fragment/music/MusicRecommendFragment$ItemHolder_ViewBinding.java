/*
 * Fills the two fields of a MusicRecommendFragment.ItemHolder from an inflated item view, and
 * clears them again. The constructor looks up the cover image and the info text by id, throwing if
 * either is missing or of the wrong type. unbind nulls both fields and throws if called a second
 * time.
 */
package com.syvonia.kulaidian.fragment.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class MusicRecommendFragment$ItemHolder_ViewBinding implements Unbinder {
  private MusicRecommendFragment.ItemHolder target;

  @UiThread
  public MusicRecommendFragment$ItemHolder_ViewBinding(MusicRecommendFragment.ItemHolder target,
      View source) {
    this.target = target;

    target.imageview = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'imageview'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicRecommendFragment.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.textView = null;
  }
}
