package com.syvonia.kulaidian.config;

/**
 * ROM names compared with the device's ROM; they are the {@link DeviceBrands} values.
 */
public class RomBrand {
    public static final String MEIZU = DeviceBrands.brandMeizu;
}
