// Stand-in for the chenenyu Router library (not served by a registry): maps the @Route names to the activities.
package com.chenenyu.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.io.Serializable;

public class Router {
    /** The activities that carry @Route, as the manifest declares them. */
    private static final String[] ROUTED = {
            "cn.dorvebex.drug.activity.DrugsDetailMoreActivity",
            "cn.dorvebex.guideline.activity.GuidelineDetailActivity",
            "cn.dorvebex.news.activity.NewsDetailActivity",
            "cn.dorvebex.android.account.activity.AccountLoginActivity",
            "cn.dorvebex.android.account.activity.UserCertifyActivity",
    };

    public static RouteRequest build(String path) {
        return new RouteRequest(path);
    }

    static Class<?> find(String path) {
        for (String name : ROUTED) {
            try {
                Class<?> c = Class.forName(name);
                Route route = c.getAnnotation(Route.class);
                if (route != null) {
                    for (String v : route.value()) {
                        if (v.equals(path)) {
                            return c;
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // not in this build
            }
        }
        return null;
    }

    public static class RouteRequest {
        private final String path;
        private final Bundle extras = new Bundle();

        RouteRequest(String path) {
            this.path = path;
        }

        public RouteRequest with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public RouteRequest with(String key, Object value) {
            if (value == null) {
                extras.putString(key, null);
            } else if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                extras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Unsupported extra " + key);
            }
            return this;
        }

        /** The intent for the matched activity, or null when no activity has this route. */
        public Intent getIntent(Context context) {
            Class<?> target = find(path);
            if (target == null) {
                Log.w("Router", "No route for " + path);
                return null;
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(extras);
            return intent;
        }

        public void go(Context context) {
            Intent intent = getIntent(context);
            if (intent == null) {
                return;
            }
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
