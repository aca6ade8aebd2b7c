package com.syvonia.kulaidian.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Keeps JSON data (the last loaded lists) in files under the app's files dir, one file per key.
 */
public class JsonFileStore {

    public static <T> T load(String key, Class<T> clazz) {
        return load(key, (Type) clazz);
    }

    public static <T> T load(String key, TypeToken<T> typeToken) {
        return load(key, typeToken.getType());
    }

    /**
     * Returns null when nothing is stored under the key or the file cannot be read.
     */
    private static <T> T load(String key, Type type) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(String key, Object data) {
        saveString(key, new Gson().toJson(data));
    }

    public static void saveString(String key, String json) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(key)), "UTF-8")) {
            writer.write(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File getFile(String key) {
        return new File(AppContext.getAppContext().getFilesDir(), key);
    }
}
