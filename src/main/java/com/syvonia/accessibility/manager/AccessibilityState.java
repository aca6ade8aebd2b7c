package com.syvonia.accessibility.manager;

/**
 * The request code that a screen passed to PermissionCheckActivity.start(Context, int), kept
 * for that screen to read back (and reset to -1) when it resumes.
 */
public class AccessibilityState {
    public static int pendingRequest = -1;
}
