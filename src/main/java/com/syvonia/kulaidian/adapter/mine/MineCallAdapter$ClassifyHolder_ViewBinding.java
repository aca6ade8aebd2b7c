/*
 * Connects six views of a call row to a MineCallAdapter.ClassifyHolder: the title, artist, two
 * count texts, an avatar and a name. The constructor fills the fields by id, and unbind sets each
 * back to null.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class MineCallAdapter$ClassifyHolder_ViewBinding implements Unbinder {
  private MineCallAdapter.ClassifyHolder target;

  @UiThread
  public MineCallAdapter$ClassifyHolder_ViewBinding(MineCallAdapter.ClassifyHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is not found under the source view or has
    // another type, so the row layout must contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tvPlayCount, "field 'tvPlayCount'", TextView.class);
    // The avatar is looked up as a SimpleDraweeView, the Fresco image view, so the layout must
    // declare that type.
    target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivAvatar2, "field 'ivAvatar2'", SimpleDraweeView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCallAdapter.ClassifyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail, since bindings can be released only once.
    this.target = null;

    target.tvTitle = null;
    target.tvArtist = null;
    target.tvCallCount = null;
    target.tvPlayCount = null;
    target.ivAvatar2 = null;
    target.tvName2 = null;
  }
}
