// Stand-in for bither's libjpeg JNI compressor (not served): writes the bitmap as a JPEG file with Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class NativeUtil {

    public static void a(Bitmap bitmap, String filePath, int quality) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
