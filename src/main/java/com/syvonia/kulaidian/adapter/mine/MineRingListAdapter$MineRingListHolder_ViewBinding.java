/*
 * Binds the seven view fields of a MineRingListAdapter.MineRingListHolder to views found by id
 * under a source view, and clears them on unbind. Six fields are looked up with their widget type
 * checked, while bg is taken as a plain View. unbind releases the held holder and nulls every
 * field, so each binding can be undone once.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class MineRingListAdapter$MineRingListHolder_ViewBinding implements Unbinder {
  private MineRingListAdapter.MineRingListHolder target;

  @UiThread
  public MineRingListAdapter$MineRingListHolder_ViewBinding(
      MineRingListAdapter.MineRingListHolder target, View source) {
    this.target = target;

    // A missing id or a wrong widget type throws, naming the field in the message.
    target.cover = Utils.findRequiredViewAsType(source, R.id.mine_ring_cover, "field 'cover'", SimpleDraweeView.class);
    target.currentRingTag = Utils.findRequiredViewAsType(source, R.id.mine_ring_current_ring_tag, "field 'currentRingTag'", ImageView.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.mine_ring_prompt_layout, "field 'promptLayout'", LinearLayout.class);
    target.promptIcon = Utils.findRequiredViewAsType(source, R.id.mine_ring_prompt_icon, "field 'promptIcon'", ImageView.class);
    target.promptText = Utils.findRequiredViewAsType(source, R.id.mine_ring_prompt_text, "field 'promptText'", TextView.class);
    target.rightBottomTagImg = Utils.findRequiredViewAsType(source, R.id.mine_ring_right_bottom_tag, "field 'rightBottomTagImg'", ImageView.class);
    // No type check here, because the field is declared as View.
    target.bg = Utils.findRequiredView(source, R.id.mine_ring_bg, "field 'bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineRingListAdapter.MineRingListHolder target = this.target;
    // Calling unbind twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.currentRingTag = null;
    target.promptLayout = null;
    target.promptIcon = null;
    target.promptText = null;
    target.rightBottomTagImg = null;
    target.bg = null;
  }
}
