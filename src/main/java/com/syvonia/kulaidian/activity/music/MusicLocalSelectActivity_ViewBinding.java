/*
 * Binds MusicLocalSelectActivity's views in the ButterKnife style. The constructor looks up the
 * list, sidebar and no-data views, stores them in the activity's fields, and routes clicks on
 * showVersion to onViewClicked. unbind reverses this and may run only once.
 */
package com.syvonia.kulaidian.activity.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.sidebar.SideBar;

public class MusicLocalSelectActivity_ViewBinding implements Unbinder {
  private MusicLocalSelectActivity target;

  private View viewShowVersion;

  @UiThread
  public MusicLocalSelectActivity_ViewBinding(MusicLocalSelectActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicLocalSelectActivity_ViewBinding(final MusicLocalSelectActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field when the id is missing from the
    // layout or has another type.
    target.actMusicSelectLocalRecyclerview = Utils.findRequiredViewAsType(source, R.id.act_music_select_local_recyclerview, "field 'actMusicSelectLocalRecyclerview'", RecyclerView.class);
    target.actMusicSelectLocalSidebar = Utils.findRequiredViewAsType(source, R.id.act_music_select_local_sidebar, "field 'actMusicSelectLocalSidebar'", SideBar.class);
    target.actMusicSelectLocalNodata = Utils.findRequiredViewAsType(source, R.id.act_music_select_local_nodata, "field 'actMusicSelectLocalNodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.showVersion, "method 'onViewClicked'");
    // Kept so unbind can detach the listener later.
    viewShowVersion = view;
    // The debouncing listener drops clicks that arrive in quick succession, so finish is not
    // triggered repeatedly.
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
    MusicLocalSelectActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actMusicSelectLocalRecyclerview = null;
    target.actMusicSelectLocalSidebar = null;
    target.actMusicSelectLocalNodata = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // listener.
    viewShowVersion.setOnClickListener(null);
    viewShowVersion = null;
  }
}
