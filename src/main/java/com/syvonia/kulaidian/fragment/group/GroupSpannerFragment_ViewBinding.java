/*
 * Looks up GroupSpannerFragment's six bound views under a source view, assigns them to its fields,
 * and clears them on unbind. Every lookup is required, so construction fails if an id is missing
 * or its view has the wrong type. moreView is found as a plain View, which is enough because the
 * fragment only changes its visibility.
 */
package com.syvonia.kulaidian.fragment.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

public class GroupSpannerFragment_ViewBinding implements Unbinder {
    private GroupSpannerFragment target;

    @UiThread
    public GroupSpannerFragment_ViewBinding(GroupSpannerFragment target, View source) {
        this.target = target;

        target.kuquanGroupRL = Utils.findRequiredViewAsType(source, R.id.kuquan_group_rl, "field 'kuquanGroupRL'", RelativeLayout.class);
        target.groupNameTV = Utils.findRequiredViewAsType(source, R.id.group_name_TV, "field 'groupNameTV'", TextView.class);
        target.groupDescTV = Utils.findRequiredViewAsType(source, R.id.group_desc_TV, "field 'groupDescTV'", TextView.class);
        target.addGroupBtn = Utils.findRequiredViewAsType(source, R.id.kuquan_detail_join_group_btn, "field 'addGroupBtn'", TextView.class);
        target.groupIconIV = Utils.findRequiredViewAsType(source, R.id.kuquan_grouphome_icon_IV, "field 'groupIconIV'", SimpleDraweeView.class);
        target.moreView = Utils.findRequiredView(source, R.id.more_TV, "field 'moreView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupSpannerFragment target = this.target;
        // Clearing target first means unbind works once; a second call throws instead of repeating
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field is null, so view methods such as showGroupDetail must
        // not be called on the fragment.
        target.kuquanGroupRL = null;
        target.groupNameTV = null;
        target.groupDescTV = null;
        target.addGroupBtn = null;
        target.groupIconIV = null;
        target.moreView = null;
    }
}
