package com.syvonia.kulaidian.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.syvonia.kulaidian.entity.music.MusicLocalEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicScannerTest {

    @Test
    public void localMusicListsTheMp3SongsOfMediaStoreByPinyinLetter() throws Exception {
        Robolectric.setupContentProvider(AudioTable.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        String sunny = song(context, "qingtian.mp3");
        insert(context, 1, "晴天", "周杰伦", 269000, sunny, "叶惠美");
        insert(context, 2, "Apple", "<unknown>", 180000, song(context, "apple.mp3"), "download");
        insert(context, 3, "Ring", "x", 30000, song(context, "clip.mp3"), "y");
        insert(context, 4, "Tone", "x", 200000, song(context, "tone.wav"), "y");
        insert(context, 5, "Gone", "x", 200000, "/nowhere/gone.mp3", "y");

        List<MusicLocalEntity> music = MusicScanner.queryLocalMusic(context);

        assertEquals(2, music.size());
        assertEquals("Apple", music.get(0).getTitle());
        assertEquals("A", music.get(0).getPinyin());
        assertEquals("", music.get(0).getArtist());
        assertEquals("", music.get(0).getAlbum());
        assertEquals("晴天", music.get(1).getTitle());
        assertEquals("Q", music.get(1).getPinyin());
        assertEquals("周杰伦", music.get(1).getArtist());
        assertEquals("叶惠美", music.get(1).getAlbum());
        assertEquals(sunny, music.get(1).getUrl());
    }

    private static void insert(Context context, long id, String title, String artist, long duration, String path,
                               String album) {
        ContentValues row = new ContentValues();
        row.put(Media._ID, id);
        row.put(Media.TITLE, title);
        row.put(Media.ARTIST, artist);
        row.put(Media.DURATION, duration);
        row.put(Media.SIZE, 3L);
        row.put(Media.DATA, path);
        row.put(Media.ALBUM, album);
        row.put(Media.ALBUM_ID, id);
        row.put(Media.IS_MUSIC, 1);
        row.put(Media.DISPLAY_NAME, new File(path).getName());
        context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    private static String song(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    /** MediaStore's tables on this host: rows inserted through the resolver come back from a query of their uri. */
    public static class AudioTable extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();
        private final List<Uri> uris = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            uris.add(uri);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            int first = uris.indexOf(uri);
            String[] columns = first < 0 ? new String[0] : rows.get(first).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int r = 0; r < rows.size(); r++) {
                if (!uris.get(r).equals(uri)) {
                    continue;
                }
                ContentValues row = rows.get(r);
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
