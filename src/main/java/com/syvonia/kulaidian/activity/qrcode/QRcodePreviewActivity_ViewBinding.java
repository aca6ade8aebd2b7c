/*
 * Binds QRcodePreviewActivity's two image views from its layout to the activity's fields and
 * routes clicks on both to onViewClicked. unbind reverses every assignment and detaches both
 * listeners.
 */
package com.syvonia.kulaidian.activity.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class QRcodePreviewActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private QRcodePreviewActivity target;

    /**
     * These two fields keep the clickable views so unbind can remove their listeners.
     */
    private View view2131624620;
    private View view2131624621;

    @UiThread
    public QRcodePreviewActivity_ViewBinding(QRcodePreviewActivity target) {
        // With no root given, the window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QRcodePreviewActivity_ViewBinding(final QRcodePreviewActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.toast_qrcode_simpleImage, "field 'toastQrcodeSimpleImage' and method 'onViewClicked'");
        // castView checks that the found view is a SimpleDraweeView before assigning it.
        target.toastQrcodeSimpleImage = Utils.castView(view, R.id.toast_qrcode_simpleImage, "field 'toastQrcodeSimpleImage'", SimpleDraweeView.class);
        view2131624620 = view;
        // The debouncing listener drops rapid repeated clicks before forwarding one to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same lookup, type check and click wiring for the QR image view.
        view = Utils.findRequiredView(source, R.id.toast_qrcode_qrcodeImage, "field 'toastQrcodeQrcodeImage' and method 'onViewClicked'");
        target.toastQrcodeQrcodeImage = Utils.castView(view, R.id.toast_qrcode_qrcodeImage, "field 'toastQrcodeQrcodeImage'", ImageView.class);
        view2131624621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QRcodePreviewActivity target = this.target;
        // A second call throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toastQrcodeSimpleImage = null;
        target.toastQrcodeQrcodeImage = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131624620.setOnClickListener(null);
        view2131624620 = null;
        view2131624621.setOnClickListener(null);
        view2131624621 = null;
    }
}
