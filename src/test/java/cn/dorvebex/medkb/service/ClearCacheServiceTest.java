package cn.dorvebex.medkb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;
import app.util.StorageUtils;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.SettingActivity;

/** Clearing the cache from the settings screen (which shows its size): cache files older than two days go, newer ones stay. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {

    private static File cacheFile(String name, long ageMillis) throws Exception {
        File file = new File(StorageUtils.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    @Test
    public void clearingTheCacheDeletesFilesOlderThanTwoDaysAndKeepsNewerOnes() throws Exception {
        long day = 24L * 60 * 60 * 1000;
        File old = cacheFile("old.jpg", 3 * day);
        File recent = cacheFile("recent.jpg", day);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(ResourceIds.tv_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        // The app's start has already started the automatic clean; the tap starts the manual one after it.
        shadowOf(settings).clearStartedServices();
        Screens.touch(settings.getWindow().getDecorView(), "清除缓存");
        assertEquals("", size.getText().toString());
        Intent start = shadowOf(settings).getNextStartedService();
        assertEquals(ClearCacheService.class.getName(), start.getComponent().getClassName());

        // The service keeps the cache path it found when its class loaded, once per process; an earlier test in this
        // JVM may have loaded it under its own temporary directory, so it is set here as this run's process finds it.
        Field cachePath = ClearCacheService.class.getDeclaredField("cachePath");
        cachePath.setAccessible(true);
        cachePath.set(null, StorageUtils.getCacheDir() + "/");
        Robolectric.buildService(ClearCacheService.class, start).create().startCommand(0, 1);
        TestBackend.await(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
