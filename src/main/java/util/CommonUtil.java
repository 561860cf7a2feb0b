/*
 * Null-tolerant collection emptiness checks, plus a pixel-to-sp conversion.
 */
package util;

import android.content.Context;

import java.util.Collection;

public abstract class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Pixels to scaled pixels, rounded.
     */
    public static int px2sp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds half up for positive values. At scaledDensity 2.0,
        // 30px gives 15 and 31px gives 16 (15.5 + 0.5 = 16.0).
        return (int) (pxValue / scale + 0.5f);
    }
}
