package com.syvonia.kulaidian.feature.kuquan.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * {@link RingSetDialog} under the name that the circle video pager uses; that pager offers no
 * preview.
 */
public class SetRingDialog {

    public static class Builder extends RingSetDialog.Builder {
        public Builder(Context context) {
            super(context);
            previewListener = null;
        }

        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            setOnShareListener(listener);
            return this;
        }
    }
}
