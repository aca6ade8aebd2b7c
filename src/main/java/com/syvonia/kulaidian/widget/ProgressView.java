/*
 * Shows a progress indicator with a title that switches to a success or failure icon and then
 * fades away. setState drives it: running shows the view with a spinner, while success and failure
 * swap the spinner for an icon and schedule a fade-out. type chooses between two sets of title
 * strings. hideAnimator holds the pending fade-out so that a later running state can cancel it.
 */
package com.syvonia.kulaidian.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;

public class ProgressView extends FrameLayout {

    private View progressBar;
    private ImageView iconView;
    private TextView titleView;
    private AnimatorSet hideAnimator;
    public enum State {
        running,
        success,
        failure,
    }

    /**
     * 2 selects the setting titles; 1 (the default) or any other value selects the download
     * titles.
     */
    private int type = 1;

    public ProgressView(Context context) {
        super(context);
        this.initViews(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        type = 1;
        // Inflated with a null root, so the layout's own root params are dropped and addView gives
        // it FrameLayout's default match-parent params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_progress_view, null);
        this.progressBar = contentView.findViewById(R.id.progressBar);
        this.iconView = contentView.findViewById(R.id.iconView);
        this.titleView = contentView.findViewById(R.id.titleView);

        addView(contentView);
    }

    /**
     * Updates the title at once; a later running state sets the same title again.
     */
    public void setType(int t) {
        type = t;
        if (type == 2) {
            titleView.setText(R.string.detail_setting);
        } else {
            titleView.setText(R.string.detail_downloading);
        }
    }

    /**
     * A null state throws NullPointerException in the switch. Every non-null value has its own
     * case, so default is never reached.
     */
    public void setState(State state) {

        switch (state) {
            case running:
                this.show();
                progressBar.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                if (type == 2) {
                    titleView.setText(R.string.detail_setting);
                } else {
                    titleView.setText(R.string.detail_downloading);
                }
                break;
            case success:
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.icon_download_success);
                if (type == 2) {
                    titleView.setText(R.string.detail_setting_success);
                } else {
                    titleView.setText(R.string.detail_downloaded);
                }
                // Icon and title are set before hide, so they stay visible through the delay and
                // the fade.
                this.hide();
                break;
            case failure:
                progressBar.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.icon_download_failure);
                if (type == 2) {
                    titleView.setText(R.string.detail_setting_failure);
                } else {
                    titleView.setText(R.string.detail_download_failure);
                }
                this.hide();
                break;
            default:
                break;
        }
    }

    private void show() {
        // The pending fade-out's cancel callback sets GONE and alpha 1. The check below therefore
        // fades the view back in from alpha 0 over 500 ms.
        if (hideAnimator != null) {
            AnimatorSet pending = hideAnimator;
            hideAnimator = null;
            pending.cancel();
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            getShowAnim().start();
        }
    }

    private ObjectAnimator getShowAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1F);
        animator.setDuration(500);
        return animator;
    }

    private ObjectAnimator getHideAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1F, 0);
        animator.setDuration(500);
        return  animator;
    }

    private void hide() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorHide = this.getHideAnim();
        // A hidden view, for example when success is reported without a running state, appears at
        // full opacity and waits 1800 ms. An already visible view waits 1200 ms. Either way it is
        // gone 500 ms later.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            animatorHide.setStartDelay(1800);
            animatorSet.play(animatorHide);
        } else {
            animatorHide.setStartDelay(1200);
            animatorSet.play(animatorHide);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both leave the view GONE at alpha 1, so the next show starts from
                // a known state.
                System.out.println("ANIMATION: end");
                setVisibility(GONE);
                setAlpha(1F);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                System.out.println("ANIMATION: cancle");
                setVisibility(GONE);
                setAlpha(1F);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator = animatorSet;
        animatorSet.start();
    }
}
