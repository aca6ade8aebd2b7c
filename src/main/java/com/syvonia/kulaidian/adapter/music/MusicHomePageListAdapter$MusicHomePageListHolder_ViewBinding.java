/*
 * Binds and releases the two views of one list-item holder. The constructor looks up the cover
 * image and the count text inside the inflated item view and stores them on the holder. unbind
 * clears them so the holder no longer references those views.
 */
package com.syvonia.kulaidian.adapter.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class MusicHomePageListAdapter$MusicHomePageListHolder_ViewBinding implements Unbinder {
  private MusicHomePageListAdapter.MusicHomePageListHolder target;

  @UiThread
  public MusicHomePageListAdapter$MusicHomePageListHolder_ViewBinding(MusicHomePageListAdapter.MusicHomePageListHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id in source; the quoted text names
    // the field in the failure message.
    target.cover = Utils.findRequiredViewAsType(source, R.id.music_home_page_list_cover, "field 'cover'", SimpleDraweeView.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.music_home_page_list_hot_text, "field 'hot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomePageListAdapter.MusicHomePageListHolder target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.hot = null;
  }
}
