package com.syvonia.kulaidian.utils;

/**
 * File names from paths.
 */
public class FileNameUtils {

    /**
     * The last part of a path or url without its extension: ".../v/abc.mp4" gives "abc".
     */
    public static String fromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
