/*
 * Shows a full-screen preview of a background image loaded from a URL with a QR code generated
 * from a content string. It then saves a snapshot of the whole layout as a JPEG in
 * ApiConfig.imagesDir. start passes both strings as extras, and onCreate shows a blocking progress
 * dialog and asks QrCodeUtils to build the code. QrCodeUtils calls back onResult, which displays
 * the bitmap and runs an Rx chain: folder setup and a short pause on an io thread, then the
 * capture, file write and media registration on the main thread. Tapping either image closes the
 * screen.
 */
package com.syvonia.kulaidian.activity.qrcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.utils.CryptoUtils;
import com.syvonia.kulaidian.utils.QrCodeUtils;
import com.syvonia.kulaidian.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

public class QRcodePreviewActivity extends BaseActivity implements QrCodeUtils.QrCallback {

    @BindView(R.id.toast_qrcode_simpleImage)
    SimpleDraweeView toastQrcodeSimpleImage;
    @BindView(R.id.toast_qrcode_qrcodeImage)
    ImageView toastQrcodeQrcodeImage;
    /**
     * Also the source of the saved file's name, so the same background URL always maps to the same
     * file.
     */
    private String backgroundUrl;
    /**
     * Kept so the whole inflated layout can be captured after the QR code is shown.
     */
    private View contentView;
    /**
     * Not cancelable, so the user waits until the save succeeds or fails; both outcomes dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    public static void start(Context context, String backgroundUrl, String content) {
        Intent starter = new Intent(context, QRcodePreviewActivity.class);
        starter.putExtra("backgroundUrl", backgroundUrl);
        starter.putExtra("content", content);
        context.startActivity(starter);
    }

    @Override
    public int getStatusPaddingViewId() {
        return R.id.status_padding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated manually rather than by id so the root view reference is available for
        // captureView.
        contentView = getLayoutInflater().inflate(R.layout.toast_qrcode_layout, null);
        setContentView(contentView);
        initWindow();
        backgroundUrl = getIntent().getStringExtra("backgroundUrl");
        String content = getIntent().getStringExtra("content");


        // The image view loads the URL asynchronously.
        toastQrcodeSimpleImage.setImageURI(backgroundUrl);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载");
        // The dialog is shown before generation starts; this activity receives the bitmap as the
        // QrCallback.
        progressDialog.show();
        QrCodeUtils.createQrCode(content, 200, this);
    }

    @OnClick({R.id.toast_qrcode_simpleImage, R.id.toast_qrcode_qrcodeImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both images share one case, so a tap on either closes the preview.
            case R.id.toast_qrcode_simpleImage:
            case R.id.toast_qrcode_qrcodeImage:
                finish();
                break;
        }
    }

    @Override
    public void onResult(Bitmap qrcode) {
        // The bitmap is set before the save chain starts so the snapshot includes the QR code.
        toastQrcodeQrcodeImage.setImageBitmap(qrcode);
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File folder = new File(ApiConfig.imagesDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // This pause on the io thread lets the main thread draw the newly set QR bitmap before
            // the view is captured.
            Thread.sleep(300);
            // The MD5 of the URL is the name, so saving the same background again overwrites the
            // same .jpg.
            final String fileName = CryptoUtils.md5(backgroundUrl);
            emitter.onNext(new File(ApiConfig.imagesDir + fileName + ".jpg"));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Checked before opening the stream, since FileOutputStream creates the file.
                    boolean exists = file.exists();
                    // May be null; the resulting exception in compress is routed by RxJava to the
                    // error handler below.
                    Bitmap bitmap = captureView(contentView);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        // Closing in finally releases the stream even if compress throws.
                        out.close();
                    }
                    // Only a newly created file is inserted into the media store, so overwriting
                    // an existing file adds no second entry.
                    if (!exists) {
                        MediaStore.Images.Media.insertImage(
                                getContentResolver(),
                                file.getAbsolutePath(),
                                file.getName(),
                                null
                        );
                    }
                    //扫描指定文件,通知更新
                    scanMediaFile(file);

                    ToastUtil.showToast("文件已保存在本地,点击图片关闭预览。");
                    progressDialog.dismiss();
                }, throwable -> {
                    ToastUtil.showToast("保存失败");
                    progressDialog.dismiss();
                });
    }

    /**
     * Copies the view's drawing cache into a separate bitmap so it stays valid after the cache is
     * disabled. Returns null if the cache could not be built, and then leaves the cache enabled.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap;
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap != null) {
            bitmap = Bitmap.createBitmap(cacheBitmap);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Broadcasts a media-scanner request for the file's URI so gallery apps pick up the new or
     * rewritten image.
     */
    private void scanMediaFile(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(file.getPath()));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
}
