/*
 * Compresses an image file through one process-wide instance that passes fixed settings to
 * ImageCompressor.saveCompressedImage. The settings are at most 720 by 960, JPEG at quality 80 and
 * ARGB_8888, with output under a "CompressHelper" folder in the app cache directory.
 */
package cn.dorvebex.android.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class ImageCompressHelper {

    @SuppressLint("StaticFieldLeak")
    private static volatile ImageCompressHelper instance = null;

    private Context context;

    private float maxWidth = 720.0f;
    private float maxHeight = 960.0f;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private int quality = 80;

    private String fileNamePrefix;
    private String fileName;
    private String cacheDirPath;

    private ImageCompressHelper(Context context) {
        this.context = context;
        cacheDirPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. The first caller's
     * context is kept for the life of the process, and contexts passed later are ignored.
     */
    public static ImageCompressHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageCompressHelper.class) {
                if (instance == null) {
                    instance = new ImageCompressHelper(context);
                }
            }
        }
        return instance;
    }

    public File compressFile(File file) {
        return ImageCompressor.saveCompressedImage(
                context,
                Uri.fromFile(file),
                maxWidth,
                maxHeight,
                compressFormat,
                bitmapConfig,
                quality,
                cacheDirPath,
                fileNamePrefix,
                fileName
        );
    }
}
