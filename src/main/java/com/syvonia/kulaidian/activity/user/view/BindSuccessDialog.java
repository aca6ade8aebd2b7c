package com.syvonia.kulaidian.activity.user.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;

/**
 * After a QQ, WeChat or Weibo account is bound: shows its picture and nickname and offers to use
 * them for the profile (confirm) or keep the profile (cancel).
 */
public class BindSuccessDialog extends Dialog {

    BindSuccessDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String avatar;
        private String nickname;
        private View.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserProfile(String avatar, String nickname) {
            this.avatar = avatar;
            this.nickname = nickname;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public BindSuccessDialog create() {
            final BindSuccessDialog dialog = new BindSuccessDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_user_bind_success);
            if (!TextUtils.isEmpty(avatar)) {
                ((SimpleDraweeView) dialog.findViewById(R.id.iv_avatar)).setImageURI(avatar);
            }
            ((TextView) dialog.findViewById(R.id.tv_nickname)).setText(nickname);
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) confirmListener.onClick(v);
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
