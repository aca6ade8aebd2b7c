package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * Tells the user, once, that a double tap on the video likes it.
 */
public class LikeGuideDialog extends CallDialog {

    LikeGuideDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_like_guide_title, R.string.uic_like_guide_message, R.string.uic_ok, 0);
        }

        @Override
        public LikeGuideDialog create() {
            return fill(new LikeGuideDialog(context));
        }
    }
}
