package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.auth.UserSession;
import router.IntentRouter;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.activity.ViewWebActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 隐私设置
 */
public class SettingPrivacyActivity extends BaseActivity {

    private boolean isLogin = false;
    private String token;

    android.widget.ImageView imgBack;
    android.widget.TextView tvTitle;

    private void initViews() {
        imgBack = (android.widget.ImageView) findViewById(ResourceIds.img_back);
        tvTitle = (android.widget.TextView) findViewById(ResourceIds.tv_title);
        tvTitle.setText("隐私设置");
        imgBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 用户协议
        findViewById(ResourceIds.layout_agreement).setOnClickListener(this::openUserAgreement);
        // 隐私政策
        findViewById(ResourceIds.layout_policy).setOnClickListener(this::openPrivacyPolicy);
        // 注销账号
        findViewById(ResourceIds.layout_cancellation).setOnClickListener(this::closeAccount);
    }

    /**
     * 用户协议
     */
    private void openUserAgreement(android.view.View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "用户协议");
        bundle.putString("url", getString(StringResources.url_user_protocol));
        Intent intent = new Intent(context, ViewWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 隐私政策
     */
    private void openPrivacyPolicy(android.view.View v) {
        String privacyUrl = PrefsStore.appConfig.getString("privacy_url", getString(StringResources.url_privacy_policy));
        Intent privacyIntent = new Intent(context, ViewWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "隐私政策");
        bundle.putString("url", privacyUrl);
        privacyIntent.putExtras(bundle);
        startActivity(privacyIntent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 注销账户
     */
    private void closeAccount(android.view.View v) {
        if (!isLogin) {
            Intent intent = IntentRouter.createLoginIntent(this.context, "SettingActivity", null, null, null);
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        } else {
            UserSession.getUserToken();
            String url = com.quick.core.util.jsbridge.IntentUtil.getAppUrl(context, "https://m.app.example/helpcenter/app/closeaccount/protocol.php");
            url = com.quick.core.util.jsbridge.IntentUtil.addUrlParam(context, url);
            Intent intent = new Intent(context, com.quick.jsbridge.view.QuickWebLoader.class);
            com.quick.jsbridge.bean.QuickBean quickBean = new com.quick.jsbridge.bean.QuickBean(url);
            intent.putExtra("bean", quickBean);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_privacy);
        initViews();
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
    }

}
