package support.app.util.input.keyboard;

import android.app.Activity;

/**
 * Another name of the keyboard helper, {@link ext.ui.input.keyboard.util.KeyboardUtils}.
 */
public class KeyboardUtils extends ext.ui.input.keyboard.util.KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }
}
