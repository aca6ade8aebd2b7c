package com.syvonia.kulaidian.config;

/**
 * ROM names compared with the device's ROM; they are the {@link DeviceBrands} values.
 */
public class RomBrand {
    public static final String MEIZU = DeviceBrands.brandMeizu;
    /** The ROM that keeps the phone and contacts grants itself: the newbie set asks for storage only. */
    public static final String ROM_STORAGE_ONLY = DeviceBrands.brandVivo;
    /** The ROMs whose calls are muted by swapping in the silent ringtone, which InitService copies. */
    public static final String ROM_INIT_PRIMARY = DeviceBrands.brandXiaomi;
    public static final String ROM_INIT_SECONDARY = DeviceBrands.brandHuawei;
}
