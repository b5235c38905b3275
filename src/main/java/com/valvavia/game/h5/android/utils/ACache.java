/*
 * Stores string values on disk, one file per key, in an ACache folder under the app's cache
 * directory. The file for a key is named by MD5.md5 of that key, so the same key always reads back
 * the file it was written to.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;

import com.utils.android.library.utils.FileUtils;

import java.io.File;

/**
 * 键值缓存，每个键一个文件，存放在应用缓存目录的ACache文件夹
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        FileUtils.writeFile(keyFile(key), value);
    }

    public String getAsString(String key) {
        StringBuilder content = FileUtils.readFile(keyFile(key), "UTF-8");
        // A null result from readFile is returned as null rather than as an empty string.
        return content == null ? null : content.toString();
    }

    private String keyFile(String key) {
        return new File(cacheDir, MD5.md5(key)).getAbsolutePath();
    }
}
