/*
 * A share sheet anchored to the bottom of the screen and set up through a fluent builder. create
 * inflates the layout, stretches the dialog to full width and registers this object for six
 * buttons. The setters store the media object, share callback and optional overrides, and show
 * displays the sheet. onClick routes each click to a UMeng share on the WEIXIN, WEIXIN_CIRCLE or
 * SINA platform, to a custom QR-code or Sina handler, or to copying the media URL.
 */
package com.syvonia.kulaidian.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.syvonia.kulaidian.R;

public class ShareDialog implements View.OnClickListener {

    private Activity activity;

    private Dialog dialog;

    /**
     * copy_url calls toUrl on it unchecked, so it must be set before that button is used; share
     * sends no media when it is null.
     */
    private BaseMediaObject mediaObject;

    private UMShareListener shareListener;

    /**
     * Without it the QR-code button only closes the dialog.
     */
    private View.OnClickListener qrCodeListener;

    /**
     * When set, replaces the built-in Sina share.
     */
    private View.OnClickListener sinaListener;

    private final View rootView;

    /**
     * The constructor is private, so instances come only from create. The window gets the display
     * width in pixels and bottom gravity, so it spans the lower edge of the screen.
     */
    private ShareDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(this.activity, R.style.time_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.custom_share_picker, null);
        dialog.setContentView(rootView);
        WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);

        rootView.findViewById(R.id.share_close).setOnClickListener(this);
        rootView.findViewById(R.id.share_wechart).setOnClickListener(this);
        rootView.findViewById(R.id.share_friends).setOnClickListener(this);
        rootView.findViewById(R.id.share_sina).setOnClickListener(this);
        rootView.findViewById(R.id.copy_url).setOnClickListener(this);
        rootView.findViewById(R.id.share_qrcode).setOnClickListener(this);
    }

    public static ShareDialog create(Activity activity) {
        return new ShareDialog(activity);
    }

    public ShareDialog setMediaObject(BaseMediaObject mediaObject) {
        this.mediaObject = mediaObject;
        return this;
    }

    public ShareDialog setShareListener(UMShareListener listener) {
        shareListener = listener;
        return this;
    }

    public ShareDialog show() {
        dialog.show();
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_close:
                //关闭
                dialog.dismiss();
                break;
            case R.id.share_wechart:
                //微信分享
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_friends:
                //朋友圈分享
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_sina:
                //新浪微博分享
                if (sinaListener != null) {
                    sinaListener.onClick(v);
                } else {
                    share(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.share_qrcode:
                //显示二维码
                if (qrCodeListener != null) {
                    qrCodeListener.onClick(v);
                }
                break;
            case R.id.copy_url:
                //复制链接
                String url = mediaObject.toUrl();
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", url);
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }

                ToastUtil.showToast("");
                break;
            default:
                break;
        }
        // Runs after every case, so the dialog closes after any click, including custom handlers
        // and the copy.
        dialog.dismiss();
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE for the QR-code button.
     */
    public ShareDialog setQrCodeVisibility(int visibility) {
        View view = rootView.findViewById(R.id.share_qrcode);
        view.setVisibility(visibility);
        return this;
    }

    public ShareDialog setQrCodeListener(View.OnClickListener listener) {
        qrCodeListener = listener;
        return this;
    }

    public ShareDialog setSinaListener(View.OnClickListener sinaListener) {
        this.sinaListener = sinaListener;
        return this;
    }

    /**
     * Builds a ShareAction for the platform with the stored callback. It casts the media object to
     * its concrete UMeng type to pick the matching withMedia overload, then sends it; any other
     * type, or null, is shared without media.
     */
    private void share(SHARE_MEDIA shareMedia) {
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(shareMedia.toSnsPlatform().mPlatform)
                .setCallback(shareListener);
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject);
        } else if (mediaObject instanceof UMVideo) {
            shareAction.withMedia((UMVideo) mediaObject);
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject);
        } else if (mediaObject instanceof UMusic) {
            shareAction.withMedia((UMusic) mediaObject);
        }
        shareAction.share();
    }
}
