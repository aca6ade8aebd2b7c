package com.syvonia.accessibility.utils;

/**
 * Another name of {@link com.syvonia.accessibility.util.AccessibilityUtils}.
 */
public class AccessibilityUtils extends com.syvonia.accessibility.util.AccessibilityUtils {
}
