package com.syvonia.uicomponents.call.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.syvonia.uicomponents.R;

/**
 * The "set" result: the call show is set, with the video playing, muted and looping; a tap on
 * the video closes the dialog and hands the tap on (the callers open the call preview).
 */
public class CallDialogBuilder {

    public interface CallDialogListener {
        void onClick(View view);
    }

    private final Activity activity;
    private CallDialogListener listener;
    private String videoUrl;

    private CallDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static CallDialogBuilder with(Activity activity) {
        return new CallDialogBuilder(activity);
    }

    public CallDialogBuilder setListener(CallDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CallDialogBuilder setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public void show() {
        CallDialog dialog = new CallDialog(activity, R.layout.uic_dialog_call_set);
        dialog.setText(R.id.dialog_title, R.string.uic_set_success_title)
                .setText(R.id.dialog_message, R.string.uic_call_set_message)
                .setButton(R.id.dialog_confirm, R.string.uic_ok, null);
        VideoView video = dialog.findViewById(R.id.call_video);
        video.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        if (videoUrl != null) {
            video.setOnPreparedListener(player -> {
                player.setLooping(true);
                player.setVolume(0, 0);
            });
            // A video that can't play leaves the frame empty instead of showing the error box.
            video.setOnErrorListener((player, what, extra) -> true);
            video.setVideoPath(videoUrl);
            video.start();
        }
        dialog.show();
    }
}
