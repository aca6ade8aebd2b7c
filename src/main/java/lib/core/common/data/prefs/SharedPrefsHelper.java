package lib.core.common.data.prefs;

/**
 * Another name of the settings store, {@link com.syvonia.kulaidian.utils.PreferenceHelper}.
 */
public class SharedPrefsHelper extends com.syvonia.kulaidian.utils.PreferenceHelper {
}
