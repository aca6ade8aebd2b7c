/*
 * A video preview that layers a TextureView fed by the VideoPreviewPlayer singleton over a cover
 * image. The cover, a SimpleDraweeView added at construction, fills the view center-cropped and is
 * loaded through ImageUtils by setBackground or setBackgroundLocalImage. play replaces the
 * TextureView, starts playback under this view's hashCode and fits the texture to the video's size
 * and rotation. Each TextureView is added after the cover, so it draws on top; when its texture is
 * destroyed and the player has stopped it is hidden, leaving the cover visible.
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
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.utils.ImageUtils;

public class KuVideoPreviewView extends FrameLayout {


    /**
     * Created once and kept as the bottom child, since every TextureView is added after it.
     */
    private SimpleDraweeView coverImage;
    /**
     * Null until the first play; replaced on each play.
     */
    private TextureView textureView;
    /**
     * Wraps the current texture; released and cleared when the texture is destroyed.
     */
    private Surface surface;

    public KuVideoPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public KuVideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KuVideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cover is added before any texture, so it sits underneath.
        createCoverImage();
    }

    private void createCoverImage() {
        coverImage = new SimpleDraweeView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        coverImage.setLayoutParams(params);
        addView(coverImage);
    }

    private void createTextureView() {
        // Only the old texture is removed; the cover stays.
        if (textureView != null) {
            removeView(textureView);
        }

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // VideoPreviewPlayer gets the Surface tagged with this view's hashCode; it is
                // released when the texture is destroyed.
                KuVideoPreviewView.this.surface = new Surface(surface);
                VideoPreviewPlayer.getInstance().setSurface(KuVideoPreviewView.this.surface, KuVideoPreviewView.this.hashCode());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Hiding the stopped texture lets the cover image show through.
                if (!VideoPreviewPlayer.getInstance().isPlaying()) {
                    textureView.setVisibility(GONE);
                }
                if (KuVideoPreviewView.this.surface != null) {
                    KuVideoPreviewView.this.surface.release();
                    KuVideoPreviewView.this.surface = null;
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

    public void play(String url) {
        createTextureView();
        // Playback is requested before the new texture exists; the Surface is handed over later by
        // the listener above.
        VideoPreviewPlayer.getInstance().play(url, hashCode());
        // Metadata comes from the same URL; a failure is printed and the texture keeps its default
        // layout.
        adjustLayoutToVideo(url);
    }

    public void setBackground(String url) {
        ImageUtils.setImageUrl(coverImage, url);
    }

    public void setBackgroundLocalImage(String path) {
        ImageUtils.setImageUrl(coverImage, "file://" + path);
    }

    private void adjustLayoutToVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Missing metadata makes parseInt throw, caught below.
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));


                // Bounds are this view's current size, so it must already be laid out.
                int maxWidth = getWidth();
                int maxHeight = getHeight();
                float sx = (float) maxWidth / maxHeight;
                LayoutParams params;
                if (rotation != 90 && rotation != 270) {
                    float ratio = (float) width / height;
                    // Fills the view and crops the overflow: a 1280x720 video (ratio 1.78) in a
                    // 720x720 view (sx 1) becomes 1280x720, centered with its sides cut off.
                    if (ratio >= sx) {
                        params = new LayoutParams((int) (ratio * maxHeight), maxHeight);
                    } else {
                        params = new LayoutParams(maxWidth, (int) (maxWidth / ratio));
                    }
                } else {
                    // For 90 or 270 degrees the sides are laid out swapped so that setRotation
                    // below turns the texture into the same filled shape.
                    float ratio = (float) height / width;
                    if (ratio >= sx) {
                        params = new LayoutParams(maxHeight, (int) (ratio * maxHeight));
                    } else {
                        params = new LayoutParams((int) (maxWidth / ratio), maxWidth);
                    }
                }
                params.gravity = Gravity.CENTER;
                textureView.setLayoutParams(params);
                // Rotation is applied about the texture's center, which Gravity.CENTER keeps at
                // the view's center.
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
