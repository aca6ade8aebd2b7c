package com.syvonia.kulaidian.utils;

import android.util.Log;

/**
 * The app's log: every logger name in the app hands on to this one. Messages go to logcat;
 * the is...() checks tell whether debug logging is on for the app's tag.
 */
public class Logger {
    private static final String TAG = "kulaidian";

    protected Logger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLoggable() {
        return isDebug();
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String category, String msg) {
        Log.i(tag, category + ": " + msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String category, String msg) {
        Log.d(tag, category + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debugWithTag(String tag, String category, String msg) {
        d(tag, category, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String category, String msg) {
        log(tag, category, msg);
    }

    public static void w(String tag, String category, String msg) {
        Log.w(tag, category + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
