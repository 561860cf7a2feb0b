/*
 * Sets up the application process. onCreate stores the instance in a static field, then
 * initLibraries starts preferences, the SDK, the core components and the statistics service in a
 * fixed order. initCoreComponents installs the crash handler and the image loader, starts
 * services, registers lifecycle callbacks and applies the single default theme from
 * createThemeList. The lifecycle callbacks maintain the shared activities list and the
 * started-activity counter that decides whether the app is in the foreground.
 */
package cn.dorvebex.medkb;

import android.app.Activity;
import android.os.Bundle;

import app.storage.PrefsStore;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quick.core.application.CrashHandler;
import com.quick.core.application.FrmApplication;
import com.quick.core.baseapp.theme.BaseThemeControl;
import com.quick.core.ui.app.ThemeBean;

import support.StatEventIds;
import support.WebIntentHelper;

import config.AppLocaleConfig;

import service.ServiceInit;

import sdk.SdkInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppApplication extends FrmApplication {

    public static AppApplication instance;
    /**
     * Raw list of activities that have been created and not yet destroyed; the lifecycle callbacks
     * below add and remove them.
     */
    public List activities = new ArrayList<>();

    // 前台后台状态
    private static boolean isForeground = true;
    private int startedActivityCount = 0;  // 统计前台 Activity 数量
    private long lastBackgroundTime = 0;   // 最后一次进入后台的时间

    /**
     * Builds one ThemeBean, keyed by the default theme string, with a white top bar and status bar
     * and a transparent filter.
     */
    private List createThemeList() {
        List themeList = new ArrayList();
        ThemeBean themeBean = new ThemeBean();
        themeBean.themeId = getString(R.string.quick_theme_default);
        themeBean.topbarImage = R.color.white;
        themeBean.statusBarColor = R.color.white;
        themeBean.topbarFilterColor = R.color.transparent;
        themeList.add(themeBean);

        return themeList;
    }

    private void initLibraries() {
        PrefsStore.init(getApplicationContext());
        SdkInit.init(this);
        initCoreComponents();
        StatService.init(this, getString(R.string.baidu_stat_id), getString(R.string.baidu_channel_id));
        StatService.setAuthorizedState(this, false);
        StatEventIds.init(
            WebIntentHelper.create(this)
                .setLocaleConfig(new AppLocaleConfig())
                .setLocale(Locale.getDefault())
                .build()
        );
    }

    private void initCoreComponents() {
        //初始化异常捕获
        CrashHandler.getInstance().init();

        //初始化图片加载器
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        ServiceInit.init(this.getApplicationContext());

        // 注册 Activity 生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // Any start, including the move from 0 to 1, puts the app back in the foreground.
                isForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Start and stop calls come in pairs, so the count tracks visible activities. With
                // two started, the first stop takes it from 2 to 1 and the app stays in the
                // foreground. The second stop takes it from 1 to 0, which marks the app as in the
                // background and records the time.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    // 全部进入后台
                    isForeground = false;
                    lastBackgroundTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 此时至少有一个 Activity 在前台
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });

        BaseThemeControl.getInstance().initTheme(createThemeList());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initLibraries, so the static instance is already set while the libraries
        // start up.
        instance = this;
        initLibraries();
    }
}
