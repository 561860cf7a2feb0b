/*
 * Asks a signed-in user to re-enter their password before changing the bound mobile number.
 * onCreate sends users without a session token to the login screen and closes; otherwise it reads
 * the "mobile" extra, the user id and the device id, then wires the header "下一步" text to start a
 * background password check. The task posts the password with mode "pass". When the reply carries
 * a token, it stores that token under "user_token" and opens UserMobileEditActivity for a result.
 * An OK result from that screen is handed back to this screen's caller and closes it, while the
 * switch-mobile view simply finishes.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.api.UserApi;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过密码验证旧手机号的页面。
 */
public class UserMobileOldCheckByPassActivity extends BaseActivity {

    private TextView headerRightText;
    private TextView switchMobileView;
    private EditText passwordEdit;
    private InputMethodManager inputMethodManager;

    private String mobile;
    private String userToken;
    /**
     * Sent as the "type" extra to the edit screen; nothing in this class reassigns it.
     */
    private String editType = "edit";
    private long userId;
    private String deviceId;
    /**
     * Kept so that a new click or onDestroy can cancel the verification still in flight.
     */
    private PasswordVerifyTask checkTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_mobile_old_check_by_pass);
        context = this;

        userToken = UserSession.getUserToken();
        // Without a token there is no session to verify, so the router's login intent is shown if
        // it returns one; the early return skips the rest of setup.
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = IntentRouter.getLoginIntent(context, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userId = UserSession.getUserId();
        deviceId = DeviceUtils.getDeviceId(context);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a late reply cannot
        // touch views or launch the edit screen after destruction.
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard matters because onPause still runs when onCreate finished early for a missing
        // token, leaving the manager unset.
        if (inputMethodManager != null) {
            hideKeyboard(inputMethodManager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is forwarded with its data and closes this screen; other results leave it
        // open so the user can try again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void initViews() {
        setupHeaderBack();
        setHeaderTitle("");
        headerRightText = findViewById(ResourceIds.app_header_right_text);
        headerRightText.setText("下一步");
        headerRightText.setVisibility(View.VISIBLE);
        switchMobileView = findViewById(ResourceIds.tv_switch_mobile);
        passwordEdit = findViewById(ResourceIds.et_passwd);
    }

    private void bindListeners() {
        headerRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwd = passwordEdit.getText().toString();
                // An empty password sends no request; only the click is tracked.
                if (TextUtils.isEmpty(passwd)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String deviceId = DeviceUtils.getDeviceId(context);
                // Cancelling the previous task stops two replies from each opening the edit
                // screen.
                if (checkTask != null) {
                    checkTask.cancel(true);
                }
                checkTask = new PasswordVerifyTask(String.valueOf(userId), passwd, deviceId);
                checkTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * onPreExecute checks the network on the UI thread, doInBackground makes the call, and
     * onPostExecute picks one of four outcomes: offline, exception, error message, or token.
     */
    private class PasswordVerifyTask extends AsyncTask<String, Void, String> {

        private String userId;
        private String password;
        private String deviceId;
        /**
         * Set in onPreExecute and read by both later stages to decide whether a request was sent.
         */
        private boolean networkAvailable = false;
        private Exception exception;

        PasswordVerifyTask(String userId, String password, String deviceId) {
            super();
            this.userId = userId;
            this.password = password;
            this.deviceId = deviceId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hideKeyboard(inputMethodManager);
            // A network type of 0 is treated as offline; the button is disabled only when a
            // request will really go out, so the offline branch has nothing to re-enable.
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
            if (networkAvailable) {
                headerRightText.setEnabled(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                if (networkAvailable) {
                    // Offline, no call is made and the null response reaches onPostExecute
                    // unchanged.
                    response = UserApi.checkMobileLogin(userId, password, "pass", deviceId, null);
                }
            } catch (Exception e) {
                // The failure is stored rather than shown here because views may only be touched
                // on the UI thread in onPostExecute.
                exception = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByPassActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (exception != null) {
                // Re-enabling lets the user retry after a failed call; the same holds for the
                // err_msg branch below.
                headerRightText.setEnabled(true);
                SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByPassActivity.this, exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            if (TextUtils.isEmpty(response)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString returns an empty string when the key is missing, so a reply without
                // err_msg falls through to the data check.
                String errMsg = jsonObject.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    headerRightText.setEnabled(true);
                    SnackbarHelper.showSnackbarWithIcon(UserMobileOldCheckByPassActivity.this, errMsg, SnackbarIconEnum.NET);
                    return;
                }

                JSONObject dataObj = jsonObject.optJSONObject("data");
                UserInfo userInfo = new UserInfo(dataObj);
                // Only a non-empty token counts as success. apply writes the preferences
                // asynchronously, and the edit screen gets the mobile from this reply, not from
                // the launching extras.
                if (!TextUtils.isEmpty(userInfo.token)) {
                    userToken = userInfo.token;
                    SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
                    editor.putString("user_token", userToken);
                    editor.apply();

                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", userInfo.mobile);
                    bundle.putString("type", editType);
                    Intent intent = new Intent(context, UserMobileEditActivity.class);
                    intent.putExtras(bundle);
                    // Request code 6 is not checked in onActivityResult; only the result code is.
                    startActivityForResult(intent, 6);
                }
            } catch (JSONException e) {
                SnackbarHelper.showInfo(UserMobileOldCheckByPassActivity.this, "");
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserMobileOldCheckByPassActivity.this, e.getMessage());
            }
        }
    }
}
