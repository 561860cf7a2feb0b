/*
 * Takes the verification code sent by email and submits it to change the signed-in user's email.
 * onCreate sends users without a token to login and closes when no email extra is given. Otherwise
 * it shows a tip with the address and binds the commit button. A submit runs CodeSubmitTask:
 * onPreExecute checks connectivity and disables the button, doInBackground calls the edit-email
 * API, and onPostExecute either re-enables the button on failure or returns the email to the
 * caller with RESULT_OK.
 */
package cn.dorvebex.android.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.api.UserApi;

import app.auth.UserSession;

import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import org.json.JSONObject;

/**
 * 输入验证码
 */
public class UserEmailCodeFillActivity extends BaseActivity {

    /**
     * Read from the session only after both the token check and the email check pass.
     */
    private long userId;
    private String userToken, email;
    /**
     * 修改类型
     */
    private String codeType;
    /**
     * Set by submitCode on the main thread before the task starts, and read later in
     * doInBackground.
     */
    private String verifyCode;

    // layout elements
    private TextView tipText, retryText;
    private EditText codeInput;
    private Button commitButton;

    // dialog
    private Dialog dialog;

    /**
     * Only one submission is tracked at a time; a new submit cancels the previous task.
     */
    private CodeSubmitTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_email_code_fill);

        context = this;

        // 获取token
        userToken = UserSession.getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            // 转登录页
            Intent intent = IntentRouter.buildLoginIntent(context,
                    null,
                    null,
                    null,
                    null);
            if (intent != null) {
                context.startActivity(intent);
            }
            // The screen finishes even when no login intent is built, so it never runs without a
            // token.
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
            codeType = bundle.getString("type");
        }

        // With no address there is nothing to verify, so the screen closes before any views are
        // set up.
        if (TextUtils.isEmpty(email)) {
            finish();
            return;
        }

        userId = UserSession.getUserId();

        initViews();
        bindListeners();
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("填写验证码");

        tipText = findViewById(ResourceIds.tv_tip);
        codeInput = findViewById(ResourceIds.et_code);
        retryText = findViewById(ResourceIds.tv_retry);
        commitButton = findViewById(ResourceIds.btn_commit);

        // The resource string is formatted with the email as its only argument.
        tipText.setText(String.format(getResources().getString(
                StringResources.account_user_email_code_send_text), email));
    }

    private void bindListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode(v);
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void submitCode(View v) {
        verifyCode = codeInput.getText().toString().trim();
        // Codes shorter than 4 characters after trimming are dropped without a message; for
        // example, " 12 " trims to "12" and nothing is sent. The click is tracked on both paths.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Cancelling first keeps only the latest submission running, and a cancelled task never
        // reaches onPostExecute.
        if (submitTask != null) {
            submitTask.cancel(true);
        }
        submitTask = new CodeSubmitTask();
        submitTask.execute();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private class CodeSubmitTask extends AsyncTask<String, String, String> {
        /**
         * Set in onPreExecute; when it is false, doInBackground skips the request and returns
         * null.
         */
        private boolean network = false;
        private Exception error;

        @Override
        protected String doInBackground(String... params) {
            String jsonStr = null;
            try {
                if (network) {
                    // 提交验证码
                    jsonStr = UserApi.editEmail(userId, email, verifyCode, codeType);
                }
            } catch (Exception e) {
                error = e;
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // 若网络异常，返回错误信息
            if (!network) {
                // When offline, the button was never disabled, so only the message is shown.
                SnackbarHelper.showSnackbarWithIcon(
                        UserEmailCodeFillActivity.this,
                        "网络连接不可用，请稍后再试",
                        SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                // Every failure path below re-enables the button that onPreExecute disabled, so
                // the user can try again.
                commitButton.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(
                        UserEmailCodeFillActivity.this,
                        error.getMessage(),
                        SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                commitButton.setEnabled(true);
                return;
            }

            try {
                JSONObject json = new JSONObject(result);
                // 接口返回错误信息，显示错误信息
                if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                    commitButton.setEnabled(true);
                    SnackbarHelper.showInfo(UserEmailCodeFillActivity.this, json.getString("err_msg"));
                } else {
                    String successMsg = json.optString("success_msg");
                    // Falls back to "修改成功" when the response carries no success_msg.
                    if (TextUtils.isEmpty(successMsg)) {
                        successMsg = "修改成功";
                    }
                    SnackbarHelper.showInfo(UserEmailCodeFillActivity.this, successMsg);

                    // The new address goes back to the caller under the key "email" along with
                    // RESULT_OK.
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                commitButton.setEnabled(true);
                SnackbarHelper.showInfo(UserEmailCodeFillActivity.this, e.getMessage());
            }
        }

        /**
         * 异步任务开始时调用，检查网络是否可用
         */
        @Override
        protected void onPreExecute() {
            // Any network type other than 0 counts as online, and only then is the button
            // disabled.
            network = DeviceUtils.getNetworkType(context) != 0;
            if (network) commitButton.setEnabled(false);
        }
    }
}
