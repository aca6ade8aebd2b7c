/*
 * Shows a splash ad image loaded with Fresco and reports its lifecycle to a SplashADListener.
 * loadImage starts the load. Once the final image is set, a countdown timer reports exposure,
 * ticks and dismissal; a failed load reports onNoAD instead. Clicks on the image report
 * onADClicked, and the view passed to loadImage becomes a skip control during the countdown. The
 * listener field is read at each callback, so it may be set before or after loadImage, and each
 * callback is skipped while it is null.
 */
package com.syvonia.kulaidian.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.splash.SplashADListener;
import com.syvonia.kulaidian.R;

public class GDTAdViewer extends RelativeLayout {

    private SimpleDraweeView adImageView;
    /**
     * Null by default and checked before every use, so the view works without a listener and only
     * drops the events.
     */
    SplashADListener adListener = null;
    private CountDownTimer countDownTimer;


    public GDTAdViewer(Context context) {
        super(context);
        this.initView();
    }

    public GDTAdViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public GDTAdViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }


    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this, so ad_IV
        // is looked up among the new children.
        View contentView = inflate(getContext(), R.layout.widget_splash_ad, this);
        adImageView = contentView.findViewById(R.id.ad_IV);
        adImageView.setOnClickListener(view -> {
            if (adListener != null) {
                adListener.onADClicked();
            }
        });
    }

    /**
     * view may be null, in which case no skip control is wired. Animations are not auto-played,
     * and the image is center-cropped to fill the view.
     */
    public void loadImage(String url, View view) {
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(false)
                .build();
        adImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        draweeController.addControllerListener(new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {

                // Runs only after the final image is set: a 5 s countdown ticking every second, so
                // onADTick receives about 5000, 4000, ... ms left, and onFinish reports
                // onADDismissed. Each final image set starts a new timer. A skip or the view's
                // detach cancels it.
                countDownTimer = new CountDownTimer(5*1000, 1000) {
                    boolean exposed = false;
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The click listener is set again on every tick with the same effect:
                        // cancel() stops later ticks and onFinish, then the click itself reports
                        // onADDismissed.
                        if (view != null) {
                            view.setOnClickListener(v -> {
                                cancel();
                                if (adListener != null) {
                                    adListener.onADDismissed();
                                }
                            });
                        }

                        // exposed is set even when there is no listener, so onADExposure and
                        // onADPresent fire at most once per timer, on its first tick.
                        if (adListener != null && !exposed) {
                            adListener.onADExposure();
                            adListener.onADPresent();
                        }
                        exposed = true;
                        if (adListener != null) {
                            adListener.onADTick(millisUntilFinished);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (adListener != null) {
                            adListener.onADDismissed();
                        }
                    }
                }.start();

            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load reports onNoAD with a null error and starts no timer.
                if (adListener != null) {
                    adListener.onNoAD(null);
                }
            }

            @Override
            public void onRelease(String id) {

            }
        });
        adImageView.setController(draweeController);
    }

    public void setAdListener(SplashADListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // countDownTimer stays null until a final image has been set, and only the most recent
        // timer is held, so only that one is cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
