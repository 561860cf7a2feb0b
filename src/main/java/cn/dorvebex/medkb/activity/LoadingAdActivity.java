/*
 * Shows a full-screen splash ad whose image, link, open mode, mini-program id and duration in
 * seconds arrive as intent extras. If no image address is given, the activity closes at once.
 * Otherwise onCreate reads the extras, builds the views, wires both buttons and starts a countdown
 * that relabels the skip button. The timer is cancelled and the activity finishes when the
 * countdown ends, when skip is tapped, or when the ad is tapped. The ad tap opens the link in a
 * browser, in a WeChat mini program, or in MainActivity carrying the link; the other two paths
 * open MainActivity without it.
 */
package cn.dorvebex.medkb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.auth.UserSession;

import app.storage.PrefsStore;

/**
 * 开屏页
 */
public class LoadingAdActivity extends BaseActivity {
    /**
     * Refreshed on every resume from the session's stored token; true only when that token is
     * non-empty.
     */
    private boolean hasUserToken;
    private String userToken;
    private String adImageUrl;//图片地址
    private String adLinkUrl;//跳转地址
    private String openType;//打开方式：browser、miniprogram，其他在应用内打开
    private String miniProgramId;
    private String coverTitle;
    /**
     * Starts as the whole-second "second" extra and is multiplied by 1000 in onCreate, so it holds
     * milliseconds once the timer is built: 5 becomes 5000.
     */
    private int countdownMs;

    private CountDownTimer countDownTimer;//启动页广告倒计时器
    private TextView skipButton;

    @Override
    protected void onResume() {
        super.onResume();

        if(!TextUtils.isEmpty(userToken = UserSession.getUserToken())){
            hasUserToken = true;
        }else{
            hasUserToken = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so a pending onFinish cannot open MainActivity after the activity is
        // gone; it is null when onCreate returned early because no image was given.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            countdownMs = bundle.getInt("second");
            coverTitle = bundle.getString("cover_title");
            adImageUrl = bundle.getString("url_loading_ad_img");
            adLinkUrl = bundle.getString("url_loading_ad_link");
            openType = bundle.getString("open_type");
            miniProgramId = bundle.getString("miniprogram");

            // Converts seconds to milliseconds for CountDownTimer; with no extras the value stays
            // 0, but then the missing image finishes the activity anyway.
            countdownMs = countdownMs * 1000;
        }
        //广告图片不存在，直接关闭
        if (TextUtils.isEmpty(adImageUrl)) {
            finish();
            return;
        }

        // Hides the status bar before the layout is set so the ad fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.loading_ad);
        // The inherited context field is used below when building the MainActivity intents.
        context = this;

        // Order matters: bindSkipButton sets a listener on the skipButton that initAdViews looks
        // up.
        initAdViews();
        bindSkipButton();

        //广告倒计时跳过按钮
        countDownTimer = new CountDownTimer(countdownMs, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4600 ms left gives 4 + 1 = 5, and 999 ms gives 0 + 1
                // = 1, so the label never shows 0.
                int sec = (int) ((millisUntilFinished / 1000) + 1);
                skipButton.setText(sec+" 跳过");
            }

            @Override
            public void onFinish() {
                // 倒计时结束，跳转主页
                openMainActivity();
            }
        };
        countDownTimer.start();
    }

    /**
     * 初始化广告View
     */
    private void initAdViews() {
        skipButton = findViewById(ResourceIds.btn_go);
        ImageView adImageView = findViewById(ResourceIds.iv_ad);
        TextView startAdButton = findViewById(ResourceIds.ad_start);

        startAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown first so its onFinish cannot also launch MainActivity.
                countDownTimer.cancel();
                // TextUtils.equals accepts a null openType, which then falls through to the in-app
                // branch.
                if(TextUtils.equals("browser",openType)){
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adLinkUrl));
                    startActivity(intent);
                }else if(TextUtils.equals("miniprogram",openType)){
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.path = adLinkUrl;
                    req.userName = miniProgramId;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    // The WeChat app id comes from string resources, and the request carries the
                    // ad link as the mini-program path.
                    IWXAPI api = WXAPIFactory.createWXAPI(LoadingAdActivity.this, getString(StringResources.wx_app_id));
                    api.sendReq(req);
                }else{
                    // Any other or missing open type passes the link to MainActivity under the
                    // same extra key it arrived with.
                    Intent intent = new Intent(context, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url_loading_ad_link",adLinkUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //设置广告图片
        RequestManager glideRequest = Glide.with(this);
        glideRequest
                .load(adImageUrl)
                .into(adImageView);
    }

    /**
     * 绑定跳转功能
     */
    private void bindSkipButton() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                openMainActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // A non-empty out_type setting makes the launch clear the whole task stack instead of
        // stacking MainActivity on top of it.
        String outType = PrefsStore.appConfig.getString("out_type","");
        if (!TextUtils.isEmpty(outType)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//新建任务并清空原任务栈
        }
        startActivity(intent);
        finish();
    }

}
