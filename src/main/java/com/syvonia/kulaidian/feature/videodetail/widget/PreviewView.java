/*
 * Shows a preview overlay with a name label, an exit button and a ring button, and passes user
 * actions to one PreviewHandleListener. Views are bound once while constructing, whichever
 * constructor runs. Making the view VISIBLE attaches a new SmoothLayout pinned to the bottom of
 * rootLL, and any other visibility removes it. The exit button, and answer or hang-up on the slide
 * control, all report onExitClicked. The ring button reports onRingClicked. With no listener set,
 * every action is ignored.
 */
package com.syvonia.kulaidian.feature.videodetail.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.uicomponents.call.smooth.SmoothLayout;

public class PreviewView extends RelativeLayout implements View.OnClickListener, SmoothLayout.OnCallOperateListener {

    /**
     * Holds what View.inflate returns. Because the layout is attached with this view as root, that
     * return value is this PreviewView itself, so binding it fills the fields below.
     */
    private ViewGroup inflatedView;

    @BindView(R.id.preview_name)
    TextView activityAideopreviewName;

    @BindView(R.id.iv_exit)
    View exitBtn;

    @BindView(R.id.set_ring_TV)
    TextView ringTV;

    @BindView(R.id.detail_preview_Ll)
    RelativeLayout rootLL;

    /**
     * Null until the view is first made VISIBLE; after that it is the slide control most recently
     * added to rootLL.
     */
    SmoothLayout smoothLayout = null;
    private PreviewHandleListener handleListener = null;

    public PreviewView(Context context) {
        super(context);
        inflatedView = null;
        initView();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflatedView = null;

        initView();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflatedView = null;

        initView();
    }

    private void initView(){
        inflatedView = (ViewGroup)inflate(getContext(), R.layout.widget_video_preview_view, this);
        // Binding must finish before the listeners are set, since exitBtn and ringTV stay null
        // until it runs; a required id absent from the layout throws here.
        ButterKnife.bind(inflatedView);
        exitBtn.setOnClickListener(this);
        ringTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so both buttons share this one handler; any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.iv_exit:
                if(handleListener != null){
                    handleListener.onExitClicked();
                }
                break;
            case R.id.set_ring_TV:
                if(handleListener != null){
                    handleListener.onRingClicked();
                }
                break;
        }
    }

    @Override
    public void onAnswer() {
        // Answering on the slide control is handled like exit, so the listener gets the same
        // callback as from the exit button.
        if(handleListener != null){
            handleListener.onExitClicked();
        }
    }

    @Override
    public void onHangUp() {
        if(handleListener != null){
            handleListener.onExitClicked();
        }
    }

    @Override
    public void onSlideStart() {

    }

    @Override
    public void onSlideCancel() {

    }


    private void showSmoothLayout() {
        // Detaches any earlier control first, so repeated VISIBLE calls never leave two stacked in
        // rootLL.
        removeSmoothLayout();
        smoothLayout = new SmoothLayout(getContext(), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, content height, and pinned 38 dp above the bottom edge of rootLL.
        params.setMargins(0, 0, 0, DisplayUtils.dpToPx(getContext(), 38));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        smoothLayout.setLayoutParams(params);
        rootLL.addView(smoothLayout);
        // Routes the control's answer and hang-up back to onAnswer and onHangUp.
        smoothLayout.setOnCallOperateListener(this);
        smoothLayout.getLogo().setImageResource(R.drawable.ring_logo);
        // animated guide drawable, referenced by its resource id
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://com.syvonia.kulaidian/2130837859"))
                .build();
        smoothLayout.getGuide().setController(controller);
    }

    private void removeSmoothLayout() {
        if (smoothLayout != null) {
            // Clears the listener before detaching, so a removed control no longer calls back into
            // this view.
            smoothLayout.setOnCallOperateListener(null);
            rootLL.removeView(smoothLayout);
        }
    }

    @Override
    public void setVisibility(int visiblity){
        super.setVisibility(visiblity);
        // Every call rebuilds or tears down the slide control, so it is attached only while this
        // view is VISIBLE; INVISIBLE and GONE both remove it.
        if (visiblity == View.VISIBLE) {
            showSmoothLayout();
        }else {
            removeSmoothLayout();
        }
    }

    /**
     * Callbacks for the two actions this view reports; onExitClicked also covers answer and
     * hang-up from the slide control.
     */
    public interface PreviewHandleListener{
        void onExitClicked();
        void onRingClicked();
    }

    public void setPreviewName(String userName,String userIcon){
        activityAideopreviewName.setText(userName);
    }

    public void showRingButton(@StringRes int resId,boolean isRing){
        ringTV.setText(resId);
        // isRing only sets the enabled state; the button is shown either way, so a disabled button
        // stays visible with the given text.
        ringTV.setEnabled(isRing);
        ringTV.setVisibility(VISIBLE);
        // Reorders ringTV within rootLL so it draws over siblings, such as a slide control added
        // later.
        rootLL.bringChildToFront(ringTV);
    }

    public void hideRingButton(){
        // INVISIBLE keeps the button's space in the layout instead of collapsing it as GONE would.
        ringTV.setVisibility(INVISIBLE);
    }

    public void setRingButton(@StringRes int resId,boolean isRing){
        showRingButton(resId, isRing);
    }

    public void reset(){
        // Only hides the ring button; the name and the slide control are left as they are.
        hideRingButton();
    }

    public void setOnPreviewHandleListener(PreviewHandleListener listener){
        this.handleListener = listener;
    }

}
