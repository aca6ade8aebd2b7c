/*
 * Defines the database file name, schema version and table names the DAOs use, and builds the
 * tables. On a fresh install onCreate makes all six tables. When the stored version is below
 * DB_VERSION, SQLiteOpenHelper runs onUpgrade, which adds only the four contact tables. Every
 * CREATE statement uses IF NOT EXISTS, so running a builder again leaves an existing table and its
 * rows alone.
 */
package com.syvonia.kulaidian.db.helper;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "KuCall.db";
    /**
     * SQLiteOpenHelper compares this value with the stored version; onUpgrade creates the contact
     * tables only when its target version equals this value.
     */
    private static final int DB_VERSION = 2;

    public static final String TABLE_USER = "user_table";

    public static final String TABLE_ALL_MEDIA = "all_media_table";

    // 通讯录
    public static final String TABLE_CONTACT_ALL = "contact_all";
    public static final String TABLE_CONTACT_OFTEN = "contact_often";
    public static final String TABLE_CONTACT_PORTRAIT = "contact_portrait";
    public static final String TABLE_CONTACT_RING = "contact_ring";

    /**
     * The constructor the DAOs use; it fixes the file name and version, so newVersion in onUpgrade
     * is DB_VERSION.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserTable(db);
        createMediaTable(db);

        createContactAllTable(db);
        createContactOftenTable(db);
        createContactPortraitTable(db);
        createContactRingTable(db);
    }

    private void createUserTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_USER + "] (");
        // The id primary key is what UserDao's query-then-update-or-insert relies on to keep one
        // row per user.
        createSql.append("[id] TEXT PRIMARY KEY,");
        createSql.append("[phone] TEXT,");
        createSql.append("[nickname] TEXT,");
        createSql.append("[sex] INTEGER,");
        createSql.append("[age] TEXT,");
        createSql.append("[city] TEXT,");
        createSql.append("[birthday] TEXT,");
        createSql.append("[headPortraitUrl] TEXT,");
        createSql.append("[headPortraitPath] TEXT )");
        db.execSQL(createSql.toString());
    }

    private void createMediaTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_ALL_MEDIA + "] (");
        // As the primary key, multimediaId makes MultimediaDao's replace overwrite the row for
        // that id instead of adding another.
        createSql.append("[multimediaId] TEXT PRIMARY KEY,");
        createSql.append("[songName] TEXT,");
        createSql.append("[singer] TEXT,");
        createSql.append("[videoName] TEXT,");
        createSql.append("[videoPath] TEXT,");
        createSql.append("[videoUrl] TEXT,");
        createSql.append("[audioName] TEXT,");
        createSql.append("[audioPath] TEXT,");
        createSql.append("[audioUrl] TEXT,");
        createSql.append("[pictureName] TEXT,");
        createSql.append("[picturePath] TEXT,");
        createSql.append("[pictureUrl] TEXT,");
        createSql.append("[videoWide] INTEGER,");
        createSql.append("[videoHigh] INTEGER,");
        // Sort key for the media list, filled by MultimediaDao from the next media index.
        createSql.append("[createTime] INTEGER )");
        db.execSQL(createSql.toString());
    }

    private void createContactAllTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_CONTACT_ALL + "] (");
        // No key on this table, so duplicate rows are possible; ContactDao clears it before each
        // refill.
        createSql.append("[id] TEXT,");
        createSql.append("[name] TEXT,");
        createSql.append("[number] TEXT,");
        createSql.append("[letter] TEXT )");
        db.execSQL(createSql.toString());
    }

    private void createContactOftenTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_CONTACT_OFTEN + "] (");
        createSql.append("[id] TEXT,");
        createSql.append("[name] TEXT,");
        createSql.append("[number] TEXT,");
        createSql.append("[letter] TEXT )");
        db.execSQL(createSql.toString());
    }

    private void createContactPortraitTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_CONTACT_PORTRAIT + "] (");
        // UNIQUE number together with ContactDao's insert OR IGNORE keeps one portrait per number,
        // the first one stored.
        createSql.append("[number] TEXT UNIQUE,");
        createSql.append("[portrait] INTEGER )");
        db.execSQL(createSql.toString());
    }

    private void createContactRingTable(SQLiteDatabase db) {
        final StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS [" + DatabaseHelper.TABLE_CONTACT_RING + "] (");
        // number as primary key makes ContactDao's replace keep one ring row per number.
        createSql.append("[number] TEXT PRIMARY KEY,");
        createSql.append("[id] TEXT,");
        createSql.append("[name] TEXT,");
        createSql.append("[letter] TEXT,");
        createSql.append("[multimediaId] TEXT )");
        db.execSQL(createSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With the default constructor, an upgrade from any older version enters this branch and
        // creates the four contact tables; the user and media tables are left as they were.
        if (newVersion == DB_VERSION) {
            createContactAllTable(db);
            createContactOftenTable(db);
            createContactPortraitTable(db);
            createContactRingTable(db);
        }
    }
}
