package d.a.a.b.b;

import com.syvonia.kulaidian.utils.PreferenceHelper;

/**
 * Another name of the settings store: {@code a()} is {@link PreferenceHelper#getInstance()}
 * and {@code a(key, default)} its {@link PreferenceHelper#getBoolean}.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public boolean a(String key, boolean defValue) {
        return PreferenceHelper.getInstance().getBoolean(key, defValue);
    }
}
