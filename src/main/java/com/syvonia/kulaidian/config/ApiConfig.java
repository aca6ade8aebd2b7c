package com.syvonia.kulaidian.config;

import android.os.Environment;

import java.io.File;

/**
 * 网络接口与本地存储路径
 */
public class ApiConfig {

    /**
     * The system properties "kulaidian.scheme" and "kulaidian.host" (host:port) point every host
     * below at one backend, such as the replacement on this machine; unset, the given hosts stay.
     */
    private static String scheme = System.getProperty("kulaidian.scheme", "https");
    private static String apiHost = System.getProperty("kulaidian.host", "api2.callshow.example");
    private static String accountHost = System.getProperty("kulaidian.host", "account2.callshow.example");
    private static String uiHost = System.getProperty("kulaidian.host", "ui2.callshow.example");
    private static String prodHost = System.getProperty("kulaidian.host", "prod.callshow.example");



    public static final int defaultValue = 0;

    public static final String apiPrefix = "/api";



    public static final String apiBaseUrl = scheme +"://" + apiHost;
    public static final String accountBaseUrl = scheme +"://" +accountHost;
    private static final String uiBaseUrl = scheme +"://" +uiHost;
    public static final String prodBaseUrl = scheme + "://" + prodHost;
    /**
     * Ends with "vt_mid=" so callers append the id directly.
     */
    public static final String dispatchUrl = uiBaseUrl+"/app/operator/task/dispatch?vt_mid=";
    public static final String problemUrl = uiBaseUrl+"/app/problem";
    public static final String regardsUrl = uiBaseUrl+"/app/regards";
    public final static String agreementUrl = uiBaseUrl+"/app/User/agreement";
    public final static String courseSaveUrl = "https://callshow.example/Course/Course-baocun.html";
    public final static String courseNetworkUrl = "https://callshow.example/Course/Course-network.html";
    public final static int requestCode=17320;

    /**
     * Ends with a separator, so appRoot is the storage root followed by "KuCall".
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory() + File.separator;
    public static final String appRoot = storageRoot + "KuCall";

    private static final String callDir = appRoot + "/call";
    public static final String headDir = appRoot + "/head";
    private static final String diyDir = appRoot + "/diy";

    public static final String videoDir = callDir + "/video";
    public static final String audioDir = callDir + "/audio";
    public static final String pictureDir = callDir + "/picture";
    public static final String coverDir = diyDir + "/cover";

    /**
     * cacheDir, cutterDir and imagesDir end with "/", unlike the other directories, so callers
     * append bare file names to them.
     */
    public static final String cacheDir = appRoot + "/cache/";
    public static final String cutterDir = appRoot + "/cutter/";

    public static final String imagesDir = appRoot + "/KuImages/";

    public static final String silentAudioPath = audioDir + "/null.mp3";
}
