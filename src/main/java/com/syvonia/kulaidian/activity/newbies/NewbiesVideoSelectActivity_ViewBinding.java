/*
 * Binds the select activity's view fields by id and sends clicks on the stroll view to
 * onBindClick. Lookups run under a root view, the window's decor view by default, and a missing
 * view or a view of the wrong type fails with the field's name in the message. unbind clears every
 * field, removes the click listener and forbids a second call.
 */
package com.syvonia.kulaidian.activity.newbies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;

public class NewbiesVideoSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind throw.
     */
    private NewbiesVideoSelectActivity target;

    /**
     * Kept only so unbind can remove the click listener it sets.
     */
    private View strollView;

    @UiThread
    public NewbiesVideoSelectActivity_ViewBinding(NewbiesVideoSelectActivity target) {
        // Uses the decor view as the search root, so it must run after setContentView has placed
        // the layout in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewbiesVideoSelectActivity_ViewBinding(final NewbiesVideoSelectActivity target, View source) {
        this.target = target;

        View view;
        target.parent = Utils.findRequiredViewAsType(source, R.id.newbies_parent, "field 'parent'", ConstraintLayout.class);
        target.setTitleLayout = Utils.findRequiredViewAsType(source, R.id.newbies_select_video_set_layout, "field 'setTitleLayout'", LinearLayout.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.newbies_select_video_subtitle, "field 'subTitle'", TextView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.newbies_select_video_indicator, "field 'indicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.newbies_select_video_viewpager, "field 'viewPager'", ViewPager.class);
        // The description names both the field and the method, so a failed lookup shows both
        // places that depend on this view.
        view = Utils.findRequiredView(source, R.id.newbies_select_video_stroll, "field 'stroll' and method 'onBindClick'");
        target.stroll = Utils.castView(view, R.id.newbies_select_video_stroll, "field 'stroll'", TextView.class);
        strollView = view;
        // DebouncingOnClickListener filters out repeated clicks fired in quick succession, so
        // onBindClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                 target.onBindClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewbiesVideoSelectActivity target = this.target;
        // A second call throws IllegalStateException because the target was already cleared.
        if (target == null) {
             throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that any later call fails at the check above.
        this.target = null;

        target.parent = null;
        target.setTitleLayout = null;
        target.subTitle = null;
        target.indicator = null;
        target.viewPager = null;
        target.stroll = null;

        // Removing the listener drops the view's reference to this binding and its target
        // activity.
        strollView.setOnClickListener(null);
        strollView = null;
    }
}
