package com.syvonia.kulaidian.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown after the first video saved: where it went, and that it now plays when a call comes.
 */
public class SaveTipDialog {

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

        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setMessage("视频已保存到本地，来电时就会播放它")
                    .setPositiveButton("知道了", confirmListener)
                    .create();
        }
    }
}
