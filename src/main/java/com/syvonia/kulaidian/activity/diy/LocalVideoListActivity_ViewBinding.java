/*
 * Binds LocalVideoListActivity's title bar, grid, empty background and float bar. Clicks on the
 * background's save view go to onClickBackgroundSave through a debouncing listener. The save view
 * has no field on the activity and is kept here only so unbind can remove its listener. unbind
 * clears every bound field and works once; a second call throws.
 */
package com.syvonia.kulaidian.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.TitleBar;
import com.syvonia.uicomponents.call.view.HeaderGridView;

public class LocalVideoListActivity_ViewBinding implements Unbinder {

    private LocalVideoListActivity target;

    private View saveButtonView;

    @UiThread
    public LocalVideoListActivity_ViewBinding(LocalVideoListActivity activity) {
        // With no explicit root, views are looked up under the window's decor view, so
        // setContentView must already have run.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LocalVideoListActivity_ViewBinding(LocalVideoListActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.local_video_title_bar, "field 'titleBar'",
                TitleBar.class);
        target.grid = Utils.findRequiredViewAsType(source, R.id.local_video_grid, "field 'grid'", HeaderGridView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.local_video_bg_layout, "field 'background'",
                RelativeLayout.class);
        target.floatBar = Utils.findRequiredViewAsType(source, R.id.local_video_float_bar, "field 'floatBar'",
                LinearLayout.class);
        View saveButtonView = Utils.findRequiredView(source, R.id.local_video_bg_save, "method 'onClickBackgroundSave'");
        this.saveButtonView = saveButtonView;
        saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackgroundSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.grid = null;
        target.background = null;
        target.floatBar = null;

        // The listener is removed so the save view no longer calls into the activity once the
        // bindings are cleared.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
