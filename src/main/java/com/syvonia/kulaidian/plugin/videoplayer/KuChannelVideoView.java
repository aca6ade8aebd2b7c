/*
 * A video display that stacks a full-size background image under a TextureView and hands that
 * view's Surface to the VideoPlayerManager singleton, tagged with this view's hashCode. There are
 * two entry points. playWithSize routes the URL through the video-cache proxy and uses the
 * caller's size. setVideoUrl uses the raw URL and reads the size and rotation from the media
 * metadata. Both first clear the first-frame flag and rebuild the TextureView, because the sizing
 * code writes layout params to that view. The sizing always fills the view and centers the
 * overflow, which acts like a center crop.
 */
package com.syvonia.kulaidian.plugin.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.danikula.videocache.PreCacheModuleInitialization;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.utils.ImageLoader;

public class KuChannelVideoView extends FrameLayout {
    /**
     * Added at child index 0, so it stays behind each TextureView added later and shows whenever
     * the texture is hidden.
     */
    private ImageView backgroundView;
    private Surface surface;
    private TextureView textureView;
    private String url = "";

    private boolean firstFrameShown = false;

    interface FirstFrameListener {
        public void onFirstFrame();
    }

    private FirstFrameListener firstFrameListener = null;

    public KuChannelVideoView(@NonNull Context context) {

        this(context, null);
    }

    public KuChannelVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KuChannelVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackgroundView();
    }


    private void initBackgroundView() {
        backgroundView = new ImageView(getContext());
        backgroundView.setContentDescription("播放器背景图.");
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(parm);

        // Index 0 keeps this image beneath the video layer.
        addView(backgroundView, 0);
    }

    /**
     * Removes the old TextureView so only one is attached. The new one is appended last, above the
     * background, and gets its Surface only when its SurfaceTexture becomes available.
     */
    public void resetTextureView() {
        if (textureView != null) {
            removeView(textureView);
        }

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The Surface is kept in a field so the size-change and destroy callbacks can
                // reuse it and release it.
                surface = new Surface(surfaceTexture);
                VideoPlayerManager.getInstance().setSurface(surface, KuChannelVideoView.this.hashCode());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                // Sends the same Surface again so the manager picks up the new size for this
                // view's hashCode.
                VideoPlayerManager.getInstance().setSurface(surface, KuChannelVideoView.this.hashCode());
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                // When playback has stopped, hiding the texture lets the background image show
                // through.
                if (!VideoPlayerManager.getInstance().isPlaying()) {
                    textureView.setVisibility(View.GONE);
                }

                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                surfaceTexture.release();
                // Returning true tells TextureView the texture is already released here and it
                // must not release it again.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                // Fires at most once until firstFrameShown is cleared again, which playWithSize
                // and setVideoUrl do.
                if (firstFrameListener != null && !firstFrameShown) {
                    firstFrameListener.onFirstFrame();
                }
                firstFrameShown = true;
            }
        });

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        addView(textureView);
    }

    public void setFirstFrameListener(FirstFrameListener listener) {
        firstFrameListener = listener;
    }

    public void playWithSize(String url, int width, int height) {
        firstFrameShown = false;
        resetTextureView();

        // The cache proxy returns a local URL that playback goes through. setVideoUrl skips this
        // step.
        this.url = PreCacheModuleInitialization.getProxy(AppContext.getInstance()).getProxyUrl(url);

        VideoPlayerManager.getInstance().setDataSource(this.url, hashCode());
        // Relies on the view already having a size, because applyVideoSize reads getWidth and
        // getHeight.
        applyVideoSize(width, height);

        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setVideoUrl(String url) {
        // 更换视频源，需要新建 TextureView
        firstFrameShown = false;
        resetTextureView();

        this.url = url;
        VideoPlayerManager.getInstance().setDataSource(this.url, hashCode());
        applySizeFromMetadata(url);
    }

    public void setBackground(String backgroundUrl) {
        ImageLoader.load(getContext(), backgroundView, backgroundUrl);
    }

    public void setBackgroundLocalImage(String backgroundUrl) {
        ImageLoader.loadLocal(getContext(), backgroundView, backgroundUrl);
    }

    /**
     * A zero width or height falls back to 540x960, a 9:16 portrait ratio.
     */
    private void applyVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            videoHeight = 960;
            videoWidth = 540;
        }

        //首先记住 view 的大小
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        //视频的宽高比
        float videoRatio = (float) videoWidth / (float) videoHeight;
        //view 的宽高比
        float viewRatio = (float) viewWidth / (float) viewHeight;
        LayoutParams params = null;
        // Example: a 1920x1080 video (ratio 1.778) in a 1080x1920 view (ratio 0.5625) gets params
        // of 3413x1920, centered, so the sides are cut off.
        if (videoRatio >= viewRatio) { //说明视频过宽 ，则需要把高度设置为窗口大小
            params = new LayoutParams((int) (viewHeight * videoRatio), viewHeight);
        } else {//说明视频过高 ，则需要把宽度设置为窗口大小
            // Example: a 540x960 video (ratio 0.5625) in a 1080x1080 view gets params of
            // 1080x1920, so the top and bottom are cut off.
            params = new LayoutParams(viewWidth, (int) (viewWidth / videoRatio));
        }

        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
    }


    /**
     * Opens the media with MediaMetadataRetriever. If any of the three keys is missing, parseInt
     * throws, the exception is caught, and the layout and rotation stay unchanged.
     */
    private void applySizeFromMetadata(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(url);

            int videoWidth = Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotateDegrees = Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            //首先记住 view 的大小
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            //视频的宽高比
            float videoRatio;
            //view 的宽高比
            float viewRatio = (float) viewWidth / (float) viewHeight;

            LayoutParams params;
            // For a 90 or 270 degree rotation the stored width and height are swapped, so the
            // ratio is height over width, and the params are set before rotation. Example: a
            // stored 1920x1080 file at 90 degrees in a 1080x1920 view gets 1920x1080 params, which
            // appear as 1080x1920 after rotating.
            if (rotateDegrees == 90 || rotateDegrees == 270){ //竖版

                videoRatio = (float) videoHeight /(float)videoWidth;
                if (videoRatio >= viewRatio) {
                    params = new LayoutParams(viewHeight, (int)(viewHeight * videoRatio));
                }else{
                    params = new LayoutParams((int)(viewWidth /videoRatio),viewWidth);
                }

            }else { //非竖版

                videoRatio = (float) videoWidth / (float) videoHeight;
                if (videoRatio >= viewRatio) {
                    params = new LayoutParams((int) (viewHeight * videoRatio), viewHeight);
                } else {
                    params = new LayoutParams(viewWidth, (int) (viewWidth / videoRatio));
                }
            }

            params.gravity = Gravity.CENTER;
            textureView.setLayoutParams(params);
            // Rotation uses the default pivot at the view center, so the centered params stay
            // centered.
            textureView.setRotation(rotateDegrees);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed on both success and failure.
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
