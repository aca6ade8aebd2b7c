/*
 * Binds RecommendCommentActivity's date label, send button, input box, comment list and error
 * layout from its layout to the activity's fields. It routes clicks on the send button and on the
 * showVersion view to onViewClicked. unbind nulls those fields and detaches both listeners, and a
 * second unbind call throws.
 */
package com.syvonia.kulaidian.activity.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.button.StateButton;

public class RecommendCommentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private RecommendCommentActivity target;

    /**
     * These two fields keep the two clickable views so unbind can remove their listeners.
     */
    private View view2131624539;
    private View view2131624239;

    @UiThread
    public RecommendCommentActivity_ViewBinding(RecommendCommentActivity target) {
        // With no root given, the window's decor view is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendCommentActivity_ViewBinding(final RecommendCommentActivity target, View source) {
        this.target = target;

        View view;
        // Looks up the view and checks its type in one step, failing with an error naming the
        // field if the id is missing.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_recommend_comment_sendButton, "field 'actRecommendCommentSendButton' and method 'onViewClicked'");
        // The send button is needed both as a field and as a click source, so it is found once and
        // then cast.
        target.actRecommendCommentSendButton = Utils.castView(view, R.id.act_recommend_comment_sendButton, "field 'actRecommendCommentSendButton'", StateButton.class);
        view2131624539 = view;
        // The debouncing listener drops rapid repeated clicks before forwarding one to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.actRecommendCommentEditText = Utils.findRequiredViewAsType(source, R.id.act_recommend_comment_editText, "field 'actRecommendCommentEditText'", EditText.class);
        target.actRecommendCommentRecyclerview = Utils.findRequiredViewAsType(source, R.id.act_recommend_comment_recyclerview, "field 'actRecommendCommentRecyclerview'", SwipeMenuRecyclerView.class);
        // The error layout is bound only as a field, with no click handling.
        target.fragmentHomeRecommendContextNeterror = Utils.findRequiredViewAsType(source, R.id.fragment_home_recommend_context_neterror, "field 'fragmentHomeRecommendContextNeterror'", LinearLayout.class);
        // The showVersion view gets only a click listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.showVersion, "method 'onViewClicked'");
        view2131624239 = view;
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
        RecommendCommentActivity target = this.target;
        // A second call throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled so the activity no longer references the views.
        target.tvDate = null;
        target.actRecommendCommentSendButton = null;
        target.actRecommendCommentEditText = null;
        target.actRecommendCommentRecyclerview = null;
        target.fragmentHomeRecommendContextNeterror = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131624539.setOnClickListener(null);
        view2131624539 = null;
        view2131624239.setOnClickListener(null);
        view2131624239 = null;
    }
}
