package com.syvonia.accessibility.model.permission;

/**
 * One permission in the check list: its id, icon, title and status (1 granted, 2 not granted,
 * 3 not known until the user confirms it).
 */
public class PermissionModel extends PermissionItem {
    private int permissionId;
    private int icon;
    private String title;
    private int status;

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getIconResId() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getHintText() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getRepairStatus() {
        return status;
    }
}
