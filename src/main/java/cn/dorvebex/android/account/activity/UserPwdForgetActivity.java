/*
 * Runs a password-reset screen with two forms, one for a phone number and SMS code and one for an
 * email address and email code, and only one form is visible at a time. Each form's click
 * listeners check the input and then start one of four AsyncTask subclasses, cancelling any
 * earlier task of the same kind first. The code-request tasks sign their request with a timestamp
 * in seconds and a digest. A successful reset hands the user name and a message back to the
 * calling screen through setResult and then finishes. A successful SMS send starts a
 * once-per-second countdown on countdownHandler, and onDestroy stops that countdown and cancels
 * every task.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AppConstants;
import app.api.AuthSigner;
import app.api.UserApi;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;
import app.util.WebViewUtils;

import cn.dorvebex.android.account.fragment.UserActionCheckDialogFragment;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserPwdForgetActivity extends BaseActivity {
    private LinearLayout mobileLayout;

    private EditText mobileInput;

    private EditText mobileCodeInput;

    private EditText mobilePasswordInput;

    private TextView mobileGetCodeView;

    private Button mobileSubmitButton;

    private TextView switchToEmailView;

    private LinearLayout emailLayout;

    private EditText emailInput;

    private EditText emailCodeInput;

    private EditText emailPasswordInput;

    private TextView emailGetCodeView;

    private Button emailSubmitButton;

    private TextView switchToMobileView;

    private String email;

    private Context activityContext;
    private View progressView;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the latest SMS code task so that a new tap or onDestroy can cancel it, which keeps a
     * stale response from changing the views.
     */
    private SmsCodeTask smsTask;
    /**
     * Filled from the phone input on each get-code or submit tap, so it holds the last number the
     * user tried.
     */
    private String mobile;
    private MobileResetTask mobileResetTask;
    private EmailCodeTask emailCodeTask;
    private EmailResetTask emailResetTask;
    /**
     * 防止用户多次点击获取验证码的标志位
     */
    private int resendState = 1;

    /**
     * 重新获取验证码的倒计时秒数
     */
    private int countdownSeconds = AppConstants.refreshInterval;
    /**
     * Created when the activity object is built on the main thread, so the countdown ticks it
     * posts run on the main thread and can change views.
     */
    private Handler countdownHandler = new Handler();

    /**
     * Built in onCreate and shared by SmsCodeTask, which restarts it, and onDestroy, which removes
     * its pending ticks.
     */
    private Runnable countdownRunnable;
    private static Handler uiHandler = new Handler();


    /**
     * 向服务器发送获取验证码的请求
     */
    private class SmsCodeTask extends AsyncTask {

        /**
         * Set on the background thread when the request throws, then read on the main thread in
         * handleResult to choose the failure branch.
         */
        private Exception error;
        /**
         * Set in onPreExecute together with sign, so the same pair goes into the request and, for
         * result code 30003, into the check dialog.
         */
        private long timestamp;
        private String sign;
        private String mobile;

        SmsCodeTask(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Runs on the background thread and does not read the varargs, because the phone number
         * comes from the constructor. It returns null when the call throws.
         */
        protected String requestCode(String... params) {
            String result = null;
            try {
                result = UserApi.sendPwdMobileCode("restpwd",
                        mobile, timestamp, sign);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        /**
         * Checks the outcome in a fixed order. First an exception, then result code 30003, then a
         * non-empty err_msg, and only after that success, which starts the countdown. Every
         * failure branch except 30003 re-enables the get-code view.
         */
        protected void handleResult(String result) {
            progressView.setVisibility(View.GONE);
            // 最可能出现的异常情况
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserPwdForgetActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                mobileGetCodeView.setEnabled(true);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.optString("result_code");
                // For this code, control passes to the action-check dialog instead of the
                // countdown, and the get-code view stays disabled.
                if ("30003".equals(resultCode)) {// 需要进行操作验证
                    JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                    String url = dataObject.optString("url");
                    showActionCheckDialog(url, "restpwd", mobile, null, timestamp, sign);
                    return;
                }
                String errMsg = jsonObject.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfo(UserPwdForgetActivity.this, errMsg);
                    mobileGetCodeView.setEnabled(true);
                    return;
                }
                // 开始倒计时
                if (resendState == 1) {
                    mobileGetCodeView.setText(getResources().getString(
                            StringResources.fp_reset_pwd_recode_time_text, String
                                    .valueOf(countdownSeconds)));
                    mobileGetCodeView.setEnabled(false);
                    resendState = 0;
                }
                // removeCallbacks drops any pending tick before run() is called, so two tick
                // chains never run at once. run() then shows the full count right away and
                // schedules the next tick.
                countdownSeconds = AppConstants.refreshInterval;
                countdownHandler.removeCallbacks(countdownRunnable);
                countdownRunnable.run();
            } catch (Exception e) {
                mobileGetCodeView.setEnabled(true);
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, e.getMessage());
            }
        }

        /**
         * The cast works because every caller passes a String[] to execute, and that array becomes
         * params.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. Disabling the get-code view here
            // blocks repeat taps while the request is in flight.
            progressView.setVisibility(View.VISIBLE);
            WebViewUtils.hideKeyboard(inputMethodManager, mobileCodeInput);
            mobileGetCodeView.setEnabled(false);
            // Seconds since the epoch, so a clock value of 12345678 ms gives a timestamp of 12345.
            // The digest input is that number, then the literal salt text, then the app name.
            timestamp = System.currentTimeMillis() / 1000;
            sign = CodecUtils.digestHex(timestamp + "API_SIGN_SALT" + AuthSigner.appName);
        }
    }

    /**
     * 向服务器发送手机重设密码请求
     */
    class MobileResetTask extends AsyncTask {

        private Exception error;
        /**
         * Decided in onPreExecute. When it is false, no request is made and handleResult shows the
         * no-network message, and the submit button is left enabled because it was never disabled.
         */
        private boolean networkAvailable = false;
        private String mobile;
        private String code;
        private String password;

        public MobileResetTask(String mobile, String code, String password) {
            this.mobile = mobile;
            this.code = code;
            this.password = password;
        }

        /**
         * Calls the reset endpoint only when a network was seen. It returns null when there was no
         * network or when the call threw.
         */
        protected String requestReset(String... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    result = UserApi.resetPwdByMobile("restpwd", mobile, code, password);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        /**
         * The no-network branch must come first, because result is also null in that case and
         * would otherwise fall into the empty-result branch.
         */
        protected void handleResult(String result) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserPwdForgetActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // 最可能出现的异常情况
            if (error != null) {
                mobileSubmitButton.setEnabled(true);
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, error.getMessage());
                return;
            }
            // 异常情况
            if (TextUtils.isEmpty(result)) {
                mobileSubmitButton.setEnabled(true);
                return;
            }
            try {
                JSONObject resultObject = new JSONObject(result);
                String errMsg = resultObject.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    mobileSubmitButton.setEnabled(true);
                    SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                            resultObject.getString("err_msg"));
                    return;
                }
                // The server's success_msg is preferred, and a fixed default is used when it is
                // missing or empty.
                String successMsg = resultObject.optString("success_msg");
                if (TextUtils.isEmpty(successMsg)) {
                    successMsg = "密码重置成功";
                }
                // The keys user_name and success_msg are what the calling activity reads from the
                // result Intent. The phone number is sent as the user name.
                Bundle bundle = new Bundle();
                bundle.putString("user_name", mobile);
                bundle.putString("success_msg", successMsg);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, e.getMessage());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestReset((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            hideKeyboard(inputMethodManager);
            // A network type of 0 is treated as no connection. The button is disabled only when
            // the request will actually be sent.
            networkAvailable = DeviceUtils.getNetworkType(activityContext)!=0;
            if(networkAvailable) mobileSubmitButton.setEnabled(false);
        }
    }

    /**
     * 向服务器发送获取邮箱验证码的请求
     */
    private class EmailCodeTask extends AsyncTask {
        /**
         * Works like the field in the reset tasks: it is set in onPreExecute and, when false,
         * skips both the request and the normal result handling.
         */
        private boolean networkAvailable = false;
        private Exception error;
        private long timestamp;
        private String sign;
        private String email;

        EmailCodeTask(String email) {
            this.email = email;
        }

        /**
         * Sends the email code request with the timestamp and sign computed in onPreExecute. It
         * returns null when offline or when the call threw.
         */
        protected String requestEmailCode(String... params) {
            String result = null;
            try {
                if (networkAvailable) result = UserApi.sendPwdEmailCode("restpwd", email, timestamp, sign);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        /**
         * The email get-code view is re-enabled as soon as a networked request returns, whatever
         * the outcome. The email form has no countdown, unlike the SMS form.
         */
        protected void handleResult(String result) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserPwdForgetActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            emailGetCodeView.setEnabled(true);
            // 最可能出现的异常情况
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserPwdForgetActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // 异常情况
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject resultObject = new JSONObject(result);
                String errMsg = resultObject.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    emailGetCodeView.setEnabled(true);
                    SnackbarHelper.showInfo(UserPwdForgetActivity.this, errMsg);
                    return;
                }
                // On success a message is shown and the screen stays open, so the user can type
                // the code and a new password.
                String successMsg = resultObject.optString("success_msg");
                if (TextUtils.isEmpty(successMsg)) {
                    successMsg = "验证码发送成功，请查收邮件";
                }
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, successMsg);
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, e.getMessage());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestEmailCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // The timestamp and sign are built the same way as in SmsCodeTask, so both code
            // endpoints receive the same kind of signature.
            networkAvailable = DeviceUtils.getNetworkType(activityContext)!=0;
            if(networkAvailable) emailGetCodeView.setEnabled(false);
            timestamp = System.currentTimeMillis() / 1000;
            sign = CodecUtils.digestHex(timestamp
                    + "API_SIGN_SALT" + AuthSigner.appName);
        }
    }

    /**
     * 向服务器发送邮箱重设密码请求
     */
    class EmailResetTask extends AsyncTask {
        /**
         * When this is false, doInBackground makes no request and handleResult shows the network
         * message without touching the submit button.
         */
        private boolean networkAvailable = false;
        private Exception error;
        private String email;
        private String code;
        private String password;

        public EmailResetTask(String email, String code, String password) {
            this.email = email;
            this.code = code;
            this.password = password;
        }

        protected String requestEmailReset(String... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    result = UserApi.resetPwdByEmail("restpwd", email, code, password);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        /**
         * Follows the same order and result keys as the phone reset, except that the email address
         * is returned as user_name.
         */
        protected void handleResult(String result) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserPwdForgetActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // 最可能出现的异常情况
            if (error != null) {
                emailSubmitButton.setEnabled(true);
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, error.getMessage());
                return;
            }
            // 异常情况
            if (TextUtils.isEmpty(result)) {
                emailSubmitButton.setEnabled(true);
                return;
            }
            try {
                JSONObject resultObject = new JSONObject(result);
                String errMsg = resultObject.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    emailSubmitButton.setEnabled(true);
                    SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                            resultObject.getString("err_msg"));
                    return;
                }
                String successMsg = resultObject.optString("success_msg");
                if (TextUtils.isEmpty(successMsg)) {
                    successMsg = "密码重置成功";
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_name", email);
                bundle.putString("success_msg", successMsg);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this, e.getMessage());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestEmailReset((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // Hides the keyboard before the request so the result snackbar is not covered by it.
            hideKeyboard(inputMethodManager);
            networkAvailable = DeviceUtils.getNetworkType(activityContext)!=0;
            if(networkAvailable) emailSubmitButton.setEnabled(false);
        }
    }

    //刷新倒计时
    private void updateCountdown() {
        // Shows the current count and then decrements it. If refreshInterval were 3, the ticks
        // would show 3, 2 and 1, and the tick at 0 would re-enable the view with the normal text
        // and leave the count at -1, which stops the runnable.
        if (countdownSeconds > 0) {
            mobileGetCodeView.setEnabled(false);
            mobileGetCodeView.setText(getResources().getString(
                    StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countdownSeconds)));
        } else {
            mobileGetCodeView.setEnabled(true);
            mobileGetCodeView.setText(StringResources.fp_reset_pwd_recode_text);
        }
        countdownSeconds--;
    }

    //绑定点击事件
    private void bindClickListeners() {
        // Both forms stay in memory and these taps only swap their visibility and the header
        // title, so values typed in the hidden form are kept.
        switchToMobileView.setOnClickListener(v -> {
            setHeaderTitle("短信找回");
            mobileLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
        });
        switchToEmailView.setOnClickListener(v -> {
            setHeaderTitle("邮箱找回");
            mobileLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
        });
        mobileGetCodeView.setOnClickListener(v -> {
            // 获取手机短信验证码
            mobile = mobileInput.getText().toString();
            if (!StringUtils.isValidPhone(mobile)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "手机号码填写有误");
                return;
            }
            // Resetting the count here only matters for a tick that is already scheduled. On
            // success, handleResult resets it again before restarting the countdown.
            countdownSeconds = AppConstants.refreshInterval;
            // cancel(true) means the older task's onPostExecute will not run, so only the newest
            // request can update the view.
            if (smsTask != null) smsTask.cancel(true);
            smsTask = new SmsCodeTask(mobile);
            smsTask.execute(new String[0]);
        });
        mobileSubmitButton.setOnClickListener(v -> {
            mobile = mobileInput.getText().toString();
            String code = mobileCodeInput.getText()
                    .toString();
            String password = mobilePasswordInput.getText()
                    .toString();
            // 参数验证
            if (TextUtils.isEmpty(mobile)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写手机号");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写验证码");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写新密码");
                return;
            }
            if (!StringUtils.isValidPhone(mobile)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "手机号码填写有误");
                return;
            }
            // The pattern is anchored at both ends, so find() accepts only exactly six digits.
            // "12345" and "1234567" are both rejected.
            if (!Pattern.compile("^\\d{6}$").matcher(code).find()) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "验证码填写错误");
                return;
            }
            // Only the length is checked, from 6 to 16 inclusive. A 5-character password is
            // rejected and a 16-character one is accepted, whatever characters it contains.
            if (password.length() < 6 || password.length() > 16) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写6到16位数字或字母密码");
                return;
            }
            if (mobileResetTask != null) mobileResetTask.cancel(true);
            mobileResetTask = new MobileResetTask(mobile,
                    code, password);
            mobileResetTask.execute(new String[0]);
        });
        emailGetCodeView.setOnClickListener(v -> {
            email = emailInput.getText().toString();
            // Unlike the phone path, a tap here starts no countdown. The get-code view is
            // re-enabled as soon as the response arrives.
            if (!StringUtils.isValidEmail(email)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "邮箱填写有误");
                return;
            }
            if (emailCodeTask != null) emailCodeTask.cancel(true);
            emailCodeTask = new EmailCodeTask(email);
            emailCodeTask.execute(new String[0]);
        });
        emailSubmitButton.setOnClickListener(v -> {
            email = emailInput.getText().toString();
            String code = emailCodeInput.getText().toString();
            String password = emailPasswordInput.getText()
                    .toString();
            // 参数验证
            if (TextUtils.isEmpty(email)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写邮箱");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写验证码");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写新密码");
                return;
            }
            if (!StringUtils.isValidEmail(email)) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "邮箱填写有误");
                return;
            }
            if (!Pattern.compile("^\\d{6}$").matcher(code).find()) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "验证码填写错误");
                return;
            }
            if (password.length() < 6 || password.length() > 16) {
                SnackbarHelper.showInfo(UserPwdForgetActivity.this,
                        "请填写6到16位数字或字母密码");
                return;
            }
            // Cancels any earlier email reset so that only the latest submission can finish the
            // activity.
            if (emailResetTask != null) emailResetTask.cancel(true);
            emailResetTask = new EmailResetTask(email,
                    code, password);
            emailResetTask.execute(new String[0]);
        });
    }

    //绑定控件
    private void initViews() {
        // Each control is looked up inside its own form container, so the same ids could appear in
        // both forms without clashing.
        setupHeaderBack();
        setHeaderTitle("短信找回");
        mobileLayout = findViewById(ResourceIds.layout_type_mobile);
        mobileInput = mobileLayout.findViewById(ResourceIds.et_mobile);
        mobileGetCodeView =
                mobileLayout.findViewById(ResourceIds.tv_get_code_mobile);
        mobileCodeInput = mobileLayout.findViewById(ResourceIds.et_code_mobile);
        mobilePasswordInput = mobileLayout.findViewById(ResourceIds.et_passwd_mobile);
        mobileSubmitButton = mobileLayout.findViewById(ResourceIds.btn_submit_mobile);
        switchToEmailView = mobileLayout.findViewById(ResourceIds.tv_switch_email);
        emailLayout = findViewById(ResourceIds.layout_type_email);
        emailInput = emailLayout.findViewById(ResourceIds.et_email);
        emailGetCodeView = emailLayout.findViewById(ResourceIds.tv_get_code_email);
        emailCodeInput = emailLayout.findViewById(ResourceIds.et_code_email);
        emailPasswordInput = emailLayout.findViewById(ResourceIds.et_passwd_email);
        emailSubmitButton = emailLayout.findViewById(ResourceIds.btn_submit_email);
        switchToMobileView = emailLayout.findViewById(ResourceIds.tv_switch_mobile);

        // Only SmsCodeTask shows and hides this progress view. The other tasks signal progress by
        // disabling their button instead.
        progressView = findViewById(ResourceIds.progress);
    }
    public void showActionCheckDialog(String url, String action, String mobile, Long userId, long timestamp,
                                      String sign) {
        // Does nothing for a number that fails the phone check, so the dialog only opens for a
        // valid number.
        if (!StringUtils.isValidPhone(mobile)) {
            return;
        }
        mobileGetCodeView.setEnabled(false);
        String tag = "dialog_action";
        // Any existing fragment with the same tag is removed in the same transaction, so at most
        // one check dialog exists. addToBackStack lets the back key undo the change, and show()
        // commits the transaction.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.addToBackStack(null);
        UserActionCheckDialogFragment.newInstance(url, action, mobile, userId, timestamp, sign).show(fragmentTransaction, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every findViewById call depends
        // on it.
        setContentView(LayoutIds.account_user_pwd_forget);
        activityContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        bindClickListeners();
        // Each tick updates the label and reposts itself one second later while the count is still
        // 0 or more.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                updateCountdown();
                if (countdownSeconds >= 0) {
                    countdownHandler.postDelayed(this, 1000L);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending ticks stops the runnable from touching views after the activity is
        // gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        // Cancelled tasks do not run onPostExecute, so none of them can call finish or show a
        // snackbar on a destroyed activity.
        if (smsTask != null) {
            smsTask.cancel(true);
            smsTask = null;
        }
        if (mobileResetTask != null) {
            mobileResetTask.cancel(true);
            mobileResetTask = null;
        }
        if (emailCodeTask != null) {
            emailCodeTask.cancel(true);
            emailCodeTask = null;
        }
        if (emailResetTask != null) {
            emailResetTask.cancel(true);
            emailResetTask = null;
        }
    }
}
