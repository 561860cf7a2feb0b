package web;

import com.quick.jsbridge.view.QuickWebLoader;

/**
 * Readies the H5 loader before a page is opened in it: loading QuickWebLoader registers the app's
 * JS-bridge modules (its static block), so a page can call them as soon as it loads.
 */
public class WebLoaderSetup {

    public static void prepare() {
        try {
            Class.forName(QuickWebLoader.class.getName(), true, QuickWebLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
