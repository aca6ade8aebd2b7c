package com.syvonia.accessibility.util;

/**
 * Another name of the device facts, {@link com.syvonia.kulaidian.utils.NetworkUtils}
 * (getBrand(): the brand in lower case).
 */
public class DeviceUtils extends com.syvonia.kulaidian.utils.NetworkUtils {
}
