/*
 * Holds shared key strings and one boolean flag; nothing here runs, so each value matters only
 * where other code uses it.
 */
package com.syvonia.kulaidian.storage;

public class MediaKeys {
    /**
     * Code that uses a key matches on its string value, not on the constant's name, so renaming a
     * constant is harmless but changing its value is not.
     */
    public static final String KEY_VIDEO_ACTIVITY = "VIDEOACTIVITY";
    public static final String KEY_CLICK_COUNT = "CLICK_COUNT";
    //文件名
    public static final String KEY_FILE_NAME = "FILE_NAME";
    //歌名
    public static final String KEY_FILE_TITLE = "FILE_TITLE";
    //演唱者
    public static final String KEY_FILE_ARTIST = "FILE_ARTIST";
    //专辑
    public static final String KEY_FILE_ALBUM = "FILE_ALUBOM";

    //微信登录的token
    public static final String KEY_WE_TOKEN = "WETOKEN";
    /**
     * Stored under the key string WE_APPID; the constant name and its value differ in spelling.
     */
    public static final String KEY_WE_APP_ID = "WE_APPID";


    /**
     * A compile-time constant, so the compiler drops code guarded by if (FLAG_ENABLED) entirely;
     * changing it requires recompiling every user.
     */
    public static final boolean FLAG_ENABLED = false;

    //用户性别
    public static final String KEY_USER_SEX = "USER_SEX";
    //出生日期
    public static final String KEY_USER_DATE = "USER_DATE";
    //用户昵称
    public static final String KEY_USER_NAME = "USER_NAME";


}
