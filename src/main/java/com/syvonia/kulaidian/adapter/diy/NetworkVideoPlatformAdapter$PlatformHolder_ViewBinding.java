/*
 * Connects the three views of a platform row to the fields of a PlatformHolder. The constructor
 * fills the fields by id, and unbind clears them again.
 */
package com.syvonia.kulaidian.adapter.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class NetworkVideoPlatformAdapter$PlatformHolder_ViewBinding implements Unbinder {
  private NetworkVideoPlatformAdapter.PlatformHolder target;

  @UiThread
  public NetworkVideoPlatformAdapter$PlatformHolder_ViewBinding(
      NetworkVideoPlatformAdapter.PlatformHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under the source view with the given type; ButterKnife
    // throws instead of leaving the field null.
    target.parent = Utils.findRequiredViewAsType(source, R.id.platform_parent, "field 'parent'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.platform_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.platform_name, "field 'name'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, so the holder's fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    NetworkVideoPlatformAdapter.PlatformHolder target = this.target;
    // A second unbind finds target already null and fails, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.logo = null;
    target.name = null;
  }
}
