package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import router.IntentRouter;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;
import app.util.StorageUtils;
import version.VersionCheckTask;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.model.VersionInfo;
import cn.dorvebex.android.common.util.MediaFileUtils;
import cn.dorvebex.android.common.util.PushUtil;
import cn.dorvebex.medkb.activity.AboutUsActivity;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.presenter.BuriedPointPresenter;
import cn.dorvebex.medkb.service.ClearCacheService;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {

    private String mobile;
    private int isMobileBind;

    private String token;
    private boolean isLogin = false;

    private android.widget.LinearLayout layoutLogout;
    private CheckBox cbPush;

    private android.widget.TextView tvCacheSize;

    private android.widget.TextView tvVersion;
    private android.widget.ImageView imgRedDot;
    private VersionCheckTask.VersionCheckListener versionListener;
    private VersionCheckTask versionTask;

    private BuriedPointPresenter presenter;

    /**
     * 计算缓存大小（内部缓存 + 外部缓存）
     */
    private String computeCacheSize() {
        java.io.File internalCache = getCacheDir();
        java.io.File externalCache = StorageUtils.getCacheDir();
        long size = MediaFileUtils.getFileSize(internalCache) +
                (externalCache != null && externalCache.exists() ?
                        MediaFileUtils.getFileSize(externalCache) : 0);
        return MediaFileUtils.formatFileSize(size);
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        if (versionListener == null) {
            versionListener = SettingActivity.this::showVersionInfo;
        }
        if (versionTask != null) {
            versionTask.cancel(true);
        }
        versionTask = new VersionCheckTask(context, versionListener);
        versionTask.execute();

        presenter = new BuriedPointPresenter();
    }

    private void bindListeners() {
        // 权限管理
        findViewById(ResourceIds.layout_account_impower).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(context, ImpowerActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 关于我们
        findViewById(ResourceIds.layout_about_us).setOnClickListener(this::openAboutUs);
        // 隐私设置
        findViewById(ResourceIds.layout_account_privacy).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(context, SettingPrivacyActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 免责声明
        findViewById(ResourceIds.layout_account_liability_exemption).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("title", "免责声明");
                bundle.putString("url", getString(StringResources.url_user_liability_exemption));
                Intent intent = new Intent(context, ViewWebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 账号管理
        findViewById(ResourceIds.layout_account_manage).setOnClickListener(this::openAccountManage);
        // push开关
        cbPush.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PushUtil.openNotificationSettings(SettingActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 清除缓存
        findViewById(ResourceIds.layout_clear_cache).setOnClickListener(this::clearCache);
        // 检查更新
        findViewById(ResourceIds.layout_version_check).setOnClickListener(this::checkUpdate);
        // 退出登录
        layoutLogout.setOnClickListener(this::logout);
        // 个性化
        findViewById(ResourceIds.layout_account_individuation).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(context, IndividuationActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("设置");

        cbPush = findViewById(ResourceIds.cb_push);
        layoutLogout = (android.widget.LinearLayout) findViewById(ResourceIds.layout_logout);
        tvCacheSize = (android.widget.TextView) findViewById(ResourceIds.tv_cache_size);
        tvVersion = (android.widget.TextView) findViewById(ResourceIds.tv_version);
        imgRedDot = (android.widget.ImageView) findViewById(ResourceIds.img_red);

        //显示当前缓存大小
        String cacheSize = computeCacheSize();
        tvCacheSize.setText(cacheSize);
    }

    /**
     * 显示版本信息
     *
     * @param resultBean 更新版本内容
     */
    private void showVersionInfo(VersionInfo resultBean) {
        if (resultBean != null && resultBean.has_new_ver) {
            //有新版本
            tvVersion.setText("新版本可用：V" + resultBean.new_version);
            imgRedDot.setVisibility(android.view.View.VISIBLE);
        } else {
            //已是最新版本
            tvVersion.setText("已是最新版本");
            imgRedDot.setVisibility(android.view.View.GONE);
        }
    }


    /**
     * 关于我们
     */
    private void openAboutUs(android.view.View view) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 帐号管理点击事件，如果没有登录跳到登录页面
     */
    private void openAccountManage(android.view.View v) {
        if (!isLogin) {
            Intent intent = IntentRouter.createTrackedLoginIntent(context, "SettingActivity", "设置--帐号管理", null, null, false);
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent(context, AccountManageActivity.class);
            Bundle b = new Bundle();
            b.putString("mobile", mobile);
            b.putInt("ismobilebind", isMobileBind);
            intent.putExtras(b);
            startActivity(intent);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 清除缓存
     */
    private void clearCache(android.view.View v) {
        Intent intent = new Intent(context, ClearCacheService.class);
        Bundle extras = new Bundle();
        extras.putBoolean("is_manual", true);
        intent.putExtras(extras);
        startService(intent);
        tvCacheSize.setText("");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检查更新
     */
    private void checkUpdate(android.view.View view) {
        presenter.recordClick("mine_update_check");
        if (PrefsStore.appConfig.getInt("version_status", 0) != 0) {
            String downloadUrl = PrefsStore.appConfig.getString("update_url", "");
            if (!TextUtils.isEmpty(downloadUrl)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(downloadUrl));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void logout(android.view.View v) {
        try {
            AnalyticsTracker.trackSimpleEvent(this, AnalyticsEvents.mySetLogoutClick,"我的-设置-退出登录点击");
            UserSession.clearUserData();
            // 进入主界面
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

            // 向需要刷新用户登录状态的页面发送广播
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST"));

        } catch (Exception e) {
            SnackbarHelper.showInfo(this, e.getMessage());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_setting);
        context = SettingActivity.this;
        android.os.Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            isMobileBind = bundle.getInt("ismobilebind");
        }
        initViews();
        bindListeners();
        checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        //判断push通知是否打开
        if (PushUtil.isNotificationEnabled(this)) {
            cbPush.setChecked(true);
        } else {
            cbPush.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (versionTask != null) {
            versionTask.cancel(true);
            versionTask = null;
        }
        super.onDestroy();
    }

}
