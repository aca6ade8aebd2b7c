package keyboard.util;

/**
 * Another name of the keyboard helper, {@link ext.ui.input.keyboard.util.KeyboardUtils}.
 */
public class KeyboardUtil extends ext.ui.input.keyboard.util.KeyboardUtils {
}
