package ext.ui.input.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyboardUtils {

    protected KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Closes the keyboard over the activity's focused view, or over its window.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardFor(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /**
     * Opens the keyboard for the view that has the focus.
     */
    public static void showKeyboard(Context context) {
        View view = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (view != null) {
            imm(context).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        showKeyboard(activity);
    }
}
