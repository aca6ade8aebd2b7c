/*
 * Connects an OwnerVideoViewHolder to the views of one inflated row with the same
 * lookup-then-clear pattern. The constructor assigns seven view fields from the root, and unbind
 * nulls them all along with its own holder reference.
 */
package com.syvonia.kulaidian.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class CommunityAdapter$OwnerVideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private CommunityAdapter.OwnerVideoViewHolder target;

  @UiThread
  public CommunityAdapter$OwnerVideoViewHolder_ViewBinding(
      CommunityAdapter.OwnerVideoViewHolder target, View source) {
    this.target = target;

    // Both the avatar and picture fields expect a SimpleDraweeView, so another view type under
    // ivAvatar or ivPic in the layout makes this lookup fail.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.mComm_two = Utils.findRequiredViewAsType(source, R.id.comm_two, "field 'mComm_two'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.OwnerVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above
    // and throws.
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.mainLayout = null;
    target.mComm_two = null;
  }
}
