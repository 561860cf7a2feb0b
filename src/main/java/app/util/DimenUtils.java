package app.util;

import cn.dorvebex.medkb.AppApplication;

/**
 * 手机屏幕尺寸相关操作的工具类
 */
public abstract class DimenUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue dpValue
     * @return 像素值
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppApplication.instance.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
