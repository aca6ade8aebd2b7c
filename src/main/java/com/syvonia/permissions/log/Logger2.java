package com.syvonia.permissions.log;

/**
 * Another name of the app's log, {@link com.syvonia.kulaidian.utils.Logger}.
 */
public class Logger2 extends com.syvonia.kulaidian.utils.Logger {
}
