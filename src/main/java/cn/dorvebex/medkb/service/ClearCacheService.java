/*
 * Runs as a started service that, on each start command, spawns a worker thread which empties the
 * app's internal cache directory and then deletes top-level entries older than two days from the
 * StorageUtils cache directory. The worker posts to resultHandler from its finally block, so the
 * handler toasts for manual runs and stops the service whether the cleanup finished, threw or was
 * cancelled. onDestroy sets the volatile cancelled flag, which the loop checks before each file.
 */
package cn.dorvebex.medkb.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.dorvebex.android.common.util.MediaFileUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.util.StorageUtils;

import java.io.File;

/**
 * 后台清理本地缓存
 * 删除两天前的缓存文件
 */

public class ClearCacheService extends Service {

    private static String cachePath = StorageUtils.getCacheDir() + "/";

    private Context appContext;

    private boolean isManual = false;

    //是否取消操作
    private volatile boolean cancelled = false;

    //清理文件线程
    private Thread cleanThread = null;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread creating
     * the service, and the toast and stopSelf run there rather than on the worker.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isManual) {
                Toast.makeText(appContext, "缓存清理完毕", Toast.LENGTH_LONG).show();
            }

            ClearCacheService.this.stopSelf();

            cleanThread = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelled = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);

        super.onStartCommand(intent, flags, startId);

        BaseBundle args = intent.getExtras();

        if (args != null) {
            // Only updated when extras exist; otherwise the value from an earlier start is kept.
            isManual = args.getBoolean("is_manual");
        }

        // Reset on every start so a cancellation left by an earlier onDestroy doesn't end the new
        // run at once.
        cancelled = false;

        cleanThread = new Thread() {

            @Override
            public void run() {
                try {
                    // This is the Context's own cache directory, cleared without any age check,
                    // unlike cachePath below.
                    MediaFileUtils.clearDirectory(getCacheDir());

                    File cacheDir = new File(cachePath);

                    File[] files = cacheDir.listFiles();
                    if (files == null || files.length <= 0) {
                        return;
                    }

                    for (int i = 0; i < files.length; i++) {
                        if (cancelled) {
                            return;
                        }

                        //两天前的文件
                        long duration = System.currentTimeMillis() - files[i].lastModified();
                        // Threshold is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in an
                        // int; a file last modified 49 hours ago is deleted, one from 47 hours ago
                        // is kept.
                        if (duration > 2 * 24 * 60 * 60 * 1000) {
                            files[i].delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached even on the early returns and on exceptions.
                    resultHandler.sendMessage(resultHandler.obtainMessage());
                }
            }
        };

        cleanThread.start();

        // The system won't restart the service if it is killed.
        return START_NOT_STICKY;
    }
}
