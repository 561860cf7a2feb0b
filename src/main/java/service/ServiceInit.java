package service;

import android.content.Context;
import android.content.Intent;

import cn.dorvebex.medkb.service.ClearCacheService;

/**
 * Starts the app's background services: ClearCacheService removes the cache files older than two days.
 */
public abstract class ServiceInit {

    public static void init(Context context) {
        context.startService(new Intent(context, ClearCacheService.class));
    }
}
