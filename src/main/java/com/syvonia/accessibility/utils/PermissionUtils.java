package com.syvonia.accessibility.utils;

/**
 * Another name of {@link com.syvonia.accessibility.util.PermissionUtils}.
 */
public class PermissionUtils extends com.syvonia.accessibility.util.PermissionUtils {
}
