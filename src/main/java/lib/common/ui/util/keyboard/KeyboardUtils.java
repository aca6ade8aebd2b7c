package lib.common.ui.util.keyboard;

import android.content.Context;

/**
 * Another name of the keyboard helper, {@link ext.ui.input.keyboard.util.KeyboardUtils}.
 */
public class KeyboardUtils extends ext.ui.input.keyboard.util.KeyboardUtils {

    public static void showSoftInput(Context context) {
        showKeyboard(context);
    }
}
