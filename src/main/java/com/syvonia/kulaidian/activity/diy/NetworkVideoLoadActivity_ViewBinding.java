/*
 * Binds NetworkVideoLoadActivity's annotated view fields and wires its guide click, then clears
 * them again on unbind. The constructor looks up each required view under the given root view and
 * assigns it into the activity's package-visible fields. It attaches a debounced listener that
 * forwards clicks on the guide view to onClickTutorial. unbind nulls those fields and detaches the
 * listener, and it may run only once per binding.
 */
package com.syvonia.kulaidian.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvonia.kulaidian.R;
import com.syvonia.uicomponents.call.common.TitleBar;
import com.syvonia.uicomponents.call.view.DiyNetworkProgressView;

public class NetworkVideoLoadActivity_ViewBinding implements Unbinder {
    private NetworkVideoLoadActivity target;
    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View makeGuideView;

    @UiThread
    public NetworkVideoLoadActivity_ViewBinding(NetworkVideoLoadActivity target) {
        // Uses the window's decor view as the lookup root, so every id below must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetworkVideoLoadActivity_ViewBinding(final NetworkVideoLoadActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception if the id is missing or the view has another type,
        // so layout changes must keep these ids and classes.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.net_video_title_bar, "field 'titleBar'", TitleBar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.network_video_platform_recycler, "field 'recycler'", RecyclerView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.network_video_progress_layout, "field 'progressLayout'", RelativeLayout.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.network_video_progress, "field 'progressView'", DiyNetworkProgressView.class);
        target.progressPrompt = Utils.findRequiredViewAsType(source, R.id.network_video_progress_prompt, "field 'progressPrompt'", TextView.class);
        target.failGuide = Utils.findRequiredViewAsType(source, R.id.network_video_fail_guide, "field 'failGuide'", ImageView.class);
        target.makeGuideText = Utils.findRequiredViewAsType(source, R.id.network_video_make_guide_text, "field 'makeGuideText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.network_video_make_guide, "method 'onClickTutorial'");
        makeGuideView = view;
        // The debouncing listener drops a second click that arrives in quick succession, so a
        // double tap opens the tutorial once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTutorial();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkVideoLoadActivity target = this.target;
        // A second call throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recycler = null;
        target.progressLayout = null;
        target.progressView = null;
        target.progressPrompt = null;
        target.failGuide = null;
        target.makeGuideText = null;

        // Detaching the listener releases the anonymous class's reference to target.
        makeGuideView.setOnClickListener(null);
        makeGuideView = null;
    }
}
