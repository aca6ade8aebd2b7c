package com.syvonia.accessibility.model.permission;

/**
 * One entry of the permission check list: a group header or a permission. The list is sorted
 * into two groups, the repaired one on top, each with its header first and its permissions in
 * the order they were added.
 */
public abstract class PermissionItem implements Comparable<PermissionItem> {

    /**
     * 1 repaired, any other value not repaired.
     */
    public abstract int getRepairStatus();

    private int group() {
        return getRepairStatus() == 1 ? 0 : 1;
    }

    private int rank() {
        return this instanceof PermissionGroupHeader ? 0 : 1;
    }

    @Override
    public int compareTo(PermissionItem other) {
        int byGroup = Integer.compare(group(), other.group());
        return byGroup != 0 ? byGroup : Integer.compare(rank(), other.rank());
    }
}
