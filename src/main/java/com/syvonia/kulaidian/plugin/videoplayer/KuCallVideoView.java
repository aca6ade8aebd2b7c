/*
 * A FrameLayout showing video from the CallVideoPlayer singleton on a TextureView. play builds a
 * fresh TextureView in place of any earlier one, asks the player to play the URL from a start
 * position under this view's hashCode, then sizes and rotates the texture from the video's
 * metadata. When the texture becomes available its Surface goes to the player under the same
 * hashCode; when it is destroyed the Surface is released and the texture hidden unless the player
 * is still playing. The constructors add no children, so the view stays empty until play is
 * called.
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
import android.widget.FrameLayout;

public class KuCallVideoView extends FrameLayout {

    /**
     * Null until the first play; replaced on each play.
     */
    private TextureView textureView;
    /**
     * Wraps the current texture; set when it becomes available, released and cleared when it is
     * destroyed.
     */
    private Surface surface;

    public KuCallVideoView(@NonNull Context context) {
        this(context, null);
    }

    public KuCallVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KuCallVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createTextureView() {

        // Removing the old texture first keeps at most one TextureView child.
        if (textureView != null) {
            removeView(textureView);
        }

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                KuCallVideoView.this.surface = new Surface(surface);
                // The hashCode ties this Surface to the same id passed with play.
                CallVideoPlayer.getInstance().setSurface(KuCallVideoView.this.surface, KuCallVideoView.this.hashCode());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The texture stays visible while the player is still playing.
                if (!CallVideoPlayer.getInstance().isPlaying()) {
                    textureView.setVisibility(GONE);
                }
                if (KuCallVideoView.this.surface != null) {
                    KuCallVideoView.this.surface.release();
                    KuCallVideoView.this.surface = null;
                }
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        addView(textureView);

    }

    public void play(String url, int position) {
        createTextureView();
        // Playback is requested before the new texture exists, so the Surface reaches the player
        // later, through the listener above.
        CallVideoPlayer.getInstance().play(url, hashCode(), position);
        // Metadata is read from the same URL; if it cannot be read, the failure is printed and the
        // texture keeps its default layout.
        adjustLayoutToVideo(url);
    }

    private void adjustLayoutToVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // Missing metadata makes parseInt throw, which lands in the catch below.
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));


                // Bounds are this view's current size, so it must already be laid out.
                int maxWidth = getWidth();
                int maxHeight = getHeight();
                float sx = (float) maxWidth / maxHeight;
                LayoutParams params;
                if (rotation != 90 && rotation != 270) {
                    float ratio = (float) width / height;
                    // Fills the view and crops the overflow: in a 1080x1920 view (sx 0.5625), a
                    // 1920x1080 video (ratio 1.78) takes the first branch and gets 3413x1920,
                    // centered with its sides cut off.
                    if (ratio >= sx) {
                        params = new LayoutParams((int) (ratio * maxHeight), maxHeight);
                    } else {
                        params = new LayoutParams(maxWidth, (int) (maxWidth / ratio));
                    }
                } else {
                    // For a quarter turn the sides are laid out swapped, so that after setRotation
                    // turns the texture about its center it covers the view the same way; hence
                    // height over width.
                    float ratio = (float) height / width;
                    if (ratio >= sx) {
                        params = new LayoutParams(maxHeight, (int) (ratio * maxHeight));
                    } else {
                        params = new LayoutParams((int) (maxWidth / ratio), maxWidth);
                    }
                }
                params.gravity = Gravity.CENTER;
                textureView.setLayoutParams(params);
                textureView.setRotation(rotation);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
