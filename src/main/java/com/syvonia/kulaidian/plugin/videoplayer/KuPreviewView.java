/*
 * A FrameLayout showing video from the VideoPlayer singleton on a TextureView, with remote videos
 * fetched through AppContext's proxy cache server. playUrl plays the proxy URL at once: if the
 * video is already cached it sizes the texture from the cached file straight away, otherwise it
 * registers a CacheListener that sizes it from the partly downloaded file once more than 1 percent
 * is there, then unregisters itself. playLocalFile plays a path directly and sizes first. A
 * pending listener is dropped before each new play, unregistered on detach and registered again on
 * attach. OnVideoMeasureListener receives the raw video size whenever sizing succeeds.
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

import com.danikula.videocache.CacheListener;
import com.syvonia.kulaidian.AppContext;

import java.io.File;

public class KuPreviewView extends FrameLayout {

    private TextureView textureView;
    private Surface surface;
    /**
     * Receives the metadata width and height before any rotation is applied.
     */
    private OnVideoMeasureListener onVideoMeasureListener;
    /**
     * Listener still waiting for cache data; null when the video was cached, after it has fired,
     * or after release.
     */
    private CacheListener cacheListener;
    /**
     * The original, not proxy, URL the listener was registered under, needed to unregister it.
     */
    private String cacheListenerUrl;

    public interface OnVideoMeasureListener {
        void onVideoMeasured(int width, int height);
    }

    public KuPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public KuPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KuPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createTextureView() {

        if (textureView != null) {
            removeView(textureView);
        }

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                KuPreviewView.this.surface = new Surface(surface);
                VideoPlayer.getInstance().setSurface(KuPreviewView.this.surface, KuPreviewView.this.hashCode());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (!VideoPlayer.getInstance().isPlaying()) {
                    textureView.setVisibility(GONE);
                }
                if (KuPreviewView.this.surface != null) {
                    KuPreviewView.this.surface.release();
                    KuPreviewView.this.surface = null;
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

    public void playLocalFile(String url) {
        createTextureView();
        releaseCacheListener();
        adjustLayoutToVideo(url);
        // Unlike playUrl, this skips the proxy and sizes the texture before playback starts.
        VideoPlayer.getInstance().play(url, hashCode());
    }

    public void setVideoUrl(String url) {
        // Same path as playUrl.
        playUrl(url);
    }

    public void setOnReadyListener(VideoPlayer.PlayerCallback listener) {
        // The callback is set on the shared VideoPlayer, not on this view.
        VideoPlayer.getInstance().setCallback(listener);
    }

    public void setOnVideoMeasureListener(OnVideoMeasureListener listener) {
        onVideoMeasureListener = listener;
    }

    private void releaseCacheListener() {
        // Clearing the field also makes a late callback from the old listener fail the identity
        // check in playUrl.
        if (cacheListener != null) {
            AppContext.getProxyCacheServer().unregisterCacheListener(cacheListener, cacheListenerUrl);
            cacheListener = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cacheListener != null) {
            AppContext.getProxyCacheServer().unregisterCacheListener(cacheListener, cacheListenerUrl);
            // The field survives detach, so attaching again registers the listener once more;
            // unregistering first covers the case where it is still registered.
            AppContext.getProxyCacheServer().registerCacheListener(cacheListener, cacheListenerUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cacheListener != null) {
            // The field is kept so onAttachedToWindow can register it again.
            AppContext.getProxyCacheServer().unregisterCacheListener(cacheListener, cacheListenerUrl);
        }
    }

    public void playUrl(final String url) {
        createTextureView();
        releaseCacheListener();
        final String proxyUrl = AppContext.getProxyCacheServer().getProxyUrl(url);
        // The cache is checked with the original URL, not the proxy one.
        if (AppContext.getProxyCacheServer().isCached(url)) {
            adjustLayoutToVideo(proxyUrl.replace("file://", ""));
            VideoPlayer.getInstance().play(proxyUrl, hashCode());
        } else {
            // Playback starts at once; sizing waits for cache data.
            VideoPlayer.getInstance().play(proxyUrl, hashCode());
            cacheListenerUrl = url;
            cacheListener = new CacheListener() {
                @Override public void onCacheAvailable(File file, String cacheUrl, int percentsAvailable) {
                    // Needs at least 2 percent; the identity check ignores calls from a listener
                    // that has been replaced or released.
                    if (percentsAvailable > 1 && this == cacheListener) {
                        // If the partial file cannot be read yet, the failure is caught inside and
                        // the listener is still removed below, so sizing is tried only once.
                        adjustLayoutToVideo(file.getAbsolutePath());
                        AppContext.getProxyCacheServer().unregisterCacheListener(this, url);
                        cacheListener = null;
                    }
                }
            };
            // Registered under the original URL, matching cacheListenerUrl.
            AppContext.getProxyCacheServer().registerCacheListener(cacheListener, url);
        }
    }

    private void adjustLayoutToVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // Called only after all three values parse, so failed sizing never reaches the
                // listener.
                if (onVideoMeasureListener != null) {
                    onVideoMeasureListener.onVideoMeasured(width, height);
                }

                int maxWidth = getWidth();
                int maxHeight = getHeight();
                float sx = (float) maxWidth / maxHeight;
                LayoutParams params;
                if (rotation != 90 && rotation != 270) {
                    float ratio = (float) width / height;
                    // Same fill-and-crop choice as the other player views: the side that matches
                    // the view is pinned and the other overflows, centered.
                    if (ratio >= sx) {
                        params = new LayoutParams((int) (ratio * maxHeight), maxHeight);
                    } else {
                        params = new LayoutParams(maxWidth, (int) (maxWidth / ratio));
                    }
                } else {
                    // Quarter-turn videos are laid out with sides swapped so that setRotation
                    // below brings them upright at the right size.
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
