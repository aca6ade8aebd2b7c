package com.syvonia.kulaidian.feature.kuquan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks to join the circle before one of its videos is saved.
 */
public class KuquanDialogs {

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Dialog build() {
            return new AlertDialog.Builder(context)
                    .setMessage("加入圈子后才能保存圈子里的视频，是否加入？")
                    .setPositiveButton("加入并保存", confirmListener)
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
