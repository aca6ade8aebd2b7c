/*
 * Chooses and applies the phone ringtone from stored multimedia records, with helpers for MIME
 * types, file extensions and per-contact ringtones. setRingtone saves the multimedia id through
 * KuCallPrefs and applies its audio path only if the save succeeds. setCurrentRingtone reads the
 * saved id back, loads the record through MultimediaDao and applies its path. setRingtoneFromPath
 * reuses or creates the file's MediaStore row and makes it the default ringtone.
 */
package com.syvonia.kulaidian.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.io.File;
import java.util.Locale;

public class RingtoneUtils {

    public static void setRingtone(Context context, MultimediaInfo multimediaInfo) {
        if (multimediaInfo != null && KuCallPrefs.saveRingId(multimediaInfo.getMultimediaId())) {
            setRingtoneFromPath(context, multimediaInfo.getAudioPath());
        }
    }

    public static void setCurrentRingtone(Context context) {
        String multimediaId = KuCallPrefs.getRingId();
        if (!TextUtils.isEmpty(multimediaId)) {
            MultimediaInfo multimediaInfo = MultimediaDao.getInstance().loadMultimediaById(multimediaId);
            if (multimediaInfo != null && !TextUtils.isEmpty(multimediaInfo.getAudioPath())) {
                setRingtoneFromPath(context, multimediaInfo.getAudioPath());
            }
        }
    }

    /**
     * Acts only below API 23 or with write-settings access granted, and returns early for a null
     * context or empty path. No exception is caught here, so failures in the query, update,
     * insert, id parsing or settings write reach the caller.
     */
    public static void setRingtoneFromPath(Context context, String audioPath) {
        Log.i("==TAG==", "audioPath : " + audioPath);
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            if (context == null || TextUtils.isEmpty(audioPath)) {
                return;
            }
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            // For an existing row only these four flags are rewritten and its other columns stay
            // as they are; the insert branch adds MIME type, title and path.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            File ringtoneFile = new File(audioPath);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            Cursor cursor = cr.query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{audioPath}, null);
            // Example: if a row with DATA "/sdcard/r.mp3" exists and its column 0 holds "42", the
            // default ringtone becomes the collection Uri with "/42" appended.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                String id = cursor.getString(0);
                cr.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{audioPath});
                Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                cursor.close();
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                // The cursor is closed here before the insert, and in the other branch after the
                // ringtone is set, so both paths release it.
                if (cursor != null) {
                    cursor.close();
                }
                Uri newUri = cr.insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            }
        }
    }

    /**
     * getMethod throws rather than returning null, so the result is true exactly when Build has a
     * public hasSmartBar method, and false on any lookup failure.
     */
    public static boolean hasSmartBar() {
        try {
            return Build.class.getMethod("hasSmartBar") != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getMimeType(File file) {
        String extension = getFileExtension(file);
        String result;
        if (extension == null) {
            result = "file/*";
            return result;
        }
        result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (result == null || result.isEmpty()) {
            result = "file/*";
        }
        return result;
    }

    /**
     * Get the file extension.
     *
     * @return The file extension. (Lower case)
     */
    private static String getFileExtension(File file) {
        // Example: "a.tar.GZ" yields "gz" and ".nomedia" yields "nomedia", while "readme" and
        // "file." yield null. Locale.US keeps the lowercasing independent of the device language.
        String result = null;
        // If the file does not exist, return null
        if (file == null || !file.exists() || file.isDirectory()) {
            return result;
        }

        String name = file.getName();
        if (name.equals("")) {
            return result;
        }

        // If the file name contains "."(the last char is not included)
        if (!name.endsWith(".")) {
            int index = name.lastIndexOf(".");
            if (index != -1) {
                result = name.substring(index + 1).toLowerCase(Locale.US);
            }
        }

        return result;
    }

    /**
     * Writes the file's absolute path as CUSTOM_RINGTONE on the Contacts row named by contactId,
     * which is appended to CONTENT_URI as a path segment; a null or empty path skips everything.
     */
    public static void setContactRingtone(Activity activity, String contactId, String filePath) {
        if (!TextUtils.isEmpty(filePath)) { // 设置音乐为铃声

            ContentResolver resolver = activity.getContentResolver();
            File from = new File(filePath);

            Uri uri = ContactsContract.Contacts.CONTENT_URI; // 联系人的Uri

            String selectPhone = uri.getLastPathSegment();

            Uri personUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            // 传入联系人id，获取联系人的Uri

            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, selectPhone);

            String defaultRingtone = from.getAbsolutePath();

            values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, defaultRingtone);

            resolver.update(personUri, values, null, null);
        }
    }
}
