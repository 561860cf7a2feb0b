/*
 * Formats counts for display, switching to units of ten thousand from 10000 upward, and rounds
 * doubles to a given scale through BigDecimal.
 */
package cn.dorvebex.android.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具类
 *
 */
public abstract class NumberUtils {

    /**
     * 格式化 count 数
     */
    public static String formatCount(int count) {
        // Zero and negative counts give "0". From 10000 upward the count is divided by 10000 and
        // truncated to two decimals, and the double's text form is returned: 12345 gives "1.23"
        // and 20000 gives "2.0".
        if (count > 0 && count < 10000) {
            return String.valueOf(count);
        } else if (count >= 10000) {
            double wan = roundNumber(count / 10000f, 2, false);
            return wan + "";
        }
        return "0";
    }

    /**
     * 按指定位数取舍 BigDecimal
     *
     * @param isHalfUp 是否四舍五入
     */
    public static Double roundNumber(double f, int scale, boolean isHalfUp) {
        // new BigDecimal(double) keeps the exact binary value, so DOWN truncates that exact value.
        // For example, 0.29 is stored slightly below 0.29 and truncates to 0.28.
        BigDecimal b = new BigDecimal(f);
        if (isHalfUp) {
            return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } else {
            return b.setScale(scale, RoundingMode.DOWN).doubleValue();
        }
    }
}
