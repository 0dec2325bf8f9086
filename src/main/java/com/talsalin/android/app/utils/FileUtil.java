/*
 * Static java.io helpers for external storage: existence checks, directory creation, saving a
 * Bitmap as PNG and copying files byte by byte.
 */
package com.talsalin.android.app.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    // 外部存储根目录
    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean initDirectory(String path) {
        // mkdirs also returns false when the directory already exists.
        return new File(path).mkdirs();
    }

    // 保存图片 as PNG; false when it could not be written
    public static boolean saveImage(String path, Bitmap bitmap) {
        // Parent folders are created first. The result is ignored, and the open below fails if
        // they could not be made.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored. The returned flag is compress's own
            // success result.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike saveImage, this passes IOException to the caller. Both streams close even when the
     * copy fails.
     */
    public static void copyFile(File source, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream. Only len bytes are written, because the last read
            // may fill the 8 KB buffer only partly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
