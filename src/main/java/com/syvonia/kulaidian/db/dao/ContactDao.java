/*
 * Keeps local copies of phone contacts in SQLite: a full list and a frequent list that are each
 * replaced wholesale on save, a per-number portrait value, and a table linking numbers to a
 * multimedia id. The two list savers clear their table and insert every contact inside one
 * transaction on the writable handle, recording each number's portrait in the shared portrait
 * table along the way. The loaders walk a SELECT * cursor and fill each contact's colour back from
 * that portrait table through getPortrait. One lazily created instance holds both database
 * handles, opened from the application context.
 */
package com.syvonia.kulaidian.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.db.helper.DatabaseHelper;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {
    /**
     * Volatile so that a thread skipping the lock in getInstance still sees a fully built
     * instance.
     */
    private static volatile ContactDao instance;

    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    /**
     * The second null check inside the lock makes threads racing on the first call share one
     * instance, so the constructor runs at most once.
     */
    public static ContactDao getInstance() {
        if (instance == null) {
            synchronized (ContactDao.class) {
                if (instance == null) {
                    instance = new ContactDao();
                }
            }
        }
        return instance;
    }

    /**
     * Opens both handles from a new DatabaseHelper on the application context; on a fresh object
     * both fields are null, so both handles are always opened here.
     */
    private ContactDao() {
        DatabaseHelper databaseHelper = new DatabaseHelper(AppContext.getAppContext());

        if (writableDb == null) {
            writableDb = databaseHelper.getWritableDatabase();
        }
        if (readableDb == null) {
            readableDb = databaseHelper.getReadableDatabase();
        }
    }

    /**
     * 保存所有联系人
     *
     * @param contactList
     */
    public void saveAllContacts(List<ContactsEntity> contactList) {
        try {
            // The delete runs inside the transaction, so a failure in the inserts below
            // restores the old rows.
            writableDb.beginTransaction();
            clearAllContacts();

            // The insert is compiled once and rebound for each contact; the id column stores the
            // raw contact id converted to text.
            String sql = "insert into " + DatabaseHelper.TABLE_CONTACT_ALL + "(id,name,number,letter) values (?,?,?,?)";
            SQLiteStatement state = writableDb.compileStatement(sql);
            for (ContactsEntity contact : contactList) {
                // bindString rejects null with IllegalArgumentException, which is not a
                // SQLException, so a contact missing a name, number or first letter is skipped.
                if (contact.getName() == null || contact.getPhone_num() == null
                        || contact.getFirstLetter() == null) {
                    continue;
                }
                state.bindString(1, String.valueOf(contact.getName_raw_contact_id()));
                state.bindString(2, contact.getName());
                state.bindString(3, contact.getPhone_num());
                state.bindString(4, contact.getFirstLetter());
                state.executeInsert();

                // The portrait insert uses OR IGNORE against the UNIQUE number column, so a number
                // that already has a row keeps its earlier colour even if this contact's colour
                // differs.
                saveContactPortrait(contact.getPhone_num(), contact.getColor());
            }
            // Reached only when every insert went through; if it is skipped, endTransaction rolls
            // back and the old rows, including those deleted above, remain.
            writableDb.setTransactionSuccessful();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * 读取所有联系人
     *
     * @return
     */
    public List<ContactsEntity> loadAllContacts() {
        // Each row costs one extra portrait query; a number with no portrait row gets colour 0. An
        // empty table yields an empty list, not null.
        List<ContactsEntity> contactList = new ArrayList<>();
        ContactsEntity contact;
        Cursor cursor = queryAllContactsCursor();
        while (cursor.moveToNext()) {
            contact = new ContactsEntity();
            contact.setName(readString(cursor, "name"));
            String number = readString(cursor, "number");
            contact.setFirstLetter(readString(cursor, "letter"));
            contact.setPhone_num(number);

            // 获取头像
            int portrait = getPortrait(number);
            contact.setColor(portrait);

            contactList.add(contact);
        }
        cursor.close();
        return contactList;
    }

    /**
     * 保存常用联系人
     *
     * @param contactList
     */
    public void saveOftenContacts(List<ContactsEntity> contactList) {
        // Same replace-all flow as saveAllContacts: the delete and all inserts share one
        // transaction, so a SQLException leaves the previous frequent list in place.
        try {
            writableDb.beginTransaction();
            clearOftenContacts();

            String sql = "insert into " + DatabaseHelper.TABLE_CONTACT_OFTEN + "(id,name,number,letter) values (?,?,?,?)";
            SQLiteStatement state = writableDb.compileStatement(sql);
            for (ContactsEntity contact : contactList) {
                // A null first letter is logged here and the contact is skipped, since the bind
                // of column 4 below rejects null.
                if (contact.getFirstLetter() == null) {
                    Log.e("addOftenContactList", contact.toString());
                    continue;
                }
                // Every row in this table gets the same empty id; only the full list stores the
                // raw contact id.
                state.bindString(1, "");
                state.bindString(2, contact.getName());
                state.bindString(3, contact.getPhone_num());
                state.bindString(4, contact.getFirstLetter());
                state.executeInsert();

                saveContactPortrait(contact.getPhone_num(), contact.getColor());
            }
            writableDb.setTransactionSuccessful();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * 读取常用联系人
     *
     * @return
     */
    public List<ContactsEntity> loadOftenContacts() {
        List<ContactsEntity> contactList = new ArrayList<>();
        ContactsEntity contact;
        Cursor cursor = queryOftenContactsCursor();
        while (cursor.moveToNext()) {
            contact = new ContactsEntity();
            contact.setName(readString(cursor, "name"));
            String number = readString(cursor, "number");
            contact.setFirstLetter(readString(cursor, "letter"));
            contact.setPhone_num(number);

            // 获取头像
            int portrait = getPortrait(number);
            contact.setColor(portrait);

            contactList.add(contact);
        }
        cursor.close();
        return contactList;
    }

    /**
     * 保存联系人头像
     *
     * @param number
     * @param portrait
     */
    private void saveContactPortrait(String number, int portrait) {
        // Shares writableDb, so when called from a save it runs inside that save's transaction. A
        // new statement is compiled on each call. A SQLException is printed and swallowed here, so
        // the calling loop carries on with the next contact.
        try {
            String sql = "insert OR IGNORE into " + DatabaseHelper.TABLE_CONTACT_PORTRAIT + "(number,portrait) values (?,?)";
            SQLiteStatement state = writableDb.compileStatement(sql);
            state.bindString(1, number);
            state.bindLong(2, portrait);
            state.executeInsert();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 获取联系人头像
     *
     * @param number
     * @return
     */
    private int getPortrait(String number) {
        // Returns 0 when the number has no portrait row; the UNIQUE number column means at most
        // one row can match.
        int portrait = 0;
        Cursor pCursor = readableDb.query(DatabaseHelper.TABLE_CONTACT_PORTRAIT, null, "number=?", new String[]{number}, null, null, null);
        if (pCursor != null && pCursor.moveToFirst()) {
            portrait = readInt(pCursor, "portrait");
        }
        if (pCursor != null) {
            pCursor.close();
        }
        return portrait;
    }

    /**
     * 保存彩铃联系人
     *
     * @param contact
     */
    public boolean saveRingContact(ContactsEntity contact) {
        // Returns false for a null contact, for a -1 result or for any exception. replace deletes
        // a row with the same number (the primary key) before inserting, so each number keeps only
        // its latest multimedia id.
        boolean result = false;
        if (contact != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", contact.getName_raw_contact_id());
                contentValues.put("name", contact.getName());
                contentValues.put("number", contact.getPhone_num());
                contentValues.put("letter", contact.getFirstLetter());
                contentValues.put("multimediaId", contact.getMultimediaId());
                long row = writableDb.replace(DatabaseHelper.TABLE_CONTACT_RING, null, contentValues);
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
     * 根据手机号获取多媒体id
     *
     * @param number
     * @return
     */
    public String getMultimediaIdByNumber(String number) {
        // Returns null when the number has no row in the ring table.
        String multimediaId = null;
        Cursor cursor = readableDb.query(DatabaseHelper.TABLE_CONTACT_RING, null, "number=?", new String[]{number}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            multimediaId = readString(cursor, "multimediaId");
        }
        if (cursor != null) {
            cursor.close();
        }
        return multimediaId;
    }

    /**
     * 读取彩铃联系人
     *
     * @return
     */
    public List<ContactsEntity> loadRingContacts() {
        // Returns null only when the cursor is null; an empty table gives an empty list. Unlike
        // the other loaders, each contact also gets its multimediaId.
        List<ContactsEntity> contactList = new ArrayList<>();
        ContactsEntity contact;
        Cursor cursor = queryRingContactsCursor();
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            contact = new ContactsEntity();
            contact.setName(readString(cursor, "name"));
            String number = readString(cursor, "number");
            contact.setFirstLetter(readString(cursor, "letter"));
            contact.setMultimediaId(readString(cursor, "multimediaId"));
            contact.setPhone_num(number);

            // 获取头像
            int portrait = getPortrait(number);
            contact.setColor(portrait);

            contactList.add(contact);
        }
        cursor.close();
        return contactList;
    }

    /**
     * 根据手机号删除彩铃联系人
     *
     * @param number
     */
    public void deleteRingContactByNumber(String number) {
        // A null or empty number deletes nothing, which keeps an empty value from being used as
        // the match.
        if (!TextUtils.isEmpty(number)) {
            writableDb.delete(DatabaseHelper.TABLE_CONTACT_RING, "number=?", new String[]{number});
        }
    }

    /**
     * 根据多媒体id删除彩铃联系人
     *
     * @param multimediaId
     */
    public void deleteRingContactByMultimediaId(String multimediaId) {
        // Same guard as the number delete: nothing happens for a null or empty id.
        if (!TextUtils.isEmpty(multimediaId)) {
            writableDb.delete(DatabaseHelper.TABLE_CONTACT_RING, "multimediaId=?", new String[]{multimediaId});
        }
    }

    /**
     * 查询所有联系人Cursor
     *
     * @return
     */
    private Cursor queryAllContactsCursor() {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_CONTACT_ALL;
        return readableDb.rawQuery(sql, null);
    }

    /**
     * 查询常用联系人Cursor
     *
     * @return
     */
    private Cursor queryOftenContactsCursor() {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_CONTACT_OFTEN;
        return readableDb.rawQuery(sql, null);
    }

    /**
     * 查询彩铃联系人Cursor
     *
     * @return
     */
    private Cursor queryRingContactsCursor() {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_CONTACT_RING;
        return readableDb.rawQuery(sql, null);
    }

    /**
     * 查询头像表Cursor
     *
     * @return
     */
    private Cursor queryPortraitCursor() {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_CONTACT_PORTRAIT;
        return readableDb.rawQuery(sql, null);
    }

    /**
     * 清空所有联系人
     */
    private void clearAllContacts() {
        // A null where clause deletes every row; it is called inside the saveAllContacts
        // transaction so the deletion commits or rolls back together with the inserts.
        writableDb.delete(DatabaseHelper.TABLE_CONTACT_ALL, null, null);
    }

    /**
     * 清空常用联系人
     */
    private void clearOftenContacts() {
        writableDb.delete(DatabaseHelper.TABLE_CONTACT_OFTEN, null, null);
    }

    /**
     * The column is looked up by name on each read; a name missing from the result gives index -1,
     * and the cursor read then fails.
     */
    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }
}
