/*
 * Fills PreviewView's four bound view fields by looking up each id under a source view, and sets
 * them back to null on unbind. Every lookup is required, so a layout that lacks one of these ids,
 * or holds a view of the wrong type under one, fails during construction instead of leaving a null
 * field.
 */
package com.syvonia.kulaidian.feature.videodetail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class PreviewView_ViewBinding implements Unbinder {
    private PreviewView target;

    @UiThread
    public PreviewView_ViewBinding(PreviewView target) {
        // Uses the target itself as the search root, which fits a custom view whose layout is
        // inflated into itself.
        this(target, target);
    }

    @UiThread
    public PreviewView_ViewBinding(PreviewView target, View source) {
        this.target = target;

        target.activityAideopreviewName = Utils.findRequiredViewAsType(source, R.id.preview_name, "field 'activityAideopreviewName'", TextView.class);
        target.exitBtn = Utils.findRequiredView(source, R.id.iv_exit, "field 'exitBtn'");
        target.ringTV = Utils.findRequiredViewAsType(source, R.id.set_ring_TV, "field 'ringTV'", TextView.class);
        target.rootLL = Utils.findRequiredViewAsType(source, R.id.detail_preview_Ll, "field 'rootLL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewView target = this.target;
        // Clearing target first means a second unbind throws; once unbound, the view fields are
        // null and methods such as showRingButton must not run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityAideopreviewName = null;
        target.exitBtn = null;
        target.ringTV = null;
        target.rootLL = null;
    }
}
