package com.syvonia.kulaidian.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images, drawn with zxing.
 */
public class QrCodeUtils {

    public interface QrCallback {
        void onResult(Bitmap qrcode);
    }

    /**
     * Hands the callback a square black-on-white QR code of the text, {@code size} pixels wide, or
     * null when the text can't be encoded.
     */
    public static void createQrCode(String content, int size, QrCallback callback) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            Logger.error("QrCodeUtils", "qr code failed: " + e.getMessage());
        }
        callback.onResult(bitmap);
    }
}
