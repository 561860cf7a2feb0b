/*
 * Runs a login screen with two panes, one for a phone number and texted code and one for an
 * account and password, and shows one of them according to the "login_type" extra. Each click is
 * checked for the agreement box and its input, then handed to an AsyncTask; starting a new task
 * cancels the previous one of its kind, and onDestroy cancels all three. A code send signs its
 * request with a nonce and a timestamp. It may then open a behaviour-check dialog, and on success
 * it starts a one-second countdown that shares countdownSeconds, countdownRunnable and
 * tickHandler. A successful login saves the user and broadcasts a local refresh, then either opens
 * profile completion or sets loginMethod and asks the presenter for new-user data, which onNewUser
 * routes before finishing.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.UserApi;
import app.auth.UserSession;
import app.callback.NewUserCallback;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.bean.NewUserBean;
import cn.dorvebex.android.account.fragment.UserActionCheckDialogFragment;
import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.android.account.presenter.LoginUserInfoPresenter;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.KeyboardHeightObserver;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.activity.SubscriptionActivity;

import com.chenenyu.router.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import task.UserInfoRefreshTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 支持验证码登录和密码登录两种方式
 */
@Route("user_login")
public class AccountLoginActivity extends BaseLoginActivity implements NewUserCallback {

    /**
     * Read from the "login_type" extra; onCreate turns a missing or empty value into "code" before
     * choosing which pane to show.
     */
    private String loginTypeExtra; //登录类型  code验证码登录，其他为密码登录
    private String userName;
    private InputMethodManager inputMethodManager;

    private LinearLayout codeLoginLayout;
    private LinearLayout passwdLoginLayout;

    private EditText mobileInput; // 手机号
    private EditText authCodeInput; // 验证码
    private LinearLayout registerLayout; // 验证码登录
    private Button codeLoginButton;
    private TextView passwdSwitchView;
    private TextView codeButton;
    private TextView countdownView;

    private EditText userIdInput;
    private EditText passwordInput;
    private CheckBox passwordToggle;
    private TextView codeSwitchView;
    private LinearLayout passwdContainer;
    private Button passwdLoginButton;
    private TextView forgetPasswdView;


    /**
     * Stays 0 until a login succeeds; the code login sets 1 and the password login sets 2 just
     * before presenter.loadNewUser, and onNewUser picks its route from this value.
     */
    private int loginMethod;
    /**
     * updateCountdown shows this value and then decrements it, so after the last tick it sits at
     * -1, the value at which countdownRunnable stops reposting.
     */
    private int countdownSeconds;
    /**
     * Created at the end of onCreate. Both SendCodeTask.onPostExecute and onSmsSentChanged run it,
     * and they are reached only after onCreate.
     */
    private Runnable countdownRunnable;

    /**
     * 1 while the first-send setup (resend label, focus on the code field) is still due. A
     * successful send or onSmsSentChanged(true) sets it to 0, and onSmsSentChanged(false) sets it
     * back to 1.
     */
    private int mode = 1;
    /**
     * Holds the last number read from the mobile field by requestSmsCode or onCodeLoginClick;
     * SendCodeTask.onPreExecute signs its request with this outer value.
     */
    private String phone;

    //获取验证码异步
    private SendCodeTask sendCodeTask;
    //快捷登录/验证码登录异步
    private CodeLoginTask codeLoginTask;
    //密码登录异步
    private PasswordLoginTask passwordLoginTask;
    /**
     * Only CodeLoginTask sets this. onNewUser reads its profile flag only when loginMethod is 1,
     * which only that task sets, so the value is non-null whenever it is read there.
     */
    private UserInfo loginUserInfo;
    private LoginUserInfoPresenter presenter;
    /**
     * Both handlers are static and so shared by every instance. handler carries the posts from
     * onSmsSentChanged, tickHandler carries the countdown ticks, and onDestroy clears both.
     */
    private static Handler handler = new Handler();
    private static Handler tickHandler = new Handler();

    {
        // Each countdown starts from AppConfig.refreshInterval, counted in seconds. The same value
        // is reloaded before every new countdown.
        countdownSeconds = AppConfig.refreshInterval;
    }

    /**
     * Runs once per tick. It shows the current value, then decrements it. Starting at 3, the ticks
     * show "3s", "2s" and "1s", and the fourth tick re-enables the code button and sets the resend
     * text. The tick chain stops posting after that tick.
     */
    private void updateCountdown() {
        if (countdownSeconds > 0) {
            codeButton.setEnabled(false);
            countdownView.setText(countdownSeconds + "s");
        } else {
            codeButton.setEnabled(true);
            codeButton.setText(StringResources.fp_reset_pwd_recode_text);
            countdownView.setText("");
        }
        countdownSeconds--;
    }

    /**
     * An invalid number only shows a message and returns; no task starts and the code button keeps
     * its current state.
     */
    private void requestSmsCode() {
        phone = mobileInput.getText().toString();
        if (!StringUtils.isValidPhone(phone)) {
            SnackbarHelper.showInfo(this, "请填写正确的手机号");
            return;
        }
        // cancel(true) on an AsyncTask stops its onPostExecute from running, so only the newest
        // send can start a countdown or open the check dialog.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
        }
        sendCodeTask = new SendCodeTask(phone);
        sendCodeTask.execute();
    }

    /**
     * Missing string keys come back as "" and missing int keys as 0 through the opt getters. A
     * response without a token therefore gives an empty token, which CodeLoginTask treats as a
     * failed login. The method returns null only when data itself is null.
     */
    private UserInfo buildUserInfo(JSONObject data) {
        if (data == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.userid = data.optString("user_id");
        userInfo.token = data.optString("token");
        userInfo.nick = data.optString("nick");
        userInfo.avatar = data.optString("thumb");
        userInfo.province = data.optString("province");
        userInfo.city = data.optString("city");
        userInfo.level = data.optInt("level");
        userInfo.mobile = data.optString("mobile");
        userInfo.is_user_profile_complete = data.optInt("user_profile_complete");
        return userInfo;
    }

    private void bindListeners() {
        // The back arrow is looked up with a null check; the close button on the right is used
        // without one.
        View headerBack = findViewById(ResourceIds.app_header_left);
        if (headerBack != null) {
            headerBack.setVisibility(View.VISIBLE);
            headerBack.setOnClickListener(this::onBackClick);
        }
        findViewById(ResourceIds.app_header_right).setOnClickListener(this::onCloseClick);
        forgetPasswdView.setOnClickListener(this::onForgetPasswdClick);
        codeButton.setOnClickListener(this::onGetCodeClick);
        codeLoginButton.setOnClickListener(this::onCodeLoginClick);
        passwdSwitchView.setOnClickListener(this::onSwitchToPasswdClick);
        codeSwitchView.setOnClickListener(this::onSwitchToCodeClick);
        passwdLoginButton.setOnClickListener(this::onPasswdLoginClick);
        passwordToggle.setOnCheckedChangeListener(this::onPasswordVisibilityChanged);
    }

    /**
     * Each control is looked up inside its own pane rather than the whole window. This must run
     * before onCreate sets pane visibility and before bindListeners, since both use these fields.
     */
    private void bindViews() {
        codeLoginLayout = findViewById(ResourceIds.layout_login_type_code);
        mobileInput = codeLoginLayout.findViewById(ResourceIds.et_mobile);
        authCodeInput = codeLoginLayout.findViewById(ResourceIds.et_auth_code);
        registerLayout = codeLoginLayout.findViewById(ResourceIds.layout_login_reg);
        codeLoginButton = codeLoginLayout.findViewById(ResourceIds.btn_login_reg);
        passwdSwitchView = codeLoginLayout.findViewById(ResourceIds.tv_login_with_passwd);
        codeButton = codeLoginLayout.findViewById(ResourceIds.tv_get_code);
        countdownView = codeLoginLayout.findViewById(ResourceIds.tv_code_time_limit);

        passwdLoginLayout = findViewById(ResourceIds.layout_login_type_passwd);
        userIdInput = passwdLoginLayout.findViewById(ResourceIds.et_userid);
        passwordInput = passwdLoginLayout.findViewById(ResourceIds.et_passwd);
        passwordToggle = passwdLoginLayout.findViewById(ResourceIds.cb_passwd);
        codeSwitchView = passwdLoginLayout.findViewById(ResourceIds.tv_login_with_code);
        passwdContainer = passwdLoginLayout.findViewById(ResourceIds.layout_login_passwd);
        passwdLoginButton = passwdLoginLayout.findViewById(ResourceIds.btn_login_passwd);
        forgetPasswdView = passwdLoginLayout.findViewById(ResourceIds.tv_forget_passwd);
    }

    /**
     * Runs the same prepareQuickLogin step as the system back key in onBackPressed before
     * finishing.
     */
    private void onBackClick(View view) {
        prepareQuickLogin();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unless loginType is "quick", the main page is opened first; with "quick" the activity only
     * finishes.
     */
    private void onCloseClick(View view) {
        if (!"quick".equals(loginType)) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onForgetPasswdClick(View view) {
        startActivity(new Intent(this, UserPwdForgetActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The tracking call is repeated before each early return, so every click is tracked exactly
     * once, whichever path it takes.
     */
    private void onGetCodeClick(View view) {
        hideKeyboard(inputMethodManager);
        // The agreement is checked before the number, so an unchecked box is reported even when
        // the number is also invalid.
        if (!isAgreementChecked()) {
            SnackbarHelper.showInfo(this, "请同意服务条款");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        requestSmsCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCodeLoginClick(View view) {
        hideKeyboard(inputMethodManager);
        if (!isAgreementChecked()) {
            SnackbarHelper.showInfo(this, "请同意服务条款");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Overwrites the shared phone field, replacing the number the last code send used.
        phone = mobileInput.getText().toString();
        if (!StringUtils.isValidPhone(phone)) {
            SnackbarHelper.showInfo(this, "请填写正确的手机号");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        String authCode = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            SnackbarHelper.showInfo(this, "验证码错误");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The device id goes to the server as the client value for this login.
        String clientId = DeviceUtils.getDeviceId(mContext);

        // A login still in flight is cancelled, so only the latest attempt's result reaches
        // onPostExecute.
        if (codeLoginTask != null) {
            codeLoginTask.cancel(true);
        }
        codeLoginTask = new CodeLoginTask(phone, authCode, clientId);
        codeLoginTask.execute();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Besides swapping pane visibility, this hides the register layout; onSwitchToCodeClick does
     * the reverse.
     */
    private void onSwitchToPasswdClick(View view) {
        hideKeyboard(inputMethodManager);
        codeLoginLayout.setVisibility(View.GONE);
        passwdLoginLayout.setVisibility(View.VISIBLE);
        hideRegister();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSwitchToCodeClick(View view) {
        hideKeyboard(inputMethodManager);
        codeLoginLayout.setVisibility(View.VISIBLE);
        passwdLoginLayout.setVisibility(View.GONE);
        showRegister();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPasswdLoginClick(View view) {
        hideKeyboard(inputMethodManager);
        if (!isAgreementChecked()) {
            SnackbarHelper.showInfo(this, "请同意服务条款");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Account and password are checked in order; the first empty one stops the click with its
        // own message.
        String userid = userIdInput.getText().toString();
        if (TextUtils.isEmpty(userid)) {
            SnackbarHelper.showInfo(this, "请输入账号");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            SnackbarHelper.showInfo(this, "请输入密码");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        String clientId = DeviceUtils.getDeviceId(this);

        // As with the code login, a pending password request is cancelled so its result is
        // dropped.
        if (passwordLoginTask != null) {
            passwordLoginTask.cancel(true);
        }
        passwordLoginTask = new PasswordLoginTask(userid, password, clientId);
        passwordLoginTask.execute();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Checked shows the password as plain text; unchecked masks it again.
     */
    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor after the last character, so typing resumes at the end once the
        // transformation has changed.
        passwordInput.setSelection(passwordInput.getText().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    protected void goToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * 显示行为验证码弹框
     * @param captchaUrl 验证码地址
     * @param userPhone 用户手机号
     * @param nonce  随机数
     * @param timestamp 时间
     * @param signature 签名
     */
    public void showUserActionDialog(String captchaUrl, String userPhone, String nonce,
                                      long timestamp, String signature) {
        // An invalid number returns before the dialog is built.
        if (!StringUtils.isValidPhone(userPhone)) {
            return;
        }
        // The code button stays disabled while the check dialog is showing.
        codeButton.setEnabled(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing any earlier dialog under the same tag keeps at most one check dialog open.
        // addToBackStack lets the back key close it.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_action");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        UserActionCheckDialogFragment newFragment = UserActionCheckDialogFragment.newInstance(
                captchaUrl, userPhone, nonce, timestamp, signature);
        newFragment.show(ft, "dialog_action");
    }

    /**
     * 自动获取焦点输入验证码
     *
     * @param etPhone
     */
    public void focusInput(EditText etPhone) {

        // The field is made focusable, including in touch mode, before requesting focus; the
        // window is then asked to keep the soft keyboard visible.
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Messages from the callback are ignored on this screen.
     */
    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onNewUser(NewUserBean bean) {
        // A non-zero error code or missing data returns without finishing, so the user stays on
        // the login screen.
        int errCode = bean.getErr_code();
        if (errCode != 0) {
            return;
        }
        NewUserBean.DataBean data = bean.getData();
        if (data == null) {
            return;
        }

        int isNewUser = data.getIs_new_user();
        // The new-user flag is stored in the user config prefs under "is_new_user" before any
        // routing, whichever branch follows.
        SharedPreferences.Editor preferences = PrefsStore.userConfig.edit();
        preferences.putInt("is_new_user", isNewUser);
        preferences.apply();

        // A new user gets the subscription page, which carries loginFrom. When the start was
        // "app_loading", the main page is started beneath it first.
        if (isNewUser == 1) {
            if (TextUtils.equals(loginFrom, "app_loading")) {
                // The main page goes under the guide, so it shows when the guide closes.
                startActivity(new Intent(mContext, MainActivity.class));
            }
            //新用户去会员订阅页面
            Intent intent = new Intent(this, SubscriptionActivity.class);
            //传值
            intent.putExtra("login_from", loginFrom);
            startActivity(intent);

        } else {
            //非新用户
            if (loginMethod == 1) {
                //快捷登录
                if (TextUtils.isEmpty(loginFrom) && loginUserInfo.is_user_profile_complete == 0) {
                    //快捷登录去完善页面
                    boolean flg = PrefsStore.appConfig.getBoolean("user_complete_popups_flg", false);
                    long last = PrefsStore.userSetting.getLong("user_setting_user_perfect", 0);

                    // Worked case: loginMethod 1, empty loginFrom, profile flag 0 and
                    // "user_complete_popups_flg" false saves the current time and opens the
                    // profile-completion screen, then the code below finishes. With profile flag
                    // 1, nothing is started here and the activity just finishes.
                    if (flg) {
                        //直接跳到首页
                        startActivity(new Intent(mContext, MainActivity.class));
                    } else {
                        //记录进入时间
                        SharedPreferences.Editor editor = PrefsStore.userSetting.edit();
                        editor.putLong("user_setting_user_perfect", System.currentTimeMillis());
                        editor.apply();
                        startActivity(new Intent(mContext, UserRegisterPerfectActivity.class));
                    }
                }
            } else if (loginMethod == 2) {
                //密码登录
                if (TextUtils.isEmpty(loginFrom)) {
                    //跳到主页
                    startActivity(new Intent(mContext, MainActivity.class));
                }
            }
        }

        // Every path that gets this far ends the activity. A known user's start from "app_loading"
        // goes through goToMain, which opens MainActivity before finishing; a new user's
        // guide stays on top of the main page started above.
        if (isNewUser != 1 && TextUtils.equals(loginFrom, "app_loading")) {
            goToMain();
        } else {
            finish();
        }

    }


    /**
     * 获取验证码异步
     * 返回码为 30003 时需要先完成行为验证码
     */
    private class SendCodeTask extends AsyncTask<String, Void, String> {

        /**
         * phone is fixed when the task is created. nonce, timestamp and signature are filled in
         * onPreExecute on the main thread before doInBackground reads them, and the same values
         * are handed to the check dialog.
         */
        private String phone;
        private String nonce;//随机数
        private long timestamp;//时间戳
        private String signature;//签名

        SendCodeTask(String phone) {
            this.phone = phone;
        }

        /**
         * Set when the request throws. onPostExecute checks it first, so a stored exception takes
         * precedence over any result.
         */
        private Exception e;

        @Override
        protected String doInBackground(String... params) {
            String resp = null;
            try {
                // Sends the number with the nonce, timestamp and signature from onPreExecute; any
                // exception is kept instead of being thrown off the worker thread.
                resp = UserApi.getOneClickMobileCode(phone,
                        nonce,
                        timestamp,
                        signature);
            } catch (Exception e) {
                this.e = e;
            }
            return resp;
        }

        /**
         * The exception path re-enables the code button. A result that fails to parse shows the
         * message and re-enables the button as well.
         */
        protected void onPostExecute(String result) {
            if (e != null) {
                SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, e.getMessage(), SnackbarIconEnum.NET);
                AccountLoginActivity.this.codeButton.setEnabled(true);
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.optString("result_code");
                    // Code "30003" means the server wants the behaviour check first. Its "data"
                    // holds a JSON string whose "url" opens the dialog with the same signed
                    // values, and no countdown starts.
                    if ("30003".equals(resultCode)) {
                        //行为验证码
                        JSONObject jsonObject = new JSONObject(json.optString("data"));
                        String showUrl = jsonObject.optString("url");
                        showUserActionDialog(showUrl, phone, nonce, timestamp, signature);
                    } else {
                        // Any non-empty err_msg is a refusal; the button is re-enabled so the user
                        // can ask again.
                        String errMsg = json.optString("err_msg");
                        if (!TextUtils.isEmpty(errMsg)) {
                            SnackbarHelper.showInfo(AccountLoginActivity.this, errMsg);
                            AccountLoginActivity.this.codeButton.setEnabled(true);
                        } else {
                            // First success only: the button takes the resend label and focus
                            // moves to the code field. Later sends skip this and only restart the
                            // countdown.
                            if (mode == 1) {
                                AccountLoginActivity.this.codeButton.setText(getResources().getString(StringResources.fp_reset_pwd_recode_text));
                                AccountLoginActivity.this.codeButton.setEnabled(false);
                                AccountLoginActivity.this.countdownView.setText(countdownSeconds + "s");
                                mode = 0;
                                focusInput(authCodeInput);
                            }
                            // Reset right before run(), so each send counts the full interval
                            // again. With 60, the ticks show 60s down to 1s, and the 61st tick, 60
                            // seconds after the first, re-enables the button.
                            countdownSeconds = AppConfig.refreshInterval;
                            // run() ticks once at once and then reposts itself every 1000 ms on
                            // tickHandler until the countdown ends or onDestroy removes it.
                            countdownRunnable.run();
                        }
                    }
                } catch (Exception exception) {
                    SnackbarHelper.showInfo(AccountLoginActivity.this, exception.getMessage());
                    AccountLoginActivity.this.codeButton.setEnabled(true);
                }

            }
        }

        /**
         * Disables the code button for the request. The exception, err_msg and parse-failure paths
         * in onPostExecute enable it again; the check dialog and countdown paths keep it disabled.
         */
        protected void onPreExecute() {
            AccountLoginActivity.this.codeButton.setEnabled(false);

            // The timestamp is in whole seconds. The signature is built from phone, nonce and
            // timestamp, so all three are sent unchanged to getOneClickMobileCode.
            nonce = CodecUtils.randomString(32);
            timestamp = System.currentTimeMillis() / 1000;
            signature = UserApi.getSignature(AccountLoginActivity.this.phone, nonce, timestamp);
        }
    }

    /**
     * 根据验证码是否已发送更新倒计时
     *
     * @param smsSent
     */
    public void onSmsSentChanged(boolean smsSent) {
        // true means a code has been sent, so the countdown starts after a 100 ms delay. false
        // sets mode back to 1, so the next successful send redoes the first-time setup.
        if (smsSent) {
            mode = 0;
            // After 100 ms the Runnable resets and starts the countdown, sets the resend label and
            // moves focus to the code field. onDestroy's removeCallbacksAndMessages drops it if
            // the activity is destroyed first.
            AccountLoginActivity.this.handler.postDelayed(new Runnable() {
                public void run() {
                    countdownSeconds = AppConfig.refreshInterval;
                    countdownRunnable.run();
                    AccountLoginActivity.this.codeButton.setText(getResources().getString(StringResources.fp_reset_pwd_recode_text));
                    AccountLoginActivity.this.codeButton.setEnabled(false);
                    AccountLoginActivity.this.countdownView.setText(countdownSeconds + "s");
                    focusInput(authCodeInput);
                }
            }, 100);
        } else {
            mode = 1;
            // The re-enable is posted on handler rather than done in place, so it runs on the
            // handler's thread.
            AccountLoginActivity.this.handler.post(new Runnable() {
                public void run() {
                    AccountLoginActivity.this.codeButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * 快捷登录/验证码登录异步
     */
    private class CodeLoginTask extends AsyncTask<String, Void, String> {

        /**
         * authToken holds the code the user typed, and client holds the device id from
         * onCodeLoginClick.
         */
        private String phone;
        private String authToken;
        private String client;
        private Exception e;
        //当前手机是否有网
        private boolean hasNet = false;

        CodeLoginTask(String phone, String authToken, String client) {
            this.phone = phone;
            this.authToken = authToken;
            this.client = client;
        }

        @Override
        protected String doInBackground(String... params) {
            String resp = null;
            try {
                // With no network the call is skipped and null returned; onPostExecute checks
                // hasNet first, so it does not parse that null.
                if (hasNet) {
                    resp = UserApi.checkMobileLogin(phone, authToken, "code", client, null);
                }
            } catch (Exception e) {
                this.e = e;
            }
            return resp;
        }

        protected void onPostExecute(String result) {
            // The no-network path left the button untouched in onPreExecute, so there is nothing
            // to restore.
            if (!hasNet) {
                SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                // A failed request restores the button's enabled state and label and shows the
                // exception message.
                if (e != null) {
                    AccountLoginActivity.this.codeLoginButton.setEnabled(true);
                    AccountLoginActivity.this.codeLoginButton.setText(StringResources.login_reg_btn_text);
                    SnackbarHelper.showInfo(AccountLoginActivity.this, e.getMessage());
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        String errMsg = json.optString("err_msg");
                        if (!TextUtils.isEmpty(errMsg)) {
                            AccountLoginActivity.this.codeLoginButton.setEnabled(true);
                            AccountLoginActivity.this.codeLoginButton.setText(StringResources.login_reg_btn_text);
                            SnackbarHelper.showInfo(AccountLoginActivity.this, errMsg);
                        } else {
                            // data is null when the response has no "data" object, and
                            // buildUserInfo then returns null.
                            JSONObject data = json.optJSONObject("data");
                            loginUserInfo = buildUserInfo(data);

                            // A null user restores the button without any message and leaves the
                            // task.
                            if (loginUserInfo == null) {
                                AccountLoginActivity.this.codeLoginButton.setEnabled(true);
                                AccountLoginActivity.this.codeLoginButton.setText(StringResources.login_reg_btn_text);
                                return;
                            } else if (TextUtils.isEmpty(loginUserInfo.token)) {
                                AccountLoginActivity.this.codeLoginButton.setEnabled(true);
                                AccountLoginActivity.this.codeLoginButton.setText(StringResources.login_reg_btn_text);
                            } else {
                                //更新userInfo
                                loginUserInfo.is_current = 1;
                                // With the user marked current, this refreshes user info in the
                                // background, saves the session and sends LOGIN_REFRESH_BROADCAST
                                // locally, all before the next screen is chosen.
                                new UserInfoRefreshTask().execute();
                                UserSession.saveUserInfo(loginUserInfo);
                                Intent intent = new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                                // open_type "reg" marks a fresh registration. It goes straight to
                                // profile completion with is_new_user 1 and finishes, bypassing
                                // handleQuickLogin and the presenter.
                                String openType = data.optString("open_type");
                                if ("reg".equals(openType)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("is_new_user", 1);
                                    Intent completeProfileIntent = new Intent(mContext, UserRegisterPerfectActivity.class);
                                    completeProfileIntent.putExtras(bundle);
                                    startActivity(completeProfileIntent);
                                    finish();
                                } else {
                                    // When handleQuickLogin returns true, the task returns without
                                    // setting a result or loading new-user data.
                                    if (handleQuickLogin()) {
                                        return;
                                    }
                                    setResult(RESULT_OK);
                                    // This must be set before loadNewUser, because onNewUser picks
                                    // its route from loginMethod.
                                    loginMethod = 1;
                                    presenter.loadNewUser();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // A JSONException, such as an unparsable body, restores the button and
                        // shows a server-data error.
                        AccountLoginActivity.this.codeLoginButton.setEnabled(true);
                        AccountLoginActivity.this.codeLoginButton.setText(StringResources.login_reg_btn_text);
                        SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, "服务器数据错误，请稍后再试", SnackbarIconEnum.NET);
                    } catch (Exception exception) {
                        SnackbarHelper.showInfo(AccountLoginActivity.this, exception.getMessage());
                    }
                }
            }
        }

        protected void onPreExecute() {
            // A network type of 0 takes the offline path: the button is left as it is and
            // doInBackground skips the call. Any other value shows the in-progress label and
            // disables the button.
            int networkType = DeviceUtils.getNetworkType(mContext);
            if (networkType == 0) {
                hasNet = false;
            } else {
                hasNet = true;
                AccountLoginActivity.this.codeLoginButton.setText(StringResources.opening);
                AccountLoginActivity.this.codeLoginButton.setEnabled(false);
            }
        }
    }


    /**
     * 密码登录异步
     */
    private class PasswordLoginTask extends AsyncTask<String, Void, String> {

        private String userId;
        private String passwd;
        private String client;
        private Exception e;
        //当前手机是否有网
        private boolean hasNet = false;

        PasswordLoginTask(String userId, String passwd, String client) {
            this.userId = userId;
            this.passwd = passwd;
            this.client = client;
        }

        @Override
        protected String doInBackground(String... params) {
            String resp = null;
            try {
                if (hasNet) {
                    // Same endpoint as the code login, with the account, password and type "pass".
                    resp = UserApi.checkMobileLogin(userId, passwd, "pass", client, null);
                }
            } catch (Exception e) {
                this.e = e;
            }
            return resp;
        }

        protected void onPostExecute(String result) {
            if (!hasNet) {
                SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                if (e != null) {
                    AccountLoginActivity.this.passwdLoginButton.setEnabled(true);
                    AccountLoginActivity.this.passwdLoginButton.setText(StringResources.login_reg_btn_text);
                    SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, e.getMessage(), SnackbarIconEnum.NET);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        String errMsg = json.optString("err_msg");
                        if (!TextUtils.isEmpty(errMsg)) {
                            AccountLoginActivity.this.passwdLoginButton.setEnabled(true);
                            AccountLoginActivity.this.passwdLoginButton.setText(StringResources.login_reg_btn_text);
                            SnackbarHelper.showSnackbarWithIcon(AccountLoginActivity.this, errMsg, SnackbarIconEnum.NET);
                        } else {
                            JSONObject data = json.optJSONObject("data");
                            // The password response is read through the UserInfo(JSONObject)
                            // constructor rather than buildUserInfo.
                            UserInfo userInfo = new UserInfo(data);

                            // On success the save-and-broadcast steps match the code login.
                            // loginMethod is set to 2 before loadNewUser, so onNewUser takes the
                            // password branch.
                            if (!TextUtils.isEmpty(userInfo.token)) {
                                //更新userInfo
                                new UserInfoRefreshTask().execute();
                                UserSession.saveUserInfo(userInfo);
                                Intent intent = new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                if (handleQuickLogin()) {
                                    return;
                                }
                                setResult(RESULT_OK);
                                loginMethod = 2;
                                presenter.loadNewUser();
                            } else {
                                // An empty token finishes the activity.
                                finish();
                            }
                        }

                    } catch (JSONException e) {
                        // An unparsable body restores the password button and shows a server-data
                        // error.
                        AccountLoginActivity.this.passwdLoginButton.setEnabled(true);
                        AccountLoginActivity.this.passwdLoginButton.setText(StringResources.login_reg_btn_text);
                        SnackbarHelper.showInfo(AccountLoginActivity.this, "服务器数据错误，请稍后再试");
                    } catch (Exception exception) {
                        SnackbarHelper.showInfo(AccountLoginActivity.this, exception.getMessage());
                    }
                }
            }
        }

        protected void onPreExecute() {
            int networkType = DeviceUtils.getNetworkType(mContext);
            // As in CodeLoginTask, a network type of 0 skips the request and leaves the button
            // unchanged.
            if (networkType == 0) {
                hasNet = false;
            } else {
                hasNet = true;
                AccountLoginActivity.this.passwdLoginButton.setText(StringResources.logining);
                AccountLoginActivity.this.passwdLoginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 may return "success_msg" to show and "user_name" to fill the account
        // field. Request code 2 with RESULT_OK finishes this screen, setting RESULT_OK first
        // unless handleQuickLogin returns true.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String showMsg = data.getStringExtra("success_msg");
                        String userName = data.getStringExtra("user_name");
                        if (!TextUtils.isEmpty(showMsg)) {
                            SnackbarHelper.showInfo(AccountLoginActivity.this, showMsg);
                        }
                        if (!TextUtils.isEmpty(userName)) {
                            userIdInput.setText(userName);
                        }
                    }

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (!handleQuickLogin()) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // prepareQuickLogin runs before the default back handling finishes the activity, the same
        // as for the header back arrow.
        prepareQuickLogin();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_login_reg);

        // The presenter is built with this activity. Both login tasks set loginMethod before
        // calling its loadNewUser.
        presenter = new LoginUserInfoPresenter(this);

        KeyboardHeightObserver.assistActivity(this);

        // mContext is set before anything that reads it, such as the task callbacks and the
        // intents built with it.
        mContext = this;
        activity = DeviceUtils.unwrapActivity(this);

        Bundle extras = getIntent().getExtras();
        // loginType keeps the "from" extra for onCloseClick, and loginFrom falls back to it when
        // "login_from" is empty. For example, with only from="quick", both become "quick".
        if (extras != null) {
            loginFrom = extras.getString("login_from");
            loginType = extras.getString("from");
            if (TextUtils.isEmpty(loginFrom) && !TextUtils.isEmpty(loginType)) {
                loginFrom = loginType;
                extras.putString("login_from", loginFrom);
            }
            loginTypeExtra = extras.getString("login_type");
            userName = extras.getString("user_name");
        }

        // Kept for hideKeyboard in the click handlers and in onPause.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        bindViews();

        if (TextUtils.isEmpty(loginTypeExtra)) {
            loginTypeExtra = "code";
        }
        // Only "code" shows the code pane; any other value shows the password pane.
        if ("code".equals(loginTypeExtra)) {
            codeLoginLayout.setVisibility(View.VISIBLE);
            passwdLoginLayout.setVisibility(View.GONE);
        } else {
            codeLoginLayout.setVisibility(View.GONE);
            passwdLoginLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are bound after bindViews because they use the fields it fills.
        bindListeners();
        setupLoginViews();

        // Removing any pending tick first means that calling run() during a countdown, as on a
        // resend, restarts a single chain instead of adding a second one that would tick twice a
        // second.
        countdownRunnable = new Runnable() {
            public void run() {
                tickHandler.removeCallbacks(this);
                updateCountdown();
                // The chain reposts while the value is 0 or more, so the tick that shows 0
                // re-enables the button and then stops.
                if (countdownSeconds >= 0) {
                    tickHandler.postDelayed(this, 1000);
                }
            }
        };



    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling each task stops its onPostExecute from touching views or starting activities
        // after the activity is destroyed.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }

        if (codeLoginTask != null) {
            codeLoginTask.cancel(true);
            codeLoginTask = null;
        }

        if (passwordLoginTask != null) {
            passwordLoginTask.cancel(true);
            passwordLoginTask = null;
        }

        // Activity 销毁后清理待执行的回调，避免 Runnable 持有 Activity 造成泄漏
        handler.removeCallbacksAndMessages(null);
        // This stops the tick chain, which would otherwise repost itself every second until the countdown ends.
        tickHandler.removeCallbacks(countdownRunnable);

    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面切到后台时收起输入法
        if (inputMethodManager != null) {
            hideKeyboard(inputMethodManager);
        }
    }

}
