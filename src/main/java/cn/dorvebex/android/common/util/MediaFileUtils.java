/*
 * Static file helpers: a lookup from extension to a media category string, recursive directory
 * clearing and size summing, extension extraction, and readable size formatting. The extension map
 * is filled once by the static initializer and afterwards only read by getMediaType. getFileSize
 * chooses between getDirectorySize, which recurses, and getFileLength for a single file.
 */
package cn.dorvebex.android.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 获取媒体文件工具类
 */
public abstract class MediaFileUtils {
    /**
     * Keys are extensions and values are category names. put replaces an earlier value for the
     * same key, so for a key put more than once the last put wins.
     */
    private static HashMap extensionTypes = new HashMap();

    static {
        extensionTypes.put("", "audio");
        extensionTypes.put("mid", "audio");
        extensionTypes.put("midi", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("wav", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("mod", "audio");
        extensionTypes.put("", "audio");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("wav", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("avi", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("", "video");
        extensionTypes.put("null", "video");
        extensionTypes.put("jpg", "photo");
        extensionTypes.put("jpeg", "photo");
        extensionTypes.put("png", "photo");
        extensionTypes.put("bmp", "photo");
        extensionTypes.put("gif", "photo");
    }

    /**
     * 清空文件夹
     */
    public static void clearDirectory(final File directory) {
        // Deletes everything under the directory depth first but keeps the directory itself. A
        // null, missing, non-directory or empty argument returns at once. Each subdirectory is
        // emptied before its own delete is attempted, since File.delete fails on a non-empty
        // directory, and failed deletes are ignored.
        if (directory == null) {
            return;
        }
        if (!directory.exists() || !directory.isDirectory() || directory.listFiles() == null
                || directory.listFiles().length <= 0) {
            return;
        }
        for (final File existingFile : directory.listFiles()) {
            if (existingFile.isDirectory()) {
                clearDirectory(existingFile);
            }
            existingFile.delete();
        }
    }

    /**
     * 返回格式化后的字符串
     */
    public static String formatFileSize(long size) {
        // Uses 1024-based units. The value is divided as a float, and its text is cut two
        // characters after the decimal point, which truncates rather than rounds; the appended
        // zeros fill in missing digits. For example, 1536 bytes gives 1.5, and "1.5000" is cut to
        // "1.50KB". Sizes under 1024, including zero and negatives, are printed as bytes, such as
        // "512B".
        String fileSizeString = "";
        if (size >= 1024 * 1024 * 1024) {
            float giga = (float) size / (float) (1024 * 1024 * 1024);
            int dotIndex = String.valueOf(giga).indexOf(".");
            fileSizeString = (giga + "000").substring(0, dotIndex + 3) + "GB";
        } else if (size >= 1024 * 1024) {
            float m = (float) size / (float) (1024 * 1024);
            int dotIndex = String.valueOf(m).indexOf(".");
            fileSizeString = (m + "000").substring(0, dotIndex + 3) + "MB";
        } else if (size >= 1024) {
            float k = (float) size / (float) (1024);
            int dotIndex = String.valueOf(k).indexOf(".");
            fileSizeString = (k + "000").substring(0, dotIndex + 3) + "KB";
        } else {
            fileSizeString = size + "B";
        }
        return fileSizeString;
    }

    /**
     * 返回文件类型
     */
    public static String getMediaType(String fileExtension) {
        // A null argument yields the value stored under the literal key "null". Otherwise the
        // extension is lowercased with a fixed locale and looked up, so an unknown extension
        // returns null.
        String type = (String) extensionTypes.get("null");
        String extension = fileExtension;
        if (extension != null) {
            type = (String) extensionTypes.get(extension.toLowerCase(Locale.CHINA));
        }
        return type;
    }

    /**
     * 返回文件后缀
     */
    public static String getFileExtension(String filePath) {
        // Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
        // path is returned: "a/b.mp3" gives "mp3" and "readme" gives "readme". A dot in a folder
        // name is also taken as the split point.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            int lastIndexOf = filePath.lastIndexOf('.');
            return filePath.substring(lastIndexOf + 1);
        }
    }

    /**
     * 返回文件大小
     */
    public static long getFileSize(File file) {
        // Any exception during the walk is printed and logged, and 0 is returned, because size is
        // assigned only when the helper returns normally.
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "");
        }
        return size;
    }

    /**
     * 取得文件大小
     */
    private static long getFileLength(File file) {
        // A file that does not exist counts as 0 bytes.
        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 取得目录大小
     */
    private static long getDirectorySize(File file) {
        long size = 0;
        // listFiles returns null for a directory it cannot list, which makes the loop throw.
        // getFileSize catches that and reports 0.
        File list[] = file.listFiles();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                size = size + getDirectorySize(list[i]);
            } else {
                size = size + getFileLength(list[i]);
            }
        }
        return size;
    }

}
