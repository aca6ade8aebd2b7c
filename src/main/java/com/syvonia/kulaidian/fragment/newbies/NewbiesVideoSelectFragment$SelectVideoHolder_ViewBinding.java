/*
 * Generated view binding for a select-video grid item: the constructor looks up the item root,
 * cover, music icon and title by id in the inflated view and stores them on the holder, failing at
 * once if any is absent or of the wrong type. unbind nulls those fields and may be called only
 * once.
 */
package com.syvonia.kulaidian.fragment.newbies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class NewbiesVideoSelectFragment$SelectVideoHolder_ViewBinding implements Unbinder {
	private NewbiesVideoSelectFragment.SelectVideoHolder target;

	@UiThread
	public NewbiesVideoSelectFragment$SelectVideoHolder_ViewBinding(NewbiesVideoSelectFragment.SelectVideoHolder target, View source) {
		this.target = target;

		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.select_video_parent, "field 'rootLayout'", ConstraintLayout.class);
		target.cover = Utils.findRequiredViewAsType(source, R.id.select_video_cover, "field 'cover'", SimpleDraweeView.class);
		target.musicIcon = Utils.findRequiredViewAsType(source, R.id.select_video_music_icon, "field 'musicIcon'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.select_video_title, "field 'title'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NewbiesVideoSelectFragment.SelectVideoHolder target = this.target;
		// A second unbind finds target already null and throws, so the binding can't be cleared
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootLayout = null;
		target.cover = null;
		target.musicIcon = null;
		target.title = null;
	}
}
