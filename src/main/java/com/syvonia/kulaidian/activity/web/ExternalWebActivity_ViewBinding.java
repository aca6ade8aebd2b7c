/*
 * Binds the title bar and web container of ExternalWebActivity by id and clears them again on
 * unbind. The activity's annotated fields are therefore set once construction ends and null after
 * unbind.
 */
package com.syvonia.kulaidian.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.TitleBar;

public class ExternalWebActivity_ViewBinding implements Unbinder {
    private ExternalWebActivity target;

    @UiThread
    public ExternalWebActivity_ViewBinding(ExternalWebActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExternalWebActivity_ViewBinding(ExternalWebActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'titleBar'", TitleBar.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExternalWebActivity target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.container = null;
    }
}
