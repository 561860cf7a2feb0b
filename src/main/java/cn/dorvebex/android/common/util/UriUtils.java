/*
 * Turns a content or file Uri into something usable as a file. uriToFile either wraps a file Uri's
 * path or copies a content Uri's stream into the app cache through copyStream. The other helpers
 * read a display name or a MediaStore data path from the content resolver, falling back to the Uri
 * path, and split a file name into base and extension. Copying reads 4096-byte chunks until end of
 * stream and closes neither stream.
 */
package cn.dorvebex.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri工具类
 */
public abstract class UriUtils {

    /**
     * 将输入流复制到输出流，超过 int 范围时返回 -1
     */
    static int copyStream(InputStream inputStream, OutputStream out)
            throws IOException {
        long size = copyStreamLong(inputStream, out);

        // A copy larger than Integer.MAX_VALUE bytes is still written in full; only the returned
        // count becomes -1.
        if (size > Integer.MAX_VALUE) {
            return -1;
        }

        return (int) size;
    }

    static long copyStreamLong(InputStream inputStream, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[4096];

        return copyWithBuffer(inputStream, out, buffer);
    }

    static long copyWithBuffer(InputStream inputStream, OutputStream out, byte[] buffer)
            throws IOException {
        int len = -1;
        long size = 0;

        // read returns -1 only at end of stream, and only the len bytes it filled are written, so
        // a short last chunk is not padded. The returned size is the total number of bytes
        // written.
        while (-1 != (len = inputStream.read(buffer))) {
            out.write(buffer, 0, len);
            size += len;
        }
        return size;
    }
    static String getDisplayName(Context context, Uri uri) {
        String displayName = null;
        // Only content Uris are queried for OpenableColumns.DISPLAY_NAME. If that query fails or
        // returns no row, the last path segment is used instead, so the path /x/y/photo.jpg gives
        // photo.jpg.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when reading it throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (displayName == null) {
            displayName = uri.getPath();
            int cut = displayName.lastIndexOf(File.separator);
            if (cut != -1) {
                displayName = displayName.substring(cut + 1);
            }
        }

        return displayName;
    }

    static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Without a data column or a row, the URI's own path is used, as without a cursor.
            String result = contentUri.getPath();
            // getColumnIndex returns -1 when the DATA column is missing, and the index check
            // catches that case.
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && index >= 0) {
                result = cursor.getString(index);
            }
            cursor.close();
            return result;
        }
    }

    static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        // Splits at the last dot and keeps the dot in the extension, so "a.tar.gz" gives "a.tar"
        // and ".gz". A name with no dot gives the whole name and no extension.
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }

    /**
     * uri转file
     */
    public static File uriToFile(Uri uri, Context context) {
        // A null Uri returns null, and a scheme other than file or content also returns null.
        File file = null;
        if (uri == null)
            return null;
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            // 把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            // The cache name is a number formed by adding the current millisecond time to a
            // rounded random value from 1000 to 2000, followed by a dot and the extension
            // MimeTypeMap gives for the resolver's MIME type. For example, a clock reading of 5000
            // plus 1500 gives 6500.
            String displayName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                InputStream is = contentResolver.openInputStream(uri);
                File cache = new File(context.getCacheDir().getAbsolutePath(), displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                // file is set only after the copy finishes, so a failed open or copy prints the
                // stack trace and the method returns null.
                copyStream(is, fos);
                file = cache;
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
