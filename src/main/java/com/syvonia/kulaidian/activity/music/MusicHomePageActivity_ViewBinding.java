/*
 * Binds MusicHomePageActivity's annotated view fields from a view tree and routes the back button
 * to onBack, following ButterKnife's Unbinder contract. The constructor looks up each view by id,
 * and unbind clears them again.
 */
package com.syvonia.kulaidian.activity.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;

public class MusicHomePageActivity_ViewBinding implements Unbinder {
  private MusicHomePageActivity target;

  private View titleBarBack;

  @UiThread
  public MusicHomePageActivity_ViewBinding(MusicHomePageActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicHomePageActivity_ViewBinding(final MusicHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or, for typed lookups, if the view has the
    // wrong type, naming the field in the message.
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBarLayout'", FrameLayout.class);
    target.titleBarGradual = Utils.findRequiredView(source, R.id.title_bar_gradual, "field 'titleBarGradual'");
    target.titleBarBackground = Utils.findRequiredViewAsType(source, R.id.title_bar_background, "field 'titleBarBackground'", ImageView.class);
    target.headBackgroundGradual = Utils.findRequiredView(source, R.id.head_background_gradual, "field 'headBackgroundGradual'");
    target.headBackgroundCover = Utils.findRequiredViewAsType(source, R.id.head_background_cover, "field 'headBackgroundCover'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.nullDataLayout = Utils.findRequiredViewAsType(source, R.id.null_data_layout, "field 'nullDataLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBack'");
    titleBarBack = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomePageActivity target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarText = null;
    target.titleBarLayout = null;
    target.titleBarGradual = null;
    target.titleBarBackground = null;
    target.headBackgroundGradual = null;
    target.headBackgroundCover = null;
    target.recyclerView = null;
    target.nullDataLayout = null;

    // Removing the listener drops its reference to the activity.
    titleBarBack.setOnClickListener(null);
    titleBarBack = null;
  }
}
