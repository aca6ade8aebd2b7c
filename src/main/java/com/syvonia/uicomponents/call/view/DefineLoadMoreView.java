/*
 * A vertical footer for a SwipeMenuRecyclerView list that shows a spinning icon while a page loads
 * and an error text when loading fails, with a second spinner the host can show for refresh. One
 * RotateAnimation, built lazily, is shared by both spinner images. Each path that stops spinning
 * resets it and drops the reference, so the next start builds a fresh one. The list drives
 * onLoading, onLoadFinish and onLoadError, while the host calls the refresh methods and reset.
 */
package com.syvonia.uicomponents.call.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.utils.StatusBarUtils;

public class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView {

    /**
     * Null whenever nothing spins; getRotateAnimation fills it and the stop paths clear it.
     */
    private RotateAnimation rotateAnimation = null;

    private ImageView refreshProgress;
    private ImageView loadMoreProgress;
    private TextView loadMoreMessage;

    public DefineLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 设置上8dp、下14dp的padding：
        setPadding(0, StatusBarUtils.dpToPx(context, 8), 0, StatusBarUtils.dpToPx(context, 14));
        // Children are inflated straight into this layout, so the three ids looked up next must
        // exist in it.
        inflate(context, R.layout.layout_difine_load_more, this);
        refreshProgress = findViewById(R.id.load_refresh_progress);
        loadMoreProgress = findViewById(R.id.load_more_progress);
        loadMoreMessage = findViewById(R.id.load_more_message);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returns the shared animation, creating it on first use: a full turn about the view's centre
     * every 1000 ms, at constant speed, repeating without end after a 10 ms wait.
     */
    private RotateAnimation getRotateAnimation(){
        if(null == rotateAnimation) {
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setDuration(1000);//设置动画持续周期
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(10);//执行前的等待时间
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        return rotateAnimation;
    }

    public void showRefreshProgress() {
        getRotateAnimation().start();
        refreshProgress.setVisibility(VISIBLE);
        // Uses the field rather than the getter because the call above has just filled it.
        refreshProgress.setAnimation(rotateAnimation);
    }

    /**
     * Resetting and nulling the shared animation here means the next start of either spinner
     * creates a new one.
     */
    public void hideRefreshProgress() {
        refreshProgress.setVisibility(View.GONE);
        if(null != rotateAnimation) {
            rotateAnimation.reset();
            refreshProgress.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * Makes the footer visible with only the load-more spinner turning and the message hidden.
     */
    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        refreshProgress.setVisibility(GONE);
        loadMoreProgress.setVisibility(VISIBLE);
        loadMoreMessage.setVisibility(GONE);
        getRotateAnimation().start();
        loadMoreProgress.setAnimation(rotateAnimation);
    }

    /**
     * Both arguments are ignored: the footer becomes INVISIBLE, so it keeps its space in the list,
     * and both spinners stop.
     */
    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        setVisibility(INVISIBLE);
        if(null != rotateAnimation) {
            rotateAnimation.reset();
            rotateAnimation = null;
        }
        loadMoreProgress.clearAnimation();
        refreshProgress.clearAnimation();

    }

    /**
     * Back to the state before any loading, for a new list: as a finished load.
     */
    public void reset() {
        onLoadFinish(false, true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {

    }

    /**
     * Swaps the spinner for the error text, which shows errorMessage as given.
     */
    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        loadMoreProgress.setVisibility(GONE);
        loadMoreProgress.clearAnimation();
        loadMoreMessage.setVisibility(VISIBLE);
        loadMoreMessage.setText(errorMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops any spin still running when the footer leaves the window and frees the shared
        // animation.
        if(null != rotateAnimation) {
            rotateAnimation.reset();
            rotateAnimation = null;
        }

        loadMoreProgress.clearAnimation();
        refreshProgress.clearAnimation();
    }
}
