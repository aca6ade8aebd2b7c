package dev.android.ui.keyboard.util;

/**
 * Another name of the keyboard helper, {@link ext.ui.input.keyboard.util.KeyboardUtils}.
 */
public class KeyboardUtils extends ext.ui.input.keyboard.util.KeyboardUtils {
}
