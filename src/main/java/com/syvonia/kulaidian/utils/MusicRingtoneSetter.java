/*
 * Records the chosen ringtone's multimedia id and makes its audio file the default phone ringtone.
 * setRingtone applies the file only when KuCallPrefs.saveRingId succeeds. setCurrentRingtone
 * reloads the saved id through MultimediaDao and applies that record's path again. Both end in
 * setRingtoneFromPath, which finds or creates the file's MediaStore row and points the default
 * ringtone at it.
 */
package com.syvonia.kulaidian.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.io.File;

public class MusicRingtoneSetter {

    public static void setRingtone(Context context,MultimediaInfo multimediaInfo){
        if (multimediaInfo != null && KuCallPrefs.saveRingId(multimediaInfo.getMultimediaId())){
            setRingtoneFromPath(context, multimediaInfo.getAudioPath());
        }
    }

    public static void setCurrentRingtone(Context context){
        String multimediaId = KuCallPrefs.getRingId();
        if (!TextUtils.isEmpty(multimediaId)){
            MultimediaInfo multimediaInfo = MultimediaDao.getInstance().loadMultimediaById(multimediaId);
            if (multimediaInfo != null && !TextUtils.isEmpty(multimediaInfo.getAudioPath())){
                setRingtoneFromPath(context, multimediaInfo.getAudioPath());
            }
        }
    }

    /**
     * Acts only below API 23 or when write-settings access is granted, otherwise returning
     * silently. Every exception, including a non-numeric id, is printed rather than thrown. The
     * finally block closes the cursor on every path.
     */
    public static void setRingtoneFromPath(Context context, String audioPath) {
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
                if (context == null || TextUtils.isEmpty(audioPath)) {
                    return;
                }
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                // For an existing row only these four flags are rewritten; MIME type, title and
                // path are added only when a new row must be inserted.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                File ringtoneFile = new File(audioPath);
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                cursor = cr.query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{audioPath}, null);
                // Column 0 of the first matching row is read as the row id. The ringtone Uri is
                // the collection Uri with that id appended.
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
                    Uri newUri = cr.insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                }
            }
        } catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
