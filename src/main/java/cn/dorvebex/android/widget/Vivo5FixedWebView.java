package cn.dorvebex.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Every constructor passes the context through getFixedContext before WebView receives it.
 */
public class Vivo5FixedWebView extends WebView {

    public Vivo5FixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public Vivo5FixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public Vivo5FixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Vivo5FixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    public Vivo5FixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    /**
     * On Android 5.x, returns a new context derived through createConfigurationContext with an empty
     * Configuration; on other versions returns the given context. The caller's context is not modified.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 以空配置创建新的 Context 供 WebView 使用
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
