package app.common.base.prefs.store;

/**
 * Another name of the settings store, {@link com.syvonia.kulaidian.utils.PreferenceHelper}.
 */
public class AppPreferences extends com.syvonia.kulaidian.utils.PreferenceHelper {
}
