/*
 * Supplies the directory that holds downloaded guideline files and their .part files.
 */
package app.guideline.download;

import app.util.StorageUtils;

/**
 * 存储路径
 */
public abstract class StoragePaths {
    public static String getStoragePath() {
        return StorageUtils.getDownloadDir() + "";
    }
}
