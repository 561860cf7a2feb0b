/*
 * Resolves app directories for cache, database, download and image files. Each getter tries the
 * app-specific external directory when external storage is mounted or not removable, and swallows
 * any exception from that step. It falls back to internal storage when the result is null. All
 * four getters depend on AppApplication.instance being set.
 */
package app.util;

import android.os.Environment;

import cn.dorvebex.medkb.AppApplication;

import java.io.File;

/**
 * 文件储存相关操作的工具类<br>
 * 数据库文件存放在Android/data/app_packagename/files/database文件夹下<br>
 * 缓存文件存放在Android/data/app_packagename/cache文件夹下<br>
 * 下载文件存放在Android/data/app_packagename/files/download文件夹下<br>
 */
public abstract class StorageUtils {

    /**
     * 获取缓存目录
     */
    public static File getCacheDir() {
        File dir = null;

        try {
            // getExternalCacheDir may return null when storage is unavailable, which sends control
            // to the internal fallback.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                dir = AppApplication.instance.getExternalCacheDir();
            }
        } catch (Exception e) {
        }

        if (dir == null) {
            // The internal cache directory comes straight from the Context, so no mkdir is done
            // here.
            dir = AppApplication.instance.getCacheDir();
        }

        return dir;
    }

    /**
     * 获取数据库目录
     */
    public static File getDatabaseDir() {
        File dir = null;

        try {
            // getExternalFilesDir with a subfolder name creates that folder when it returns a
            // directory.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                dir = AppApplication.instance.getExternalFilesDir("database");
            }
        } catch (Exception e) {
        }

        if (dir == null) {
            // The fallback path is the internal files directory plus "database". mkdir creates
            // only that last level; getFilesDir already supplies its parent.
            String dataBaseDir = AppApplication.instance.getFilesDir().getPath() + File.separator + "database";
            dir = new File(dataBaseDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return dir;
    }

    /**
     * 获取下载目录
     */
    public static File getDownloadDir() {
        File dir = null;

        try {
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                dir = AppApplication.instance.getExternalFilesDir("download");
            }
        } catch (Exception e) {
        }

        if (dir == null) {
            // Uses the same fallback pattern, with "download" as the folder name.
            String dirPath = AppApplication.instance.getFilesDir().getPath() + File.separator + "download";
            dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return dir;
    }

    /**
     * 获取图片目录
     */
    public static File getImageDir() {
        File dir = null;

        try {
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                dir = AppApplication.instance.getExternalFilesDir("image");
            }
        } catch (Exception e) {
        }

        if (dir == null) {
            String dirPath = AppApplication.instance.getFilesDir().getPath() + File.separator + "image";
            dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return dir;
    }
}
