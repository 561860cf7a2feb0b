package cn.dorvebex.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapUtil {

    /**
     * Draws the drawable into a bitmap of its intrinsic size (1x1 when it has none). A
     * BitmapDrawable hands back its own bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes a JPEG copy of the image at srcPath, at the given quality, next to it under fileName,
     * and returns the copy's path.
     */
    public static String compressImage(String srcPath, String fileName, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        File out = new File(new File(srcPath).getParentFile(), fileName);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            stream.close();
        }
        return out.getPath();
    }
}
