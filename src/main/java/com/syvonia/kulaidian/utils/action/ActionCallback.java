package com.syvonia.kulaidian.utils.action;

/**
 * What a tap does, run through {@link com.syvonia.kulaidian.utils.action.guard.ActionGuard}.
 */
public interface ActionCallback {
    void onAction();
}
