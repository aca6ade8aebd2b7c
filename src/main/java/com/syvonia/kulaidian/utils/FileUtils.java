/*
 * Creates the app's folders and marker files and copies files or assets, reporting copy results as
 * a boolean instead of throwing. The folder getters call createDirectory before returning the
 * File, and VideoDownloadUtils calls the same helpers before it starts a download.
 */
package com.syvonia.kulaidian.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.config.ApiConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * The app's folders under its storage root (ApiConfig), made when missing.
     */
    public static File getImageDir() {
        return dir(ApiConfig.imagesDir);
    }

    public static File getCacheDir() {
        return dir(ApiConfig.cacheDir);
    }

    public static File getPictureDir() {
        return dir(ApiConfig.pictureDir);
    }

    private static File dir(String path) {
        createDirectory(path);
        return new File(path);
    }

    /**
     * 文件目录创建
     */
    public static void createDirectory(String localPath) {
        File dataDirectory = new File(localPath);

        // mkdirs also creates any missing parent folders; its result is ignored, so a failure only
        // shows when the folder is used later.
        if (!dataDirectory.exists()) {
            dataDirectory.mkdirs();
        }
    }

    /**
     * 创建noMedia文件
     */
    public static void createNoMediaFile(String localPath) {
        // An empty '.nomedia' file tells the Android media scanner to skip the folder, which keeps
        // its files out of gallery listings.
        File file = new File(localPath + "/.nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 文件拷贝
     */
    public static boolean copyFile(String oldFile, String newFile) {
        // Returns false when the source is missing or any read or write fails; an existing target
        // is overwritten from its start.
        boolean copySucc = false;

        try {
            int bytesum = 0;
            int byteread = 0;
            File file = new File(oldFile);
            if (file.exists()) {
                try (InputStream inkputStream = new FileInputStream(oldFile);
                     FileOutputStream fs = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inkputStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                // Set only after both streams have closed in try-with-resources, so a failure on
                // close also leaves false.
                copySucc = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return copySucc;
    }

    /**
     * 提取Asset文件
     */
    public static boolean copyAsset(Context context, String assetName,
                                    String storePath) {

        boolean bSuc = false;

        try (OutputStream output = new FileOutputStream(storePath);
             InputStream input = context.getAssets().open(assetName)) {
            byte[] buffer = new byte[1024];

            // Copies until read returns -1 at end of stream; a read into a non-empty buffer
            // returns at least one byte before that.
            int length = input.read(buffer);
            while (length > 0) {
                output.write(buffer, 0, length);
                length = input.read(buffer);
            }

            output.flush();
            // try-with-resources closes these again; closing a stream that is already closed has
            // no effect.
            input.close();
            output.close();
            bSuc = true;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bSuc;
    }

    /** Closes the stream or body, if any, and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to do
        }
    }
}
