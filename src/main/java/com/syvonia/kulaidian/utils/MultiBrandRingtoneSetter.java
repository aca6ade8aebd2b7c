/*
 * Sets a sound file as the phone ringtone on devices that store it in different places.
 * setRingtone first copies the device's second-ringtone type constant into the static
 * ringtoneType2. It then writes the default ringtone, either through a reflectively obtained
 * audio-profile service or through RingtoneManager. Finally it writes extra Settings.System keys
 * that some systems read for a second SIM. The audio-profile proxy is looked up lazily and cached
 * in a static field.
 */
package com.syvonia.kulaidian.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.bugly.crashreport.CrashReport;
import com.syvonia.kulaidian.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

public class MultiBrandRingtoneSetter {

    private static final String TAG = "SetRingTone";

    private static final String GIONEE_TAG = "GioneeUtil";

    private static int ringtoneType2;

    /**
     * Order matters: initRingtoneType2 must run before setDefaultRingtone, which passes
     * ringtoneType2 as the second ringtone type. Any exception is printed and reported through
     * CrashReport instead of reaching the caller.
     */
    public static void setRingtone(Context context, String filePath, Uri uri) {
        try {
            File from = new File(filePath);
            // replace strips every ".mp3", so "/sdcard/a.mp3" gives the title "a"; the title only
            // feeds the encoded value built in setRingtoneForBrands.
            String title = from.getName().replace(".mp3","");
            initRingtoneType2();
            setDefaultRingtone(context, uri);
            // 某些品牌系统有自己的修改
            setRingtoneForBrands(context, uri, filePath, title);
        } catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 通过{@code path}插入到媒体数据库
     * @param path 铃声或通知音路径
     * @param title 标题
     * @param artist 歌手
     * @return 插入后的Uri，失败时为null
     */
    @Nullable
    private static Uri insertAudioToMediaStore(String path, String title, String artist) {
        // Stays null when the file cannot be opened, when no content Uri exists for the path, or
        // when insert fails or returns null.
        Uri resultUri = null;
        File file = new File(path);
        int fileSize = 0;
        try {
            FileInputStream fis = new FileInputStream(path);
            // available() on a freshly opened stream serves as the file size; a missing file
            // throws FileNotFoundException, which ends the method with null.
            fileSize = fis.available();
            fis.close();

            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            cv.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            cv.put(MediaStore.Audio.Media.TITLE, title);
            cv.put(MediaStore.Audio.Media.SIZE, fileSize);
            cv.put(MediaStore.Audio.Media.ARTIST, artist);
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            cv.put(MediaStore.Audio.Media.IS_ALARM, true);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

            // Any earlier row with the same DATA path is deleted first so one file does not get
            // two entries; a failing delete is swallowed and the insert still runs.
            if (uri != null) {
                try {
                    // 先删除同一路径的已有记录
                    AppContext.getAppContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                            new String[]{file.getAbsolutePath()});
                } catch (Throwable e) {
                }
                try {
                    Uri newUri = AppContext.getAppContext().getContentResolver().insert(uri, cv);
                    if (newUri != null) {
                        resultUri = newUri;
                    }
                } catch (Throwable e) {

                }
            }
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return resultUri;
    }


    /**
     * Asks the hidden ServiceManager, through reflection, for "audioprofile_service" and reports
     * true only when a non-null object came back; lookup exceptions are swallowed and give false.
     */
    private static boolean isAudioProfileAvailable() {
        Object iAudioProfileService = null;
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class ServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManagerClass.getMethod("getService",
                    String.class);
            iAudioProfileService = getService.invoke(
                    ServiceManagerClass.newInstance(), "audioprofile_service");
            ((IBinder) iAudioProfileService).isBinderAlive();
        } catch (Exception e) {

        }
        return iAudioProfileService != null;
    }



    /**
     * Cached proxy from getAudioProfileService; while it stays null, each call repeats the lookup.
     */
    private static Object audioProfileService;

    /**
     * Finds the nested class named IAudioProfileService$Stub and calls its asInterface on the
     * service binder to build the proxy; reflection failures are printed and the cached value,
     * possibly null, is returned.
     */
    private static Object getAudioProfileService() {
        try {
            if (audioProfileService != null) {
                return audioProfileService;
            }
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class IAudioProfileClass = Class
                    .forName("com.gionee.common.audioprofile.IAudioProfileService");
            IBinder binder = getAudioProfileBinder();
            Class[] declaredClasses = IAudioProfileClass.getDeclaredClasses();

            for (int i = 0; i < declaredClasses.length; i++) {
                if (declaredClasses[i].getName().equals(
                        "com.gionee.common.audioprofile.IAudioProfileService$Stub")) {
                    @SuppressWarnings("unchecked")
                    Method asInterFace = declaredClasses[i].getMethod("asInterface",
                            IBinder.class);
                    audioProfileService = asInterFace.invoke(declaredClasses[i], binder);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return audioProfileService;
    }

    /**
     * Same lookup as isAudioProfileAvailable, but returns the binder itself, or null when the
     * lookup fails or the result is not an IBinder.
     */
    private static IBinder getAudioProfileBinder() {
        IBinder iAudioProfileService = null;
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class ServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManagerClass.getMethod("getService",
                    String.class);
            iAudioProfileService = (IBinder) getService.invoke(
                    ServiceManagerClass.newInstance(), "audioprofile_service");
            iAudioProfileService.isBinderAlive();
        } catch (Exception e) {

        }
        return iAudioProfileService;
    }

    /**
     * Writes the Uri under the standard RINGTONE key, but only when it is non-null; brand-specific
     * second-ringtone keys are written even with null. The brand checks are separate ifs, so a
     * device matching several gets every matching write. On newer API levels these writes need
     * write-settings access.
     */
    public static boolean setRingtoneForBrands(Context context, Uri uri, String filePath, String title) {
        if (uri != null) {
            Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, uri.toString());
        }
        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            Settings.System.putString(context.getContentResolver(), "ringtone_sim2",
                    uri != null ? uri.toString() : null);
        }
        if (Build.BRAND.equalsIgnoreCase("vivo")) {
            Settings.System.putString(context.getContentResolver(), "ringtone_sim2",
                    uri != null ? uri.toString() : null);
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            Settings.System.putString(context.getContentResolver(), "ringtone2",
                    uri != null ? uri.toString() : null);
            Settings.System.putString(context.getContentResolver(), "ringtone2_path",
                    filePath);
        }
        if (Build.BRAND.equalsIgnoreCase("samsung")) {
            Settings.System.putString(context.getContentResolver(), "ringtone_2",
                    uri != null ? uri.toString() : null);
            // Example: filePath "/sdcard/a b.mp3" and title "a b" give
            // "?path=%2Fsdcard%2Fa+b.mp3&title=a+b&is_drm=0&is_cached=1", since URLEncoder turns
            // "/" into %2F and spaces into "+".
            String value = "?" + "path=" + encodeUrl(filePath) + "&" + "title=" + encodeUrl(title)
                    + "&" + "is_drm=0&is_cached=1";
            Settings.System.putString(context.getContentResolver(), "ringtone_2_CONSTANT_PATH", value);
        }

        if (Build.BRAND.equalsIgnoreCase("TCT")) {
            Settings.System.putString(context.getContentResolver(), "ringtone2",
                    uri != null ? uri.toString() : null);
        }
        return false;
    }

    /**
     * With the audio-profile service present, sets the main and second ringtone types on the
     * active profile by reflection; otherwise sets the same two types through RingtoneManager.
     */
    public static void setDefaultRingtone(Context context, Uri uri) {
        if (MultiBrandRingtoneSetter.isAudioProfileAvailable()) {
            // Each invoke calls getAudioProfileService again, but after a first success it returns
            // the cached proxy, so all three calls share one object.
            try {
                @SuppressWarnings({"rawtypes", "unchecked"})
                Class IAudioProfileClass = Class
                        .forName("com.gionee.common.audioprofile.IAudioProfileService");
                Method getActiveProfileKey = IAudioProfileClass.getMethod(
                        "getActiveProfileKey");
                String profileKey = (String) getActiveProfileKey
                        .invoke(MultiBrandRingtoneSetter.getAudioProfileService());
                Method setRingtoneUri = IAudioProfileClass.getMethod(
                        "setRingtoneUri", String.class, int.class, Uri.class);
                setRingtoneUri.invoke(MultiBrandRingtoneSetter.getAudioProfileService(),
                        profileKey, RingtoneManager.TYPE_RINGTONE, uri);
                setRingtoneUri.invoke(MultiBrandRingtoneSetter.getAudioProfileService(),
                        profileKey, MultiBrandRingtoneSetter.ringtoneType2, uri);
            } catch (Exception e) {
                // A failure after the first setRingtoneUri leaves only the main type changed.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        } else {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_RINGTONE, uri);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // If the main ringtone cannot be set, the second type is not attempted.
                return;
            }

            // This call is outside any try, so its exceptions reach the caller, where setRingtone
            // catches them.
            RingtoneManager.setActualDefaultRingtoneUri(context,
                    MultiBrandRingtoneSetter.ringtoneType2, uri);
        }

    }

    /**
     * Reads the public static TYPE_RINGTONE2 field, which get(null) can read because it is static.
     * When the field is absent, ringtoneType2 keeps its previous value, 0 if never set.
     */
    public static void initRingtoneType2() {
        try {
            @SuppressWarnings("rawtypes")
            Class ringtoneManagerClass = Class.forName("android.media.RingtoneManager");
            Field typeRingtone2Field = ringtoneManagerClass.getField("TYPE_RINGTONE2");
            MultiBrandRingtoneSetter.ringtoneType2 = (Integer) typeRingtone2Field.get(null);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Returns the UTF-8 form-encoded text, or "" when encoding throws anything.
     */
    public static String encodeUrl(String url){
        String str = "";
        try {
            str = URLEncoder.encode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (Throwable e) {

        }
        return str;
    }

    // 判断系统是否提供 hasSmartBar 方法
    public static boolean hasSmartBar() {
        try {
            // getMethod throws instead of returning null, so this is true exactly when Build has a
            // public hasSmartBar method.
            return Build.class.getMethod("hasSmartBar") != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMimeType(File file) {
        String extension = getFileExtension(file);
        String mimeType;
        if (extension == null) {
            mimeType = "file/*";
        } else {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null || mimeType.isEmpty()) {
                mimeType = "file/*";
            }
        }
        return mimeType;
    }

    /**
     * Returns the lowercased text after the last dot. It returns null for a null, missing or
     * directory file, an empty name, a name ending in a dot, or one with no dot. Example:
     * "a.tar.GZ" gives "gz", and ".nomedia" gives "nomedia".
     */
    private static String getFileExtension(File file) {
        String suffix = null;
        if (file == null || !file.exists() || file.isDirectory()) {
            return suffix;
        }
        String name = file.getName();
        if (name.equals("")) {
            return suffix;
        } else if (!name.endsWith(".")) {
            int index = name.lastIndexOf(".");
            if (index != -1) {
                suffix = name.substring(index + 1).toLowerCase(Locale.US);
            }
            return suffix;
        } else {
            return suffix;
        }
    }

    /**
     * Stores the file's absolute path as CUSTOM_RINGTONE on the Contacts row whose id is appended
     * to CONTENT_URI; an empty or null path does nothing.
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
