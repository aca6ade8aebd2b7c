package com.syvonia.kulaidian.db.prefs;

/**
 * Another name of {@link com.syvonia.kulaidian.db.settings.AppSettings}.
 */
public class AppSettings extends com.syvonia.kulaidian.db.settings.AppSettings {
}
