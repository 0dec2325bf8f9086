/*
 * Stores Java-serialized objects as files in one folder of the app's cache directory, one file per
 * key. newFile names each file by the MD5 hex of its key. put overwrites that file and getAsObject
 * reads it back; both print I/O failures instead of throwing.
 */
package com.talsalin.android.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地缓存: each key is one serialized object in a file under the app's cache dir.
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        // Creates the folder if needed. The result is ignored, so a folder that already exists is
        // fine.
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        // Every call builds a new instance over the same folder, so all instances see the same
        // entries.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // null when nothing (readable) is cached under the key
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newFile(String key) {
        // Hashing gives a fixed 32-character name, so a key holding slashes or other characters a
        // file name can't hold still maps to one plain file.
        return new File(mCacheDir, Md5Utils.encode(key));
    }
}
