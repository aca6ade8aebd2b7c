package com.syvonia.kulaidian.feature.kuquan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvonia.kulaidian.R;

/**
 * Says that the video is now the call video, and offers to share it. Where the screen that built
 * it handles clicks, it also offers a preview of the call (set_complete_preview), which closes the
 * dialog and hands the tap on to that screen.
 */
public class RingSetDialog {

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener shareListener;
        protected View.OnClickListener previewListener;

        public Builder(Context context) {
            this.context = context;
            previewListener = context instanceof View.OnClickListener ? (View.OnClickListener) context : null;
        }

        public Builder setOnShareListener(DialogInterface.OnClickListener listener) {
            shareListener = listener;
            return this;
        }

        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("设置成功")
                    .setMessage("来电视频已设置，分享给好友一起用吧")
                    .setPositiveButton("分享", shareListener)
                    .setNegativeButton("知道了", null);
            if (previewListener == null) {
                return builder.create();
            }
            TextView preview = new TextView(context);
            preview.setId(R.id.set_complete_preview);
            preview.setText("预览来电效果");
            preview.setGravity(Gravity.CENTER);
            preview.setPadding(0, 24, 0, 24);
            Dialog dialog = builder.setView(preview).create();
            preview.setOnClickListener(v -> {
                dialog.dismiss();
                previewListener.onClick(v);
            });
            return dialog;
        }
    }
}
