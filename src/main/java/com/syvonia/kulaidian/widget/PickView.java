/*
 * Stacks three centered images: a circle, a disc and a pick, with the disc and the pick filling
 * the frame. onMeasure then forces the circle into a square 70% of the width, whatever the size of
 * its drawable.
 */
package com.syvonia.kulaidian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonia.kulaidian.R;

public class PickView extends FrameLayout {

    ImageView discImage = null;
    ImageView pickImage = null;
    ImageView circleImage = null;

    public PickView(Context context) {
        super(context);
        this.initViews(context);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public PickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        discImage = new ImageView(context);
        pickImage = new ImageView(context);
        circleImage = new ImageView(context);

        FrameLayout.LayoutParams discLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams pickLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams circleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        discLayoutParams.gravity = Gravity.CENTER;
        pickLayoutParams.gravity = Gravity.CENTER;
        circleLayoutParams.gravity = Gravity.CENTER;
        discImage.setLayoutParams(discLayoutParams);
        pickImage.setLayoutParams(pickLayoutParams);
        circleImage.setLayoutParams(circleLayoutParams);

        discImage.setImageResource(R.drawable.widget_pick_disc);
        pickImage.setImageResource(R.drawable.widget_pick);
        circleImage.setImageResource(R.drawable.widget_pick_circle);

        // Children added later draw on top, so the circle lies under the disc and the pick lies
        // above both.
        addView(circleImage);
        addView(discImage);
        addView(pickImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the square measurement below replaces the one FrameLayout
        // gave the circle, and layout then centers it by gravity. Example: a 400 px width spec
        // gives a 280x280 circle. The width is taken from the spec's size whatever its mode, and
        // the height spec is ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int circleSpec = MeasureSpec.makeMeasureSpec((int)(width * 0.7f), MeasureSpec.EXACTLY);
        circleImage.measure(circleSpec, circleSpec);
    }
}
