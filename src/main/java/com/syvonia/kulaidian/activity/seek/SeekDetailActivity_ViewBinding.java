/*
 * Binds SeekDetailActivity's three view fields from their ids and sends clicks on the back view to
 * onBack; unbind clears those fields and the click listener.
 */
package com.syvonia.kulaidian.activity.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class SeekDetailActivity_ViewBinding implements Unbinder {
    private SeekDetailActivity target;

    private View backView;

    @UiThread
    public SeekDetailActivity_ViewBinding(SeekDetailActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeekDetailActivity_ViewBinding(final SeekDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or of the wrong type.
        target.detailRecycler = Utils.findRequiredViewAsType(source, R.id.seek_video_recycler, "field 'detailRecycler'", RecyclerView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.seek_detail_background, "field 'background'", ImageView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.seek_video_loading, "field 'loading'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.seek_detail_back, "method 'onBack'");
        backView = view;
        // Repeated clicks are dropped until the next main-thread post, so a double tap calls
        // onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeekDetailActivity target = this.target;
        // Only the first unbind succeeds, because target is cleared afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailRecycler = null;
        target.background = null;
        target.loading = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
