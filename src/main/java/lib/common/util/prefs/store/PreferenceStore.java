package lib.common.util.prefs.store;

/**
 * Another name of the settings store, {@link com.syvonia.kulaidian.utils.PreferenceHelper}.
 */
public class PreferenceStore extends com.syvonia.kulaidian.utils.PreferenceHelper {
}
