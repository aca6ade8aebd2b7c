/*
 * Stores records of saved media (song and singer, video, audio and picture names, local paths and
 * URLs, video size) keyed by multimediaId in one table. saveMultimedia writes a whole row by
 * replace and stamps createTime with the next value from KuCallPrefs.nextMediaIndex;
 * loadMultimediaList sorts on that column in descending order and can move one chosen id to the
 * front. queryById, findByMid and queryAll only forward to the two loaders. A single lazily
 * created instance holds the writable and readable handles.
 */
package com.syvonia.kulaidian.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.db.helper.DatabaseHelper;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.util.ArrayList;

public class MultimediaDao {
    private static volatile MultimediaDao instance;

    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    /**
     * Double-checked locking on the volatile field: concurrent first calls end up sharing one
     * instance.
     */
    public static MultimediaDao getInstance() {
        if (instance == null) {
            synchronized (MultimediaDao.class) {
                if (instance == null) {
                    instance = new MultimediaDao();
                }
            }
        }
        return instance;
    }

    /**
     * Both handles come from one DatabaseHelper on the application context; the null checks always
     * pass on a new object.
     */
    private MultimediaDao() {
        DatabaseHelper databaseHelper = new DatabaseHelper(AppContext.getAppContext());

        if (writableDb == null) {
            writableDb = databaseHelper.getWritableDatabase();
        }
        if (readableDb == null) {
            readableDb = databaseHelper.getReadableDatabase();
        }
    }

    /**
     * 保存多媒体信息
     *
     * @param info
     */
    public boolean saveMultimedia(MultimediaInfo info) {
        // A null info returns false without touching the table. Since multimediaId is the primary
        // key, replace overwrites the whole existing row for that id, so a re-save also gets a
        // fresh createTime.
        boolean result = false;
        if (info != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("multimediaId", info.getMultimediaId());
                contentValues.put("songName", info.getSongName());
                contentValues.put("singer", info.getSinger());
                contentValues.put("videoName", info.getVideoName());
                contentValues.put("videoPath", info.getVideoPath());
                contentValues.put("videoUrl", info.getVideoUrl());
                contentValues.put("audioName", info.getAudioName());
                contentValues.put("audioPath", info.getAudioPath());
                contentValues.put("audioUrl", info.getAudioUrl());
                contentValues.put("pictureName", info.getPictureName());
                contentValues.put("picturePath", info.getPicturePath());
                contentValues.put("pictureUrl", info.getPictureUrl());
                contentValues.put("videoWide", info.getVideoWide());
                contentValues.put("videoHigh", info.getVideoHigh());

                // createTime holds the int returned by KuCallPrefs.nextMediaIndex rather than
                // anything from info; loadMultimediaList orders rows by it.
                int createTime = KuCallPrefs.nextMediaIndex();
                contentValues.put("createTime", createTime);

                // replace returns -1 on failure; any exception thrown while building or writing
                // the row is printed and also results in false.
                long row = writableDb.replace(DatabaseHelper.TABLE_ALL_MEDIA, null, contentValues);
                if (row != -1) {
                    result = true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * 根据多媒体id加载多媒体信息
     *
     * @param multimediaId
     * @return
     */
    public MultimediaInfo loadMultimediaById(String multimediaId) {
        // Returns null for a null or empty id or when no row matches; the primary key allows at
        // most one match.
        MultimediaInfo info = null;
        if (!TextUtils.isEmpty(multimediaId)) {
            Cursor cursor = readableDb.query(DatabaseHelper.TABLE_ALL_MEDIA, null, "multimediaId=?", new String[]{multimediaId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new MultimediaInfo();
                info.setMultimediaId(readString(cursor, "multimediaId"));
                info.setSongName(readString(cursor, "songName"));
                info.setSinger(readString(cursor, "singer"));
                info.setVideoName(readString(cursor, "videoName"));
                info.setVideoPath(readString(cursor, "videoPath"));
                info.setVideoUrl(readString(cursor, "videoUrl"));
                info.setAudioName(readString(cursor, "audioName"));
                info.setAudioPath(readString(cursor, "audioPath"));
                info.setAudioUrl(readString(cursor, "audioUrl"));
                info.setPictureName(readString(cursor, "pictureName"));
                info.setPicturePath(readString(cursor, "picturePath"));
                info.setPictureUrl(readString(cursor, "pictureUrl"));
                info.setVideoWide(readInt(cursor, "videoWide"));
                info.setVideoHigh(readInt(cursor, "videoHigh"));
                info.setCreateTime(readInt(cursor, "createTime"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 读取所有多媒体信息
     * 最新的排列在前面
     *
     * @return
     */
    public ArrayList<MultimediaInfo> loadMultimediaList(String firstId) {
        // Rows arrive with the highest createTime first; a row whose id equals firstId is moved to
        // index 0 and the rest keep their order. Example: stamps 7, 6, 5 with firstId on the row
        // stamped 5 give the order 5, 7, 6. A null or empty firstId keeps the plain sort.
        ArrayList<MultimediaInfo> infoList = new ArrayList<>();
        Cursor cursor = queryMultimediaCursor();
        while (cursor.moveToNext()) {
            MultimediaInfo info = new MultimediaInfo();
            String multimediaId = readString(cursor, "multimediaId");
            info.setMultimediaId(multimediaId);
            info.setSongName(readString(cursor, "songName"));
            info.setSinger(readString(cursor, "singer"));
            info.setVideoName(readString(cursor, "videoName"));
            info.setVideoPath(readString(cursor, "videoPath"));
            info.setVideoUrl(readString(cursor, "videoUrl"));
            info.setAudioName(readString(cursor, "audioName"));
            info.setAudioPath(readString(cursor, "audioPath"));
            info.setAudioUrl(readString(cursor, "audioUrl"));
            info.setPictureName(readString(cursor, "pictureName"));
            info.setPicturePath(readString(cursor, "picturePath"));
            info.setPictureUrl(readString(cursor, "pictureUrl"));
            info.setVideoWide(readInt(cursor, "videoWide"));
            info.setVideoHigh(readInt(cursor, "videoHigh"));
            info.setCreateTime(readInt(cursor, "createTime"));
            // The emptiness test comes first, so a null firstId never reaches equals.
            if (!TextUtils.isEmpty(firstId) && multimediaId.equals(firstId)) {
                // 指定id的多媒体排在最前面
                infoList.add(0, info);
            } else {
                infoList.add(info);
            }
        }
        cursor.close();
        return infoList;
    }

    public MultimediaInfo queryById(String multimediaId) {
        return loadMultimediaById(multimediaId);
    }

    public MultimediaInfo findByMid(String multimediaId) {
        return loadMultimediaById(multimediaId);
    }

    public ArrayList<MultimediaInfo> queryAll(String firstId) {
        return loadMultimediaList(firstId);
    }

    /**
     * 更新视频对应的音频路径
     */
    public void updateAudioPath(String videoPath, String audioPath) {
        // Matches rows by videoPath, so every row with that video path gets the new audio path; if
        // no row matches, nothing changes.
        ContentValues contentValues = new ContentValues();
        contentValues.put("audioPath", audioPath);
        writableDb.update(DatabaseHelper.TABLE_ALL_MEDIA, contentValues, "videoPath=?", new String[]{videoPath});
    }

    /**
     * 文件是否是已保存的多媒体（视频、音频或封面）
     */
    public boolean contains(String path) {
        // Only the id column is fetched because the caller needs existence alone; true when any
        // row's video, audio or picture path equals the given path.
        Cursor cursor = readableDb.query(DatabaseHelper.TABLE_ALL_MEDIA, new String[]{"multimediaId"},
                "videoPath=? OR audioPath=? OR picturePath=?", new String[]{path, path, path}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Exposes the readable handle so callers can run their own queries on the same database.
     */
    public SQLiteDatabase getDatabase() {
        return readableDb;
    }

    /**
     * 根据多媒体id删除多媒体信息
     *
     * @param multimediaId
     */
    public void deleteMultimediaById(String multimediaId) {
        // A null or empty id deletes nothing.
        if (!TextUtils.isEmpty(multimediaId)) {
            writableDb.delete(DatabaseHelper.TABLE_ALL_MEDIA, "multimediaId=?", new String[]{multimediaId});
        }
    }

    /**
     * 清空多媒体表
     */
    public void clearMultimedia() {
        // A null where clause removes every media row.
        writableDb.delete(DatabaseHelper.TABLE_ALL_MEDIA, null, null);
    }

    /**
     * 查询多媒体Cursor
     *
     * @return
     */
    private Cursor queryMultimediaCursor() {
        // The descending sort on createTime is what gives loadMultimediaList its order.
        return readableDb.query(DatabaseHelper.TABLE_ALL_MEDIA, null, null, null, null, null, "createTime desc");
    }

    /**
     * A column name missing from the result gives index -1, and the read then fails.
     */
    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }
}
