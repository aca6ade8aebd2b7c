package com.syvonia.kulaidian.service.download.diy;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Gives each saved video that has no audio file its own: the video's sound track is copied out
 * into the audio path it is mapped to (video path -> audio path). Each video reports
 * "succeed" or "failed" with both paths.
 */
public class AudioDownloadTask extends AsyncTask<Void, String[], Void> {

    public interface Callback {
        void onDownloadFinished(String result, String oldUri, String newUri);
    }

    private final Map<String, String> urls;
    private final Callback callback;

    public AudioDownloadTask(Map<String, String> urls, Callback callback) {
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            boolean ok = extractAudio(entry.getKey(), entry.getValue());
            publishProgress(new String[]{ok ? "succeed" : "failed", entry.getKey(), entry.getValue()});
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String[]... values) {
        callback.onDownloadFinished(values[0][0], values[0][1], values[0][2]);
    }

    private static boolean extractAudio(String videoPath, String audioPath) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                return false;
            }
            new File(audioPath).getParentFile().mkdirs();
            extractor.selectTrack(track);
            muxer = new MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int out = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(out, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
