/*
 * Works out where gift resources live under the app's cache folder and provides the file helpers
 * that unpacking relies on: existence tests, a check that an unpacked folder is non-empty,
 * recursive deletion and PNG saving. The methods keep no state, and errors are printed rather than
 * thrown.
 */
package com.mivaro.allpersonlive.gift.zip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * @des 礼物资源的路径与文件工具
 */

public class GiftPathUtil {

    /**
     * Folder of the downloaded gift resources, with subPath appended (e.g. "/largeGift").
     */
    public static String getGiftPath(Context context, String subPath) {
        // subPath is appended as given, so it must begin with a separator. For cache dir /data/c
        // and "/largeGift" the result is /data/c/gift/largeGift, and null gives /data/c/gift.
        return context.getCacheDir().getAbsolutePath() + File.separator + "gift"
                + (subPath == null ? "" : subPath);
    }

    public static boolean isFileExists(String path) {
        // Empty or null paths count as missing and never reach File.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isChildExists(File dir, String name) {
        return dir != null && !TextUtils.isEmpty(name) && new File(dir, name).exists();
    }

    /**
     * 压缩包验证: the folder that name unpacks to is in dir and holds files, so the zip was
     * downloaded and unpacked whole.
     */
    public static boolean checkMd5(File dir, String name) {
        if (!isChildExists(dir, name)) {
            return false;
        }
        // list() returns null for a plain file or an unreadable folder, so a file with that name
        // fails the check. An empty folder fails too.
        String[] files = new File(dir, name).list();
        return files != null && files.length > 0;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes a folder only when it is empty.
        // listFiles is null for a plain file, so the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bitmap as a PNG, creating its folder when needed.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            // The parent folder is created here, so callers can pass a path in a folder that does
            // not exist yet.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect. Any failure is only
            // printed, and the method returns normally either way.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The Android API level of the device.
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
