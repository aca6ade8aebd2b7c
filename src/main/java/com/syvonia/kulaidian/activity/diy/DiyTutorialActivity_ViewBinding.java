/*
 * Binds DiyTutorialActivity's title bar and web container from a view tree and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as that tree, and a missing
 * or wrongly typed view fails during the lookup.
 */
package com.syvonia.kulaidian.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.TitleBar;

public class DiyTutorialActivity_ViewBinding implements Unbinder {

    private DiyTutorialActivity target;

    @UiThread
    public DiyTutorialActivity_ViewBinding(DiyTutorialActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DiyTutorialActivity_ViewBinding(DiyTutorialActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tutorial_title_bar, "field 'titleBar'",
                TitleBar.class);
        target.webLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_web_layout, "field 'webLayout'",
                FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyTutorialActivity target = this.target;
        if (target == null) {
            // target is nulled by the first unbind, so a second call fails here rather than
            // passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.webLayout = null;
    }
}
