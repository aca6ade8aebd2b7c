package com.syvonia.permissions.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the results of the guide's check actions, one line each, to a log file in the test
 * folder made last.
 */
public class TestLogWriter {
    private static File folder;

    public static boolean createFolder(String path) {
        File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            folder = dir;
            return true;
        }
        return false;
    }

    public static void write(String action, long timestamp, int authCode, int status, String desc) throws IOException {
        try (Writer writer = new FileWriter(new File(folder, "authguide_test.log"), true)) {
            writer.write(action + "," + timestamp + "," + authCode + "," + status + "," + desc + "\n");
        }
    }
}
