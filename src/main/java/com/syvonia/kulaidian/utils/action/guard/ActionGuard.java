package com.syvonia.kulaidian.utils.action.guard;

import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.kulaidian.utils.action.ActionCallback;

/**
 * Runs a tap's action unless it repeats a tap that came just before
 * ({@link DensityUtils#isFastClick()}), so that one screen opens once.
 */
public class ActionGuard {

    public static void execute(ActionCallback callback) {
        if (!DensityUtils.isFastClick()) {
            callback.onAction();
        }
    }

    public static void doAction(ActionCallback callback) {
        execute(callback);
    }
}
