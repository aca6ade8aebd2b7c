/*
 * Content provider that answers every query with the rows of all_media_table whose multimediaId
 * equals the id stored in AppSettings. The uri, projection, selection and sort arguments are all
 * ignored. Before each query it records in AppSettings that a query happened and sends an
 * analytics event. getType, insert, update and delete change nothing and return null or 0.
 */
package com.syvonia.kulaidian.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.db.dao.MultimediaInfoDao;
import com.syvonia.kulaidian.db.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "com.syvonia.kulaidian.db.provider";
    public static final int MEDIA_CODE = 1;
    /**
     * -1 is what match returns for any URI not added below; only the media path maps to 1.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("com.syvonia.kulaidian.db.provider", "media", 1);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        // With no stored id, whether null or empty, query returns null and no event is sent.
        String mediaId = AppSettings.getMultimediaId(getContext());
        if (!TextUtils.isEmpty(mediaId)) {
            reportEvent();
            // The cursor comes straight from the DAO's database, and the caller must close it.
            cursor = MultimediaInfoDao.getInstance().getDatabase().query("all_media_table", null, "multimediaId=?", new String[]{mediaId}, null, null, null, null);
        }
        return cursor;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Resolves the media path to its table name and any other URI to null.
     */
    private String getTableName(Uri uri) {
        String str = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                str = "all_media_table";
                break;
        }
        return str;
    }

    private void reportEvent() {
        // The flag is written only on the first query, while the event below is sent on every
        // query.
        if (!AppSettings.isMediaQueried(getContext())) {
            AppSettings.markMediaQueried(getContext());
        }
        Map<String, String> hashMap = new HashMap<>(2);
        hashMap.put("type", "popular");
        hashMap.put("seek", "Call");
        // The event carries the two attributes above and 120000 as its numeric value.
        MobclickAgent.onEventValue(getContext(), "incoming_video_count", hashMap, 120000);
    }
}
