/*
 * Binds MusicReleaseStateActivity's five views in the ButterKnife style and routes clicks on the
 * back area and the confirm button to its onViewClicked. The two clickable views are kept in
 * fields so unbind can remove their listeners. unbind clears everything and throws if it is called
 * a second time.
 */
package com.syvonia.kulaidian.activity.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class MusicReleaseStateActivity_ViewBinding implements Unbinder {
  private MusicReleaseStateActivity target;

  private View viewContactBack;

  private View viewConfirmButton;

  @UiThread
  public MusicReleaseStateActivity_ViewBinding(MusicReleaseStateActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicReleaseStateActivity_ViewBinding(final MusicReleaseStateActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because the same view gets both a typed field and a click
    // listener; castView then checks it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.contact_back, "field 'contactBack' and method 'onViewClicked'");
    target.contactBack = Utils.castView(view, R.id.contact_back, "field 'contactBack'", LinearLayout.class);
    viewContactBack = view;
    // Debounced, so rapid repeated taps do not call onViewClicked, and therefore finish, several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views only display state and get no listeners.
    target.actMusicReleaseStateIcon = Utils.findRequiredViewAsType(source, R.id.act_music_release_stateIcon, "field 'actMusicReleaseStateIcon'", ImageView.class);
    target.actMusicReleaseStateTitle = Utils.findRequiredViewAsType(source, R.id.act_music_release_stateTitle, "field 'actMusicReleaseStateTitle'", TextView.class);
    target.actMusicReleaseStateMsg = Utils.findRequiredViewAsType(source, R.id.act_music_release_stateMsg, "field 'actMusicReleaseStateMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_music_release_stateCofimButton, "field 'actMusicReleaseStateCofimButton' and method 'onViewClicked'");
    target.actMusicReleaseStateCofimButton = Utils.castView(view, R.id.act_music_release_stateCofimButton, "field 'actMusicReleaseStateCofimButton'", Button.class);
    // Kept alongside viewContactBack so unbind can detach both listeners.
    viewConfirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicReleaseStateActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from pointing at views after unbinding.
    target.contactBack = null;
    target.actMusicReleaseStateIcon = null;
    target.actMusicReleaseStateTitle = null;
    target.actMusicReleaseStateMsg = null;
    target.actMusicReleaseStateCofimButton = null;

    // Listeners are removed before the references are dropped so the views no longer reach the
    // activity.
    viewContactBack.setOnClickListener(null);
    viewContactBack = null;
    viewConfirmButton.setOnClickListener(null);
    viewConfirmButton = null;
  }
}
