package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * Grabs a video from a short-video platform: the grab button and the tutorial link hand the tap
 * to the caller and leave the dialog open; the close button closes it first.
 */
public class LoadingDialog2 extends CallDialog {

    LoadingDialog2(Context context) {
        super(context, R.layout.uic_dialog_grab);
        setText(R.id.dialog_title, R.string.uic_grab_title).setText(R.id.dialog_message, R.string.uic_grab_message)
                .setText(R.id.grab_video_grab_bt, R.string.uic_grab_button)
                .setText(R.id.grab_video_course, R.string.uic_tutorial_open);
        setCanceledOnTouchOutside(false);
    }

    public static class GrabVideoDialogBuilder {
        private final Context context;
        private View.OnClickListener closeListener, grabListener, courseListener;

        public GrabVideoDialogBuilder(Context context) {
            this.context = context;
        }

        public GrabVideoDialogBuilder setCloseListener(View.OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        public GrabVideoDialogBuilder setGrabListener(View.OnClickListener listener) {
            grabListener = listener;
            return this;
        }

        public GrabVideoDialogBuilder setCourseListener(View.OnClickListener listener) {
            courseListener = listener;
            return this;
        }

        public LoadingDialog2 build() {
            LoadingDialog2 dialog = new LoadingDialog2(context);
            dialog.findViewById(R.id.grab_video_close).setOnClickListener(v -> {
                dialog.dismiss();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            });
            dialog.findViewById(R.id.grab_video_grab_bt).setOnClickListener(grabListener);
            dialog.findViewById(R.id.grab_video_course).setOnClickListener(courseListener);
            return dialog;
        }
    }
}
