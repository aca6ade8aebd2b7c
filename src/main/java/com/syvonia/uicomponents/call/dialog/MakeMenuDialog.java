package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.uicomponents.R;

/**
 * The make menu at the bottom of the screen: make a video, make an audio, or cancel.
 */
public class MakeMenuDialog extends CallDialog {

    MakeMenuDialog(Context context) {
        super(context, R.layout.uic_dialog_menu);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener videoListener, audioListener, cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVideoClickListener(View.OnClickListener listener) {
            videoListener = listener;
            return this;
        }

        public Builder setAudioClickListener(View.OnClickListener listener) {
            audioListener = listener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public MakeMenuDialog build() {
            MakeMenuDialog dialog = new MakeMenuDialog(context);
            dialog.addMenuItem(R.string.uic_make_video, videoListener);
            dialog.addMenuItem(R.string.uic_make_audio, audioListener);
            dialog.setButton(R.id.dialog_cancel, R.string.uic_cancel, cancelListener);
            return dialog;
        }
    }
}
