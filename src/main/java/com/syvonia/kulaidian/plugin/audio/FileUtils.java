/*
 * Small file helpers for the audio code: making sure a directory exists and deleting a file if
 * present.
 */
package com.syvonia.kulaidian.plugin.audio;

import java.io.File;

/**
 * <p>
 * 文件工具类
 * </p>
 */
public class FileUtils {
    /**
     * 创建目录
     *
     * @param directoryPath
     *            需要创建的目录路径
     * @return <code>true</code>已创建目录，<code>false</code>未创建目录
     */
    public static boolean createDirectory(String directoryPath) {
        File file = new File(directoryPath);
        // True when the path already exists, even as a plain file, or when mkdirs creates it along
        // with any missing parents.
        return file.exists() || file.mkdirs();
    }

    /**
     * 删除指定文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
