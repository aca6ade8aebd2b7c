package com.syvonia.kulaidian.activity.qrcode;

import static com.syvonia.kulaidian.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.activity.seek.SeekTests;
import com.syvonia.kulaidian.activity.seek.SingleCallDetailActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.utils.CryptoUtils;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The QR poster of a video's share link, opened from the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class QRcodePreviewActivityTest {

    @After
    public void tearDown() {
        SeekTests.closeAll();
    }

    @Test
    public void showsTheShareLinkAsAQrCodeOverTheCoverAndSavesThePoster() throws Exception {
        TestBackend.signOut();
        SingleCallDetailActivity detail = SeekTests.open(SingleCallDetailActivity.class,
                caller -> ARouter.getInstance().build("/detail/call").withString("vtMid", "v6").navigation(caller)).get();
        await(() -> SeekTests.text(detail, R.id.title_TV).isEmpty() ? null : true);
        detail.findViewById(R.id.single_detail_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qrcode).performClick();

        QRcodePreviewActivity poster = Robolectric.buildActivity(QRcodePreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.toast_qrcode_qrcodeImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(ApiConfig.dispatchUrl + "v6", link);

        File saved = new File(ApiConfig.imagesDir + CryptoUtils.md5(TestBackend.start() + "/media/cover/v6.jpg") + ".jpg");
        assertTrue(await(() -> saved.length() > 0 ? true : null));
    }
}
