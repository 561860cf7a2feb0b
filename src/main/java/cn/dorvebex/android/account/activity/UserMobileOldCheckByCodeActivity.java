/*
 * Verifies the user's current phone number with an SMS code before the number is changed. onCreate
 * requires a session token, reads the mobile number from the intent extras, binds the views and
 * click listeners, and builds the countdown runnable. Tapping the get-code text runs SendCodeTask;
 * on success it starts a once-per-second countdown on the static timerHandler, and a 30003
 * result_code opens a check dialog instead. The next button runs VerifyCodeTask, which on success
 * opens UserMobileEditActivity for a result. A RESULT_OK from that screen or the password screen
 * is passed back, and this activity finishes.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AuthSigner;
import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.constants.AppConfig;
import router.IntentRouter;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.fragment.UserActionCheckDialogFragment;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.MaskUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号：原手机号验证，短信验证码
 */
public class UserMobileOldCheckByCodeActivity extends BaseActivity {

    /**
     * Read from UserSession in onCreate; sent with both requests and, reversed, used in the dialog
     * hash.
     */
    private long userId;
    /**
     * mobile comes from the "mobile" extra and stays null without extras; actionType is fixed at
     * "edit" and goes to both tasks and to the next screens as "type".
     */
    private String mobile, actionType = "edit";
    /**
     * Checked in onCreate, which finishes the activity when it is empty; sent only with the verify
     * request.
     */
    private String token;
    private EditText codeEdit;
    private TextView getCodeText, switchPasswordText, nextButton, mobileText;
    private InputMethodManager inputMethodManager;
    private SendCodeTask sendCodeTask;
    private VerifyCodeTask verifyCodeTask;
    // 1：首次发送验证码，发送成功后置为 0
    private int resendMode = 1;
    /**
     * Seconds left before the code can be requested again; countDown decrements it on every tick,
     * so it ends at -1 once the countdown is over.
     */
    private int countDownTime = AppConfig.refreshInterval;
    /**
     * Static, so the one Handler is shared by every instance of this activity; onDestroy clears
     * all its pending callbacks and messages.
     */
    private static Handler timerHandler = new Handler();
    private static Handler destroyHandler = new Handler();
    private Runnable countDownRunnable;

    /**
     * Called once per tick: while time remains it shows the remaining seconds and keeps the text
     * disabled, and at zero it re-enables it with the resend text. With a start value of 3 the
     * ticks show 3, 2, 1 and then enable at 0, leaving countDownTime at -1, which stops the
     * reposting in countDownRunnable.
     */
    private void countDown() {
        if (countDownTime > 0) {
            getCodeText.setEnabled(false);
            getCodeText.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countDownTime)));
        } else {
            getCodeText.setEnabled(true);
            getCodeText.setText(StringResources.fp_reset_pwd_recode_text);
        }
        countDownTime--;
    }

    /**
     * Requests an SMS code for the current number. The network check runs on the main thread, the
     * call runs in the background, and any exception is kept in mException so it can be reported
     * from onPostExecute.
     */
    private class SendCodeTask extends AsyncTask<String, Void, String> {

        private boolean isNetConnect = false;
        private Exception mException;
        private String actionType;

        SendCodeTask(String actionType) {
            this.actionType = actionType;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                if (isNetConnect) {
                    response = UserApi.sendEditMobileCode(userId, mobile, actionType);
                }
            } catch (Exception e) {
                mException = e;
            }
            return response;

        }

        protected void onPreExecute() {
            // context is the activity itself, assigned in onCreate; a network type of 0 counts as
            // offline, and then doInBackground skips the request.
            isNetConnect = DeviceUtils.getNetworkType(context) != 0;
            if (isNetConnect) {
                nextButton.setEnabled(false);
            }
        }

        /**
         * Offline returns before nextButton is re-enabled; in that case onPreExecute never
         * disabled it.
         */
        protected void onPostExecute(String response) {
            if (!isNetConnect) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByCodeActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            nextButton.setEnabled(true);
            if (mException != null) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByCodeActivity.this, mException.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(response);
                String errorCode = resultJson.optString("result_code");
                // Here the server answers with a data object holding a url, and that url is shown
                // in the check dialog instead of starting the countdown.
                if ("30003".equals(errorCode)) {
                    JSONObject dataJson = new JSONObject(resultJson.optString("data"));
                    showActionCheckDialog(dataJson.optString("url"), mobile);
                } else {
                    String errMsg = resultJson.optString("err_msg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        SnackbarHelper.showInfo(UserMobileOldCheckByCodeActivity.this, errMsg);
                        // Lets the user ask again at once after a server-side error message.
                        getCodeText.setEnabled(true);
                    } else {
                        // Only the first successful send sets the countdown text directly; later
                        // sends just reset the counter and restart the runnable.
                        if (resendMode == 1) {
                            getCodeText.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countDownTime)));
                            getCodeText.setEnabled(false);
                            resendMode = 0;
                        }
                        countDownTime = AppConfig.refreshInterval;
                        // run() removes any pending tick first, so a repeated successful send
                        // restarts the countdown instead of adding a second timer.
                        countDownRunnable.run();
                    }
                }
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserMobileOldCheckByCodeActivity.this, e.getMessage());
            }
        }
    }

    /**
     * Submits the entered code. mobile, code and actionType are captured at construction, so the
     * request uses the values from when the button was tapped.
     */
    private class VerifyCodeTask extends AsyncTask<String, Void, String> {

        private boolean isNetConnect = false;
        private Exception mException;
        private String mobile, code, actionType;

        VerifyCodeTask(String actionType, String mobile, String code) {
            this.actionType = actionType;
            this.mobile = mobile;
            this.code = code;
        }

        @Override
        protected String doInBackground(String... strings) {
            String json = null;
            try {
                if (isNetConnect) {
                    json = UserApi.checkMobileCode(token, userId, actionType, mobile, code);
                }
            } catch (Exception e) {
                mException = e;
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            // Hides the keyboard before the request so the snackbar or the next screen is not
            // covered.
            hideKeyboard(inputMethodManager);
            isNetConnect = DeviceUtils.getNetworkType(context) != 0;
            if (isNetConnect) {
                nextButton.setEnabled(false);
            }
        }

        @Override
        protected void onPostExecute(String json) {
            if (!isNetConnect) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByCodeActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (mException != null) {
                nextButton.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByCodeActivity.this, mException.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(json);
                String errMsg = resultJson.optString("err_msg");
                // A non-empty err_msg means the code was rejected: the button is re-enabled and
                // result_code is passed to SessionErrorHandler before the message is shown.
                if (!TextUtils.isEmpty(errMsg)) {
                    nextButton.setEnabled(true);
                    /** 验证失败错误码处理 */
                    String errorCode = resultJson.optString("result_code");
                    SessionErrorHandler.handleErrorCode(errorCode);
                    SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByCodeActivity.this, errMsg, SnackbarIconEnum.NET);
                    return;
                }
                /* 验证成功然后跳转到新的手机号验证界面 */
                resultJson.optJSONObject("data");
                Bundle arguments = new Bundle();
                arguments.putString("mobile", mobile);
                // Uses the activity's actionType, not the task's own field of the same name; both
                // hold the same value because the task is built with it.
                arguments.putString("type", UserMobileOldCheckByCodeActivity.this.actionType);
                Intent intent = new Intent(context, UserMobileEditActivity.class);
                intent.putExtras(arguments);
                // Request code 6 is the same one the password screen uses; onActivityResult does
                // not check it.
                startActivityForResult(intent, 6);
            } catch (JSONException jsonException) {
                SnackbarHelper.showInfo(UserMobileOldCheckByCodeActivity.this, "");
            } catch (Exception exception) {
                SnackbarHelper.showInfo(UserMobileOldCheckByCodeActivity.this, exception.getMessage());
            }
        }
    }

    private void bindClickListeners() {
        // 重发验证码
        getCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling the earlier AsyncTask means its onPostExecute is not called, so only
                // the newest request updates the UI.
                if (sendCodeTask != null) {
                    sendCodeTask.cancel(true);
                }
                sendCodeTask = new SendCodeTask(actionType);
                sendCodeTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 下一步
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                // An empty code does nothing beyond recording the click; no request is sent and no
                // message is shown.
                if (TextUtils.isEmpty(code)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (verifyCodeTask != null) {
                    verifyCodeTask.cancel(true);
                }
                verifyCodeTask = new VerifyCodeTask(actionType, mobile, code);
                verifyCodeTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // 切换为密码验证
        switchPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the password-based check with the same mobile and type, so the user can
                // skip the SMS code.
                Bundle arguments = new Bundle();
                arguments.putString("mobile", mobile);
                arguments.putString("type", actionType);
                Intent intent = new Intent(context, UserMobileOldCheckByPassActivity.class);
                intent.putExtras(arguments);
                startActivityForResult(intent, 6);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("旧手机号验证");
        // The header's right-hand text view acts as the next button.
        nextButton = findViewById(ResourceIds.app_header_right_text);
        nextButton.setText("下一步");
        nextButton.setVisibility(View.VISIBLE);
        mobileText = findViewById(ResourceIds.tv_mobile);
        mobileText.setText(MaskUtils.maskPhone(mobile));
        getCodeText = findViewById(ResourceIds.tv_get_code);
        switchPasswordText = findViewById(ResourceIds.tv_switch_passwd);
        codeEdit = findViewById(ResourceIds.et_code);
    }

    /**
     * Does nothing when mobile fails StringUtils.isValidPhone. The hash digests the userId digits
     * reversed, the current time in seconds, a fixed string and the app name; for userId 1203 the
     * text starts with "3021" and then nowTime. The same nowTime is passed to the dialog with the
     * hash.
     */
    public void showActionCheckDialog(String url, String mobile) {
        if (!StringUtils.isValidPhone(mobile)) {
            return;
        }
        long nowTime = System.currentTimeMillis() / 1000;
        String appName = AuthSigner.APP_NAME;
        String hash = CodecUtils.digestHex(new StringBuffer(String.valueOf(userId)).reverse().toString() +
                nowTime + "YOUR_SIGN_SALT" +
                appName);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any dialog already shown under the tag is removed in the same transaction, so only one
        // check dialog is on screen.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_action");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        UserActionCheckDialogFragment.newInstance(
                url,
                actionType,
                mobile,
                userId,
                nowTime,
                hash).show(fragmentTransaction, "dialog_action");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK is forwarded with its intent and this activity finishes, passing success
        // up the chain; other results leave the user here.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_mobile_old_check_by_code);
        context = this;
        token = UserSession.getUserToken();
        // Without a token, the router's intent is started if one is returned and the activity
        // finishes and returns early, so no views, listeners or countdown are set up.
        if (TextUtils.isEmpty(token)) {
            Intent intent = IntentRouter.createIntent(context, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile");
        }
        this.userId = UserSession.getUserId();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        bindClickListeners();
        // Created last; the success path of SendCodeTask depends on it being non-null, and clicks
        // can only arrive after onCreate returns.
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                timerHandler.removeCallbacks(this);
                countDown();
                // Reposts while countDownTime is zero or more, so the tick that reaches zero still
                // runs and re-enables the get-code text.
                if (countDownTime >= 0) {
                    timerHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending countdown tick on the shared handler, so no tick runs against this
        // destroyed activity's views.
        timerHandler.removeCallbacksAndMessages(null);
        // Cancelling the tasks keeps their onPostExecute from touching views or starting
        // activities after destruction.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        if (verifyCodeTask != null) {
            verifyCodeTask.cancel(true);
            verifyCodeTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the early return in onCreate, where inputMethodManager is never
        // assigned.
        if (inputMethodManager != null) {
            hideKeyboard(inputMethodManager);
        }
    }
}
