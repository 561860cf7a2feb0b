package com.quick.core.util.common;

import android.net.Uri;

public class ConstUtil {

    /** The domain the app's own pages are served from. */
    public static final String WHITELIST_DOMAIN = "example";

    /**
     * Whether a URL or origin belongs to the app's own sites: its host is the domain or one of its
     * subdomains.
     */
    public static boolean ifWhitelist(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase();
        return host.equals(WHITELIST_DOMAIN) || host.endsWith("." + WHITELIST_DOMAIN);
    }
}
