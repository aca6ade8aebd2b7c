package com.syvonia.accessibility.config;

import com.syvonia.permissions.store.AuthStatusStore;

/**
 * The state of the accessibility repair: whether the last repair run is done, and the state
 * that the app has learnt of a permission (kept in the permission status store).
 */
public class AccessibilityConfig {
    private static final AccessibilityConfig INSTANCE = new AccessibilityConfig();
    private boolean repairDone;

    public static AccessibilityConfig getInstance() {
        return INSTANCE;
    }

    public void setRepairDone(boolean repairDone) {
        this.repairDone = repairDone;
    }

    public void setState(int permissionId, int state) {
        AuthStatusStore.setStatus(permissionId, state);
    }
}
