/*
 * Binds DiyVideoPreviewActivity's views and wires three clicks: the set button to onClickSet, the
 * back button to onClickBack and the close view to onClickClose. Each clickable view is kept in a
 * field so unbind can detach its listener. The close view is kept only for that purpose, since the
 * activity has no field for it. The listeners are DebouncingOnClickListener instances, which drop
 * a click that follows another too quickly.
 */
package com.syvonia.kulaidian.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.CircularProgressButton;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.plugin.videoplayer.KuPreviewView;
import com.syvonia.uicomponents.call.button.DrawableButton;
import com.syvonia.uicomponents.call.view.TickLayout;

public class DiyVideoPreviewActivity_ViewBinding implements Unbinder {

    private DiyVideoPreviewActivity target;

    private View setButtonView;
    private View backView;
    private View closeView;

    @UiThread
    public DiyVideoPreviewActivity_ViewBinding(DiyVideoPreviewActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DiyVideoPreviewActivity_ViewBinding(DiyVideoPreviewActivity target, View source) {
        this.target = target;

        target.videoBorder = Utils.findRequiredViewAsType(source, R.id.local_preview_border, "field 'videoBorder'",
                RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.local_preview_video, "field 'videoView'",
                KuPreviewView.class);
        target.setProgress = Utils.findRequiredViewAsType(source, R.id.local_preview_progress, "field 'setProgress'",
                CircularProgressButton.class);
        // The set view is looked up once as a plain View and then cast to Button for the field, so
        // a single lookup serves both the field and the click listener. The error text names both
        // uses in case the lookup fails.
        View setButtonView = Utils.findRequiredView(source, R.id.local_preview_set, "field 'setButton' and method" +
                " 'onClickSet'");
        target.setButton = Utils.castView(setButtonView, R.id.local_preview_set, "field 'setButton'", Button.class);
        this.setButtonView = setButtonView;
        setButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls through the constructor's target parameter, not through the field that
                // unbind clears.
                target.onClickSet();
            }
        });
        target.setComplete = Utils.findRequiredViewAsType(source, R.id.local_preview_complete, "field 'setComplete'",
                TickLayout.class);
        View backView = Utils.findRequiredView(source, R.id.local_preview_back, "field 'back' and method 'onClickBack'");
        target.back = Utils.castView(backView, R.id.local_preview_back, "field 'back'", DrawableButton.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });

        // The close view has no field on the activity; only its click is bound.
        View closeView = Utils.findRequiredView(source, R.id.local_preview_close, "method 'onClickClose'");
        this.closeView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyVideoPreviewActivity target = this.target;
        // A second unbind fails here because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoBorder = null;
        target.videoView = null;
        target.setProgress = null;
        target.setButton = null;
        target.setComplete = null;
        target.back = null;

        // Listeners are removed before the view references are dropped, so these views no longer
        // call into the activity after unbind.
        setButtonView.setOnClickListener(null);
        setButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
