/*
 * Generated view binding for the select fragment: the constructor finds the grid's RecyclerView by
 * id and assigns it to the fragment, failing if it is missing. unbind clears that field and throws
 * if called twice.
 */
package com.syvonia.kulaidian.fragment.newbies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class NewbiesVideoSelectFragment_ViewBinding implements Unbinder {
	private NewbiesVideoSelectFragment target;

	@UiThread
	public NewbiesVideoSelectFragment_ViewBinding(NewbiesVideoSelectFragment target, View source) {
		this.target = target;

		// Must run before initView, which sets the layout manager and adapter on this field.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.newbies_select_video_recycler, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NewbiesVideoSelectFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
