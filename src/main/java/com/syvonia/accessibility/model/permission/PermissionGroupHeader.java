package com.syvonia.accessibility.model.permission;

/**
 * The header of a group in the permission list: type 0 heads the permissions not repaired, type
 * 1 the repaired ones.
 */
public class PermissionGroupHeader extends PermissionItem {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getRepairStatus() {
        return type;
    }
}
