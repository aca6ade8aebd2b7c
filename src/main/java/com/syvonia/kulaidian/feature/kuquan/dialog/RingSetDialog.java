package com.syvonia.kulaidian.feature.kuquan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Says that the video is now the call video, and offers to share it.
 */
public class RingSetDialog {

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener shareListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnShareListener(DialogInterface.OnClickListener listener) {
            shareListener = listener;
            return this;
        }

        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setTitle("设置成功")
                    .setMessage("来电视频已设置，分享给好友一起用吧")
                    .setPositiveButton("分享", shareListener)
                    .setNegativeButton("知道了", null)
                    .create();
        }
    }
}
