/*
 * Binds MusicRecommendFragment's section root and RecyclerView fields, and routes debounced taps
 * on the more label to gotoMusicMainPage. The label view is kept only in this object, so unbind
 * can remove its listener after nulling the fragment's fields. unbind throws if called twice,
 * because the first call clears target.
 */
package com.syvonia.kulaidian.fragment.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class MusicRecommendFragment_ViewBinding implements Unbinder {
  private MusicRecommendFragment target;

  private View callMoreView;

  @UiThread
  public MusicRecommendFragment_ViewBinding(final MusicRecommendFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.music_recommend_video_RL, "field 'rootView'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.relateCallRV, "field 'mRv'", RecyclerView.class);
    // Bound for its click only; the fragment has no field for this label.
    view = Utils.findRequiredView(source, R.id.call_more_TV, "method 'gotoMusicMainPage'");
    callMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMusicMainPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fragment fields are cleared before the listener is removed. The label reference lives
    // here, so this order still works.
    target.rootView = null;
    target.mRv = null;

    callMoreView.setOnClickListener(null);
    callMoreView = null;
  }
}
