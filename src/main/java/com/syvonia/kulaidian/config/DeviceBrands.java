package com.syvonia.kulaidian.config;

/**
 * 设备品牌常量
 */
public class DeviceBrands {
    /**
     * Values are lower case, so matching is case-sensitive unless callers lower-case first.
     */
    public static String brandHuawei = "huawei";
    public static String brandHonor = "honor";
    public static String brandOppo = "oppo";
    public static String brandVivo = "vivo";
    public static String brandXiaomi = "xiaomi";
    public static String brandMeizu = "meizu";
    public static String brandSamsung = "samsung";
}
