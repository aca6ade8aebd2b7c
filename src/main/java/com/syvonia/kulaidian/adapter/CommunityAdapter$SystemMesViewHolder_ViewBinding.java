/*
 * Connects a SystemMesViewHolder to its avatar and name views from the row root. unbind nulls both
 * fields and the holder reference, so a binding can be released once.
 */
package com.syvonia.kulaidian.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class CommunityAdapter$SystemMesViewHolder_ViewBinding implements Unbinder {
  private CommunityAdapter.SystemMesViewHolder target;

  @UiThread
  public CommunityAdapter$SystemMesViewHolder_ViewBinding(
      CommunityAdapter.SystemMesViewHolder target, View source) {
    this.target = target;

    // The avatar must be a SimpleDraweeView in the layout, otherwise construction fails at this
    // lookup.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.SystemMesViewHolder target = this.target;
    // Repeat calls throw because the first call nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
  }
}
