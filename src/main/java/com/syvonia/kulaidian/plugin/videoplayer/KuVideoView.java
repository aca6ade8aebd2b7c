/*
 * Shows a cover image and, while a video plays, a TextureView laid over it that renders the shared
 * VideoPlayer's output. Each play call builds a new TextureView and registers this view's hashCode
 * as the player's owner id. When the texture becomes available, its Surface is handed to the
 * player under that id. The texture is sized to fill the frame, cropped and centered along one
 * axis when the ratios differ. Proxied URLs use a fixed portrait ratio, while playUrl uses the
 * file's own width, height and rotation.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.utils.ImageUtils;

/**
 * 视屏播放器
 */
public class KuVideoView extends FrameLayout {
    /**
     * Last URL handed to the player, already proxied when it came through playWithProxy.
     */
    private String url = "";

    private TextureView textureView;
    private SimpleDraweeView coverView;

    /**
     * Wraps the current texture; it is released and cleared when the texture is destroyed.
     */
    private Surface surface;

    public KuVideoView(@NonNull Context context) {
        this(context, null);
    }

    public KuVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KuVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCoverView();
    }

    private void initCoverView() {
        // The cover is added first, so any texture view added later draws above it.
        coverView = new SimpleDraweeView(getContext());

        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(params);

        addView(coverView);
    }

    private void initTextureView() {
        // Only one texture view exists at a time; the old one is removed before its replacement is
        // added.
        if (textureView != null) {
            removeView(textureView);
        }

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                surface = new Surface(surfaceTexture);
                // This hashCode matches the one given to play(), so VideoPlayer accepts the
                // surface; a surface from any other view is ignored there.
                VideoPlayer.getInstance().setSurface(surface, KuVideoView.this.hashCode());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Unless the player is paused, the texture view is hidden so the cover shows
                // through.
                if (!VideoPlayer.getInstance().isPaused()) {
                    textureView.setVisibility(View.GONE);
                }
                if (surface != null) {
                    // Both the wrapping Surface and the SurfaceTexture are released here.
                    surface.release();
                    surface = null;
                }
                surfaceTexture.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        addView(textureView);
    }

    public void playWithProxy(String url) {
        // The texture view is created before play() so that updateTextureLayout has a view to
        // size.
        initTextureView();

        // The player receives the proxy cache server's URL, not the one passed in.
        this.url = AppContext.getProxyCacheServer().getProxyUrl(url);
        VideoPlayer.getInstance().play(this.url, hashCode());

        updateTextureLayout();
    }

    public void play(String url) {
        playWithProxy(url);
    }

    public void play(String url, int width, int height) {
        playWithProxy(url);
    }

    public void startPlay(String url, int width, int height) {
        playWithProxy(url);
    }

    public void playUrl(String url) {
        // Plays the URL as given, without the proxy, and then sizes the texture from the file's
        // metadata.
        initTextureView();

        this.url = url;
        VideoPlayer.getInstance().play(this.url, hashCode());

        applyVideoMetadata(url);
    }

    public void setBackground(String url) {
        ImageUtils.setImageUrl(coverView, url);
    }

    public void setCover(String url, int width, int height) {
        setBackground(url);
    }

    public void showCover(String url, int width, int height) {
        setBackground(url);
    }

    public void setBackgroundLocalImage(String filePath) {
        ImageUtils.setImageUrl(coverView, "file://" + filePath);
    }

    private void updateTextureLayout() {
        int w = getWidth();
        int h = getHeight();
        // The ratio is fixed at 540 by 960, which is 0.5625. In a 720 by 1600 view the view ratio
        // is 0.45, so the texture is 900 by 1600 and 90 pixels are cut from each side. In a 1080
        // by 1600 view the ratio is 0.675, so the texture is 1080 by 1920 and 160 pixels are cut
        // from top and bottom.
        float videoRatio = (float) 540 / (float) 960;
        LayoutParams layoutParams;

        if (videoRatio >= (float) w / h) {
            layoutParams = new LayoutParams((int) (videoRatio * h), h);
        } else {
            layoutParams = new LayoutParams(w, (int) (w / videoRatio));
        }
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
    }

    private void applyVideoMetadata(String url) {
        if (!TextUtils.isEmpty(url)) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(url);
                // A missing metadata value makes parseInt throw, and the catch then leaves the
                // texture's size and rotation unchanged.
                int vw = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int vh = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                int maxWidth = getWidth();
                int maxHeight = getHeight();
                float displayRatio = (float) maxWidth / maxHeight;
                LayoutParams layoutParams;

                // Example: a 1920 by 1080 file with rotation 90 in a 1080 by 1920 view gives
                // videoRatio 0.5625, equal to the display ratio. The texture is laid out 1920 wide
                // and 1080 tall, and setRotation turns it upright to fill the view exactly.
                if (rotation == 90 || rotation == 270) {
                    // the view is rotated afterwards, so width and height are swapped here
                    float videoRatio = (float) vh / vw;
                    if (videoRatio >= displayRatio) {
                        layoutParams = new LayoutParams(maxHeight, (int) (videoRatio * maxHeight));
                    } else {
                        layoutParams = new LayoutParams((int) (maxWidth / videoRatio), maxWidth);
                    }
                } else {
                    float videoRatio = (float) vw / vh;
                    if (videoRatio >= displayRatio) {
                        layoutParams = new LayoutParams((int) (videoRatio * maxHeight), maxHeight);
                    } else {
                        layoutParams = new LayoutParams(maxWidth, (int) (maxWidth / videoRatio));
                    }
                }
                layoutParams.gravity = Gravity.CENTER;
                textureView.setLayoutParams(layoutParams);

                // A TextureView rotates about its center by default, so the centered layout stays
                // centered after rotation.
                textureView.setRotation(rotation);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // The retriever is released even when parsing failed, and a failure to release is
                // only logged.
                try {
                    retr.release();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
