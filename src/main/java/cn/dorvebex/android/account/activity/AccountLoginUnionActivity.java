/*
 * Signs in an account passed in by the caller, on a screen that greets it by nick and shows its
 * avatar in large size. The main button runs LoginTask, which posts the device ID in the
 * background, saves the returned user and asks the presenter whether the user is new; onNewUser
 * then routes to subscription or the main screen, broadcasts a login refresh and finishes.
 * onCreate prefetches a mobile number for one-click login. The switch link uses one-click login
 * only when that prefetch succeeded, else it opens AccountLoginActivity, whose OK result under
 * request 2 closes this screen too. loginFrom decides on each exit whether leaving starts
 * MainActivity or only returns a result.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.AnimationResIds;
import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.account.bean.NewUserBean;
import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.android.account.presenter.LoginUserInfoPresenter;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.activity.SubscriptionActivity;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.api.UserApi;
import app.api.ThirdLoginApi;

import task.UserInfoRefreshTask;

import app.callback.NewUserCallback;

import app.auth.UserSession;

import app.ui.SnackbarHelper;

import app.storage.PrefsStore;

import uiconfig.UiConfigHelper;

import cn.dorvebex.android.common.util.ToastUtils;

import org.json.JSONObject;

/**
 * Login screen for a known account passed in under the "userInfo" extra. It offers device-ID login, and
 * switching to one-click login or the AccountLoginActivity page.
 */
public class AccountLoginUnionActivity extends BaseLoginActivity implements NewUserCallback {

    /** 快速登录sdk实例 */
    private QuickLogin quickLogin;
    /**
     * Account read from the "userInfo" extra; initViews reads its nick and avatar, so it has to be
     * set before initViews runs.
     */
    private UserInfo knownUserInfo;
    private TextView switchAccountText;
    /**
     * Device ID read from the "deviceId" extra and sent by LoginTask; it stays null when the
     * intent has no extras.
     */
    private String deviceId;
    private ImageView headerRightImage;
    /** 一键登录预取号状态：1 成功，0 失败 */
    private int prefetchState;
    /**
     * 登录任务
     */
    private LoginTask loginTask;
    /**
     * Built in onCreate with this activity, which implements NewUserCallback; LoginTask calls
     * loadNewUser on it only after a token was saved.
     */
    private LoginUserInfoPresenter userInfoPresenter;

    /**
     * 使用设备ID登录
     */
    public class LoginTask extends AsyncTask {

        private Exception exception;
        private Context context;
        private TextView textView;

        public LoginTask(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // Expects one String array whose first element is the device ID, as the login button
            // passes it.
            String[] values = (String[]) objects;
            String result = null;
            try {
                result = ThirdLoginApi.loginByDeviceId(values[0]);
            } catch (Exception e) {
                // The exception is kept rather than thrown, so onPostExecute, which runs on the
                // main thread, can show its message.
                this.exception = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            if (textView != null) {
                // Shown while the request runs; the label goes back to "登录" only on the exception
                // and err_msg paths.
                textView.setText("登录中...");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;
            if (exception != null) {
                SnackbarHelper.showInfo(AccountLoginUnionActivity.this, exception.getMessage());
                Log.d("登录--", exception.getMessage());
                if (textView != null) {
                    textView.setText("登录");
                }
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-empty err_msg means the server refused; its text is shown and the
                    // button label reset.
                    if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                        String errMsg = json.getString("err_msg");
                        SnackbarHelper.showInfo(AccountLoginUnionActivity.this, errMsg);
                        if (textView != null) {
                            textView.setText("登录");
                        }
                        return;
                    }
                    UserInfo info = new UserInfo(json.optJSONObject("data"));
                    // With an empty token nothing is saved and the button keeps the in-progress
                    // label.
                    if (!TextUtils.isEmpty(info.token)) {
                        info.is_current = 1;
                        UserInfoRefreshTask task = new UserInfoRefreshTask();
                        task.execute();
                        // The session is saved first and the new-user query follows; its answer
                        // arrives in onNewUser, which closes the screen.
                        UserSession.saveUserInfo(info);
                        //请求新用户接口
                        userInfoPresenter.loadNewUser();
                    }
                } catch (Exception e) {
                    // A malformed response lands here; the label stays at the in-progress text.
                    SnackbarHelper.showInfo(AccountLoginUnionActivity.this, e.getMessage());
                }
            }
        }
    }

    /**
     * Exchanges a one-click access code and token for a user in the background. Any empty or
     * refused response falls back to AccountLoginActivity under request 2; a usable token closes
     * the SDK page and this screen with RESULT_OK. An empty token in a valid response does
     * nothing.
     */
    public class OneClickLoginTask extends AsyncTask {

        private Exception exception;
        private boolean enabled = true;
        private Context context;
        private String token;
        private String accessId;
        private String deviceId;
        private String loginFrom;

        public OneClickLoginTask(
                Context context,
                String accessId,
                String token,
                String deviceId,
                String loginFrom
        ) {
            this.context = context;
            this.accessId = accessId;
            this.token = token;
            this.deviceId = deviceId;
            this.loginFrom = loginFrom;
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;
            if (exception != null) {
                Log.e("UseOneClickLoginTask", exception.toString());
                ToastUtils.showToastCentered(exception.getMessage());
            } else if (TextUtils.isEmpty(result)) {
                // An empty response opens the password page instead of showing an error.
                AccountLoginUnionActivity.this.startActivityForResult(new Intent(context, AccountLoginActivity.class), 2);
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                        AccountLoginUnionActivity.this.startActivityForResult(new Intent(context, AccountLoginActivity.class), 2);
                        return;
                    }
                    JSONObject jsonData = json.optJSONObject("data");
                    UserInfo info = new UserInfo(jsonData);
                    if (!TextUtils.isEmpty(info.token)) {
                        // The SDK's own login page is closed only once a usable token came back.
                        quickLogin.quitActivity();
                        // token有效
                        UserSession.saveUserInfo(info);
                        AccountLoginUnionActivity.this.setResult(RESULT_OK);
                        AccountLoginUnionActivity.this.finish();
                    }
                } catch (Exception e) {
                    Log.e("UseOneClickLoginTask", e.toString());
                    ToastUtils.showToastCentered(e.toString());
                }
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                result = UserApi.oneClickLogin(accessId, token, deviceId, loginFrom);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }
    }

    @Override
    public void onMessage(String content) {

    }

    /** 抖动提示同意服务条款 */
    protected void shakeRegTip() {
        // Gives the terms row a shake animation as a hint that the agreement box must be ticked.
        Animation anim = AnimationUtils.loadAnimation(this, AnimationResIds.shake);
        findViewById(ResourceIds.layout_reg_tip).startAnimation(anim);
    }

    private void bindClickListeners() {
        View leftView = findViewById(ResourceIds.app_header_left);
        if (leftView != null) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setOnClickListener(this::onHeaderLeftClick);
        }

        // With no loginFrom the main screen is started and this one finished; with "app_loading"
        // navigateToMain does both; any other source only finishes.
        headerRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(loginFrom)) {
                    startActivity(new Intent(context, MainActivity.class));
                } else {
                    if (TextUtils.equals(loginFrom, "app_loading")) {
                        navigateToMain();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is blocked until the terms box is ticked; the tip row shakes and a message
                // is shown.
                if (!isAgreementChecked()) {
                    shakeRegTip();
                    SnackbarHelper.showInfo(AccountLoginUnionActivity.this, "请同意服务条款");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // A new task on each click, since an AsyncTask can run only once; the field keeps
                // it so onDestroy can cancel it.
                loginTask = new LoginTask(context, loginButton);
                loginTask.execute(new String[]{deviceId});

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        switchAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("login_from", "union_login");

                // prefetchState is 1 only after the async prefetch from onCreate succeeded. A tap
                // before it answers, or after it fails, goes to AccountLoginActivity, the only
                // branch that sends the "union_login" source.
                if (prefetchState == 1) {
                    loginOnePass(quickLogin);
                } else {
                    Intent intent = new Intent(context, AccountLoginActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        headerRightImage = findViewById(ResourceIds.app_header_right);
        loginButton = findViewById(ResourceIds.btn_login);
        switchAccountText = findViewById(ResourceIds.switch_account_tv);
        hideRegister();

        TextView loginUserInfo = findViewById(ResourceIds.tv_login_user_info);
        String nick = knownUserInfo.nick;
        // The nick is coloured from its first occurrence: for infoText "Hi Ann, welcome" and nick
        // "Ann" the span covers 3 to 6.
        String infoText = String.format(getResources().getString(StringResources.account_user_union_login_info), nick);
        SpannableStringBuilder style = new SpannableStringBuilder(infoText);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorResIds.colorAccent)), infoText.indexOf(nick),
                infoText.indexOf(nick) + nick.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginUserInfo.setText(style);

        ImageLoader.getInstance().clearMemoryCache();
        String avatar = knownUserInfo.avatar;
        // The avatar URL must contain "small". Everything from the first "small" on is replaced by
        // "big", so ".../a_small.jpg" becomes ".../a_big". Without "small", or with no avatar, the
        // address is shown as given.
        String avatarUrl = avatar != null && avatar.contains("small")
                ? avatar.substring(0, avatar.indexOf("small")) + "big" : avatar;
        ImageView ivAvatar = findViewById(ResourceIds.civ_user_avatar);
        ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar);

        // Defaults to true when the flag was never stored; onBackPressed uses it to decide whether
        // leaving opens the main screen.
        loginEnabled = PrefsStore.appConfig.getBoolean("user_skip_login_flg", true);
    }

    private void onHeaderLeftClick(View view) {
        prepareQuickLogin();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected void navigateToMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * 用户是否是新用户回调
     * @param responseBean 新用户信息
     */
    @Override
    public void onNewUser(NewUserBean responseBean) {
        // Only err_code 0 with a data block is acted on; otherwise the screen stays open.
        if(responseBean.getErr_code() == 0){
            NewUserBean.DataBean data = responseBean.getData();
            if (data != null) {
                int isNew = data.getIs_new_user();
                SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
                // is_new_user is stored in the user prefs before any routing, whatever its value.
                editor.putInt("is_new_user", isNew);
                editor.apply();

                // New users get SubscriptionActivity with the same source, then the broadcast and
                // RESULT_OK below. Existing users from "app_loading" go straight to main and skip
                // both the broadcast and the result.
                if (isNew == 1) {
                    Intent intent = new Intent(this, SubscriptionActivity.class);
                    intent.putExtra("login_from", loginFrom);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(loginFrom)) {
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        if (TextUtils.equals(loginFrom, "app_loading")) {
                            navigateToMain();
                            return;
                        }
                    }
                }
                Intent intent = new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST");
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(intent);
                AccountLoginUnionActivity.this.setResult(RESULT_OK);
                AccountLoginUnionActivity.this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后，根据来源返回结果或进入主页
        if ((requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK) {
            // Both an empty source and "app_loading" start MainActivity; any other caller gets
            // RESULT_OK instead.
            if (TextUtils.isEmpty(loginFrom) || "app_loading".equals(loginFrom)) {
                startActivity(new Intent(context, MainActivity.class));
            } else {
                AccountLoginUnionActivity.this.setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 允许跳过登录时，根据来源进入主页
        if (loginEnabled) {
            if (TextUtils.isEmpty(loginFrom)) {
                startActivity(new Intent(context, MainActivity.class));
            } else {
                if (TextUtils.equals(loginFrom, "app_loading")) {
                    navigateToMain();
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_login_union);
        userInfoPresenter = new LoginUserInfoPresenter(this);
        // context is assigned before initViews and the click handlers, which both use it.
        context = this;
        mContext = this;
        activity = DeviceUtils.unwrapActivity(this);

        // The intent must carry extras with "userInfo". Otherwise knownUserInfo stays null and
        // initViews throws on its nick.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read before initViews, which needs knownUserInfo, and before any click can start
            // LoginTask with deviceId.
            knownUserInfo = (UserInfo) getIntent().getExtras().getSerializable("userInfo");
            deviceId = getIntent().getExtras().getString("deviceId");
            loginFrom = bundle.getString("login_from");
        }

        initViews();
        bindClickListeners();
        setupLoginViews();

        quickLogin = QuickLogin.getInstance();
        quickLogin.init(context, getString(StringResources.yedun_onepassid));
        quickLogin.setDebugMode(false);
        quickLogin.setUnifyUiConfig(UiConfigHelper.buildUiConfig(this, quickLogin));

        // The prefetch answers asynchronously; until it succeeds prefetchState keeps its default
        // of 0.
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                prefetchState = 1;
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                prefetchState = 0;
            }
        });
    }

    /** 一键登录 */
    private void loginOnePass(QuickLogin quickLogin) {
        if (quickLogin == null) {
            return;
        }

        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String accessCode, String jToken) {
                final String device_id = DeviceUtils.getDeviceId(context);
                // The access code and token are sent with this device's ID and the fixed source
                // "onepass_login".
                new OneClickLoginTask(context, accessCode, jToken, device_id, "onepass_login").execute();
            }

            @Override
            public void onGetTokenError(String msg, String code) {
                //获取token失败时跳转到登录页
                startActivityForResult(new Intent(context, AccountLoginActivity.class), 2);
            }

            // Cancelling the one-click page does nothing, so this screen stays as it was.
            @Override
            public void onCancelGetToken() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (quickLogin != null) {
            super.onDestroy();
            quickLogin.quitActivity();
        }
        if (loginTask != null) {
            // cancel(true) keeps onPostExecute from running on a destroyed screen; AsyncTask calls
            // onCancelled instead.
            loginTask.cancel(true);
            loginTask = null;
        }
    }

}
