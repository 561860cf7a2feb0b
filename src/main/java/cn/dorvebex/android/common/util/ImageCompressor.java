package cn.dorvebex.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The compression step behind ImageCompressHelper.
 */
class ImageCompressor {

    /**
     * Decodes the image at uri scaled down to fit maxWidth x maxHeight (never up), writes it to
     * parentPath in the given format and quality, and returns the new file. The file is named
     * prefix + fileName; without a fileName it is the current time in milliseconds. Returns null
     * when the image can't be read or written.
     */
    static File saveCompressedImage(Context context, Uri uri, float maxWidth, float maxHeight,
                                    Bitmap.CompressFormat compressFormat, Bitmap.Config bitmapConfig,
                                    int quality, String parentPath, String prefix, String fileName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            float ratio = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);
            int sample = 1;
            while (ratio >= sample * 2) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = bitmapConfig;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File dir = new File(parentPath);
            dir.mkdirs();
            String name = (prefix == null ? "" : prefix)
                    + (fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName);
            File out = new File(dir, name);
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(compressFormat, quality, stream);
            } finally {
                stream.close();
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
