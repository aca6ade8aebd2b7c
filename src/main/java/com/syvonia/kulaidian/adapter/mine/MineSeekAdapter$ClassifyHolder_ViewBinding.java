/*
 * Looks up each view of a ClassifyHolder's row by id and stores it in that holder's fields, then
 * clears those fields again on unbind so the holder stops referencing the views. The constructor
 * must run first, and unbind may run only once after it.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class MineSeekAdapter$ClassifyHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; set to null by unbind, which is how a repeated unbind is detected.
     */
    private MineSeekAdapter.ClassifyHolder target;

    @UiThread
    public MineSeekAdapter$ClassifyHolder_ViewBinding(MineSeekAdapter.ClassifyHolder target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view has another type, and the quoted
        // field name appears in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
        target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tvPlayCount, "field 'tvPlayCount'", TextView.class);
        target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivAvatar2, "field 'ivAvatar2'", SimpleDraweeView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineSeekAdapter.ClassifyHolder target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind fails at the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvArtist = null;
        target.tvCallCount = null;
        target.tvPlayCount = null;
        target.ivAvatar2 = null;
        target.tvName2 = null;
    }
}
