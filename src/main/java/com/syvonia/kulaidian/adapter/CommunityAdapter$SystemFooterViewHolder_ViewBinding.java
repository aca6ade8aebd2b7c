/*
 * Connects a SystemFooterViewHolder to the one footer view it needs, looked up as a LinearLayout,
 * and unbind clears that field together with the holder reference.
 */
package com.syvonia.kulaidian.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class CommunityAdapter$SystemFooterViewHolder_ViewBinding implements Unbinder {
  private CommunityAdapter.SystemFooterViewHolder target;

  @UiThread
  public CommunityAdapter$SystemFooterViewHolder_ViewBinding(
      CommunityAdapter.SystemFooterViewHolder target, View source) {
    this.target = target;

    target.tvNoMoreTip = Utils.findRequiredViewAsType(source, R.id.tvNoMoreTip, "field 'tvNoMoreTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.SystemFooterViewHolder target = this.target;
    // A repeated unbind throws, because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoMoreTip = null;
  }
}
