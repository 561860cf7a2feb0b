/*
 * Verification-code screen for changing the account's mobile number. The new number and a code
 * type arrive in the intent extras, and the screen closes at once if there is no token or no
 * number. Submitting runs `SubmitCodeTask`, which calls `UserApi.editMobile`. On success it
 * returns the number as an OK result and finishes. The retry link opens a bottom dialog, built
 * once and reused, whose resend button runs `SendCodeTask`. Both tasks check the network in
 * `onPreExecute`, disable their trigger view, call the API off the UI thread, then read `err_msg`
 * from the JSON reply.
 */
package cn.dorvebex.android.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;

import app.api.UserApi;
import app.auth.UserSession;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * 修改手机号时验证码填写页
 */
public class UserMobileCodeFillActivity extends BaseActivity {

    /**
     * Built on the first retry tap and reused after that. It is dismissed in `onDestroy`.
     */
    private Dialog retryDialog;
    private TextView tipView, mobileView, retryView;
    private Button commitButton;
    private EditText codeInput;
    private SubmitCodeTask submitTask;
    private SendCodeTask sendCodeTask;
    private long userId;
    /**
     * `code` is read from the input on each commit click and used later by `SubmitCodeTask` on a
     * background thread. `codeType` comes from the "type" extra and is passed to both API calls.
     */
    private String userToken, mobile, code, codeType;

    /**
     * 验证码提交task
     */
    private class SubmitCodeTask extends AsyncTask<String, Void, String> {

        private Exception error;
        private boolean online = false;

        @Override
        protected String doInBackground(String... list) {
            try {
                if (online) {
                    // Uses the activity's `userId`, `mobile`, `code` and `codeType` as they stand
                    // when the background work runs.
                    return UserApi.editMobile(userId, mobile, code, codeType);
                }
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            online = (DeviceUtils.getNetworkType(context) != 0);

            if (online) {
                // The commit button stays disabled while the request is in flight. It is
                // re-enabled on the exception and `err_msg` paths.
                commitButton.setEnabled(false);
            }
        }

        protected void showResult(String result) {
            // When offline, the button was never disabled, so only the snackbar is shown.
            if (!online) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileCodeFillActivity.this,
                        "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                commitButton.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(UserMobileCodeFillActivity.this, error.getMessage(),
                        SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // `optString` returns an empty string for a missing key. So the reply counts as a
                // failure only when `err_msg` is present and non-empty.
                if (!TextUtils.isEmpty(jsonObject.optString("err_msg"))) {
                    commitButton.setEnabled(true);
                    SnackbarHelper.showInfo(UserMobileCodeFillActivity.this,
                            jsonObject.getString("err_msg"));
                    return;
                }
                String successMsg = jsonObject.optString("success_msg");
                if (TextUtils.isEmpty(successMsg)) {
                    // Default message used when `success_msg` is absent or empty.
                    successMsg = "修改成功";
                }
                SnackbarHelper.showInfo(UserMobileCodeFillActivity.this, successMsg);

                // The caller receives the changed number under "mobile" with `RESULT_OK`.
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserMobileCodeFillActivity.this, e.getMessage());
            }

        }
    }

    /**
     * 验证码获取task
     */
    private class SendCodeTask extends AsyncTask<String, Void, String> {

        private Exception error;
        private boolean online = false;
        /**
         * The code type handed to the constructor (codeType at the retry call site).
         */
        private String type;

        /**
         * The call site passes `codeType` from the extras.
         */
        SendCodeTask(String type) {
            this.type = type;
        }

        @Override
        protected String doInBackground(String... list) {
            try {
                if (online) {
                    // The number is the activity's mobile; type is the code type from the
                    // constructor.
                    return UserApi.sendEditMobileCode(userId, UserMobileCodeFillActivity.this.mobile, type);
                }
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            online = (DeviceUtils.getNetworkType(context) != 0);

            if (online) {
                // The retry link stays disabled during the request. It is re-enabled only on the
                // exception and `err_msg` paths.
                retryView.setEnabled(false);
            }
        }

        protected void showResult(String result) {
            if (!online) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileCodeFillActivity.this,
                        "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                retryView.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(UserMobileCodeFillActivity.this, error.getMessage(),
                        SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!TextUtils.isEmpty(jsonObject.optString("err_msg"))) {
                    retryView.setEnabled(true);
                    SnackbarHelper.showInfo(UserMobileCodeFillActivity.this,
                            jsonObject.getString("err_msg"));
                    return;
                }

                // On success the tip is set again to the same text `initViews` shows, built from
                // the string resource with the "短信" prefix.
                tipView.setText("短信" + getResources().getString(StringResources.account_code_send_success_text));
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserMobileCodeFillActivity.this, e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.account_mobile_code_fill);
        // The task `onPreExecute` methods and the dialog inflation use this `context`.
        context = this;

        // 获取当前登录用户token
        userToken = UserSession.getUserToken();

        // Without a token the screen finishes without any message.
        if (TextUtils.isEmpty(userToken)) {
            finish();
            return;
        }

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            codeType = bundle.getString("type");
        }

        // A missing extras bundle also ends here, because `mobile` stays null.
        if (TextUtils.isEmpty(mobile)) {
            finish();
            return;
        }

        // The user id is read once from the session and used by both API calls.
        userId = UserSession.getUserId();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tasks stops their `onPostExecute` from touching views after the activity
        // is destroyed.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        // Dismissing here keeps the dialog's window from staying attached after the activity is
        // gone.
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("填写验证码");
        tipView = findViewById(ResourceIds.tv_tip);
        mobileView = findViewById(ResourceIds.tv_mobile);
        codeInput = findViewById(ResourceIds.et_code);
        retryView = findViewById(ResourceIds.tv_retry);
        commitButton = findViewById(ResourceIds.btn_commit);
        String tipText = "短信" + getString(StringResources.account_code_send_success_text);
        tipView.setText(tipText);

        mobileView.setText("手机号：" + mobile);
    }

    private void bindListeners() {
        commitButton.setOnClickListener((view) -> {
            code = codeInput.getText().toString().trim();
            // After trimming, codes shorter than 4 characters are ignored without a message. For
            // example, "123" returns here while "1234" is submitted. The click is still tracked.
            if (TextUtils.isEmpty(code) || code.length() < 4) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Cancel any earlier submit, so only the latest request shows its result.
            if (submitTask != null) {
                submitTask.cancel(true);
            }
            submitTask = new SubmitCodeTask();
            submitTask.execute();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 重新获取验证码
        retryView.setOnClickListener((view) -> {
            // The dialog and its listeners are created only on the first tap. Later taps just show
            // it again.
            if (retryDialog == null) {
                // 重新发送验证码弹窗
                View dialogView = LayoutInflater.from(context).
                        inflate(LayoutIds.account_dialog_email_code_action, null);
                TextView reCodeView = dialogView.findViewById(ResourceIds.tv_re_code);
                TextView cancelView = dialogView.findViewById(ResourceIds.tv_cancel);

                retryDialog = new Dialog(context, StyleIds.dialog_translucent);
                retryDialog.setContentView(dialogView);
                retryDialog.setCanceledOnTouchOutside(true);
                Window window = retryDialog.getWindow();
                // 修改弹窗样式
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full width, anchored to the bottom, with a slide animation style.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(StyleIds.dialog_bottom_animation);

                // Resending always uses the `codeType` from the extras. The dialog closes right
                // after the task starts.
                reCodeView.setOnClickListener((view1) -> {
                    if (sendCodeTask != null) {
                        sendCodeTask.cancel(true);
                    }
                    sendCodeTask = new SendCodeTask(codeType);
                    sendCodeTask.execute();
                    retryDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                });

                // 弹窗取消按钮点击
                cancelView.setOnClickListener((view1) -> {
                    retryDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                });
            }
            retryDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
