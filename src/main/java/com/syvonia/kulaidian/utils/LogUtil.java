package com.syvonia.kulaidian.utils;

/**
 * Another name of the app's log, {@link com.syvonia.kulaidian.utils.Logger}.
 */
public class LogUtil extends com.syvonia.kulaidian.utils.Logger {
}
