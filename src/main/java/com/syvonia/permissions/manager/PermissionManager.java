package com.syvonia.permissions.manager;

import com.syvonia.permissions.auth.AuthManager;

/**
 * The permission states that the check screen lists (1 granted, 2 not granted, 3 not known),
 * and the permission that the user is repairing now.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private int currentPermission = -1;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public int getPermissionStatus(int permissionId) {
        return AuthManager.getInstance().queryAuthStatus(permissionId);
    }

    public void setCurrentPermission(int permissionId) {
        currentPermission = permissionId;
    }
}
