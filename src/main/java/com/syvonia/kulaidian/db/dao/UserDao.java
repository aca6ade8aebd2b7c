/*
 * Persists user profiles keyed by id. saveUser acts as an upsert: it queries for the id first and
 * then updates the existing row or inserts a new one. The local head portrait path is written only
 * by updateHeadPortraitPath, so a later saveUser update leaves it unchanged and a fresh insert
 * leaves it null. loadUser and loadUsers rebuild UserInfo from each column, reading sex as an int
 * and the other fields as text.
 */
package com.syvonia.kulaidian.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.db.helper.DatabaseHelper;
import com.syvonia.kulaidian.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private static volatile UserDao instance;

    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls get the same
     * instance.
     */
    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    /**
     * Opens both handles from a new DatabaseHelper on the application context; on a fresh object
     * both null checks pass.
     */
    private UserDao() {
        DatabaseHelper databaseHelper = new DatabaseHelper(AppContext.getAppContext());

        if (writableDb == null) {
            writableDb = databaseHelper.getWritableDatabase();
        }
        if (readableDb == null) {
            readableDb = databaseHelper.getReadableDatabase();
        }
    }

    /**
     * 保存一个用户
     *
     * @param info
     */
    public boolean saveUser(UserInfo info) {
        // A null info or an empty id returns false and writes nothing, because the id is the
        // primary key used for the existence check.
        boolean result = false;
        if (info == null) {
            return result;
        }
        String userId = info.getId();
        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", userId);
            contentValues.put("phone", info.getPhone());
            contentValues.put("nickname", info.getNickname());
            contentValues.put("sex", info.getSex());
            contentValues.put("age", info.getAge());
            contentValues.put("city", info.getCity());
            contentValues.put("birthday", info.getBirthday());
            contentValues.put("headPortraitUrl", info.getHeadPortraitUrl());
            // 判断是否存在
            Cursor cursor = readableDb.query(DatabaseHelper.TABLE_USER, null, "id=?", new String[]{userId}, null, null, null);
            // The cursor is closed on both branches before writing, so no read cursor stays open
            // across the update or insert.
            long count;
            if (cursor != null && cursor.moveToFirst()) {
                // 存在就更新
                cursor.close();
                // update returns the number of affected rows, so on this branch result is true
                // unless an exception is thrown.
                count = writableDb.update(DatabaseHelper.TABLE_USER, contentValues, "id=?", new String[]{userId});
            } else {
                // 不存在就插入
                if (cursor != null) {
                    cursor.close();
                }
                // insert returns -1 on failure, which the check below turns into false.
                count = writableDb.insert(DatabaseHelper.TABLE_USER, null, contentValues);
            }
            result = count != -1;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 更新用户头像本地路径
     *
     * @param id
     * @param headPortraitPath
     * @return
     */
    public boolean updateHeadPortraitPath(String id, String headPortraitPath) {
        // Empty id or path returns false. An id with no matching row updates 0 rows, and since 0
        // is not -1 the result is still true.
        boolean result = false;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(headPortraitPath)) {
            return result;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("headPortraitPath", headPortraitPath);
            long count = writableDb.update(DatabaseHelper.TABLE_USER, contentValues, "id=?", new String[]{id});
            result = count != -1;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 根据userId加载用户信息
     *
     * @param userId
     * @return
     */
    public UserInfo loadUser(String userId) {
        // Returns null for a null or empty id or an unknown id; the id primary key means at most
        // one row.
        UserInfo info = null;
        if (!TextUtils.isEmpty(userId)) {
            Cursor cursor = readableDb.query(DatabaseHelper.TABLE_USER, null, "id=?", new String[]{userId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new UserInfo();
                info.setId(readString(cursor, "id"));
                info.setPhone(readString(cursor, "phone"));
                info.setNickname(readString(cursor, "nickname"));
                info.setSex(readInt(cursor, "sex"));
                info.setAge(readString(cursor, "age"));
                info.setCity(readString(cursor, "city"));
                info.setBirthday(readString(cursor, "birthday"));
                info.setHeadPortraitUrl(readString(cursor, "headPortraitUrl"));
                info.setHeadPortraitPath(readString(cursor, "headPortraitPath"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 读取用户列表
     *
     * @return
     */
    public List<UserInfo> loadUsers() {
        // Returns an empty list, never null, when the cursor is null or the table is empty.
        List<UserInfo> userList = new ArrayList<>();
        Cursor cursor = queryUsersCursor();
        if (cursor != null) {
            // Every row is read into the returned list.
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.setId(readString(cursor, "id"));
                info.setPhone(readString(cursor, "phone"));
                info.setNickname(readString(cursor, "nickname"));
                info.setSex(readInt(cursor, "sex"));
                info.setAge(readString(cursor, "age"));
                info.setCity(readString(cursor, "city"));
                info.setBirthday(readString(cursor, "birthday"));
                info.setHeadPortraitUrl(readString(cursor, "headPortraitUrl"));
                info.setHeadPortraitPath(readString(cursor, "headPortraitPath"));
                userList.add(info);
            }
            cursor.close();
        }
        return userList;
    }

    /**
     * 根据userId删除用户
     *
     * @param userId
     */
    public void deleteUser(String userId) {
        // A null or empty id deletes nothing.
        if (!TextUtils.isEmpty(userId)) {
            writableDb.delete(DatabaseHelper.TABLE_USER, "id=?", new String[]{userId});
        }
    }

    /**
     * 清空用户列表
     */
    public void clearUsers() {
        // A null where clause removes every user row.
        writableDb.delete(DatabaseHelper.TABLE_USER, null, null);
    }

    /**
     * 查询用户Cursor
     *
     * @return
     */
    private Cursor queryUsersCursor() {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_USER;
        return readableDb.rawQuery(sql, null);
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
