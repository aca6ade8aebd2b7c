/*
 * Turns a local file path into an OkHttp multipart form part and reports whether a network is up.
 * createDefilePart and createCoverPart differ only in the form field name; both send the file
 * under its own name, typed by getMimeType, which looks up the path's extension in Android's
 * MimeTypeMap. isNetworkAvailable asks the connectivity service from AppContext's application
 * context.
 */
package com.syvonia.kulaidian.network.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.webkit.MimeTypeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.syvonia.kulaidian.AppContext;

import java.io.File;

/**
 * <p>
 * 文件上传Utils
 * </p>
 */
public class FileUploadUtils {

    @NonNull
    public static MultipartBody.Part createDefilePart(String fileUrl) {
        final File file1 = new File(fileUrl);
        String mimeType = getMimeType(fileUrl);
        // An unknown type gives a null MediaType, so the body is sent with no content type.
        RequestBody requestBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file1);
        return MultipartBody.Part.createFormData("defile", file1.getName(), requestBody);
    }

    public static MultipartBody.Part createCoverPart(String fileUrl) {
        final File file1 = new File(fileUrl);
        String mimeType = getMimeType(fileUrl);
        RequestBody requestBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file1);
        return MultipartBody.Part.createFormData("cover", file1.getName(), requestBody);
    }

    public static String getMimeType(String fileUrl) {
        String type = null;
        String extension = getFileExtension(fileUrl);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns the text after the last dot, e.g. "a/clip.mp4" gives "mp4"; with no dot, or a dot as
     * the last character, the input comes back whole, so getMimeType then looks up the entire
     * string.
     */
    public static String getFileExtension(String fileUrl) {
        String type = fileUrl;
        if (fileUrl != null && fileUrl.length() > 0) {
            int i = type.lastIndexOf('.');

            // The upper bound keeps a trailing dot from yielding an empty extension.
            if (i > -1 && i < type.length() - 1) {
                type = type.substring(i + 1);
            }
        }
        return type;
    }


    /**
     * 检查网络连接
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network yields null, which counts as unavailable.
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

}
