/*
 * Binds LocalMineVideoActivity's annotated view fields from a source view. Clicks on the delete
 * and back views are routed to onDelete and onBack through debouncing listeners. unbind reverses
 * this by nulling the fields and detaching both listeners. It may run only once, because a second
 * call finds target null and throws.
 */
package com.syvonia.kulaidian.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;

public class LocalMineVideoActivity_ViewBinding implements Unbinder {

    private LocalMineVideoActivity target;
    private View deleteView;
    private View backView;

    @UiThread
    public LocalMineVideoActivity_ViewBinding(LocalMineVideoActivity target) {
        // Without a source view, the window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalMineVideoActivity_ViewBinding(final LocalMineVideoActivity target, View source) {
        this.target = target;

        // Each description string names the field or method, so a missing or wrongly typed view
        // produces a readable error.
        target.local_title = Utils.findRequiredViewAsType(source, R.id.local_title, "field 'local_title'", TextView.class);
        target.local_recycler = Utils.findRequiredViewAsType(source, R.id.local_recycler, "field 'local_recycler'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.local_delete, "field 'local_delete' and method 'onDelete'");
        target.local_delete = Utils.castView(view, R.id.local_delete, "field 'local_delete'", ImageView.class);
        // deleteView and backView are kept only so that unbind can remove their click listeners.
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelete();
            }
        });
        target.local_not_data = Utils.findRequiredViewAsType(source, R.id.local_not_data, "field 'local_not_data'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.local_back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMineVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a later unbind fails at once instead of clearing the fields
        // a second time.
        this.target = null;

        target.local_title = null;
        target.local_recycler = null;
        target.local_delete = null;
        target.local_not_data = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
