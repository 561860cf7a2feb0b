/*
 * Lets a signed-in user add or change the email bound to the account. onCreate sends users without
 * a session token to login, reads the old email and an operation type from the launching intent,
 * then builds the header and input fields. Tapping the header's next text runs BindEmailTask,
 * which calls UserApi.sendEditEmailCode off the main thread and, when the reply has no err_msg,
 * opens UserEmailCodeFillActivity with request code 5. When that screen comes back with RESULT_OK,
 * this one returns the entered email to its own caller and finishes.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * 修改邮箱
 */
public class UserEmailEditActivity extends BaseActivity {
    /**
     * 当前用户 token
     */
    private String userToken;
    /**
     * 当前用户id
     */
    private long userId;
    /**
     * 当前旧邮箱
     */
    private String oldEmail;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 邮箱绑定
     */
    private BindEmailTask bindEmailTask;
    /**
     * Operation type sent to the API and passed on to the code screen; it is "edit" when the
     * launching intent has none.
     */
    private String type;
    private TextView nextView;
    private TextView emailTv;
    private EditText emailEt;
    private TextView tipsTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_email_edit);
        // Set before the login check because the login intent, and later the task's network check
        // and navigation, use it.
        context = this;
        userToken = UserSession.getUserToken();
        // With no token the screen finishes right after starting login, so initViews never runs
        // and the view fields stay unset.
        if (TextUtils.isEmpty(userToken)) {
            //未登录
            Intent intent = IntentRouter.buildLoginIntent(context, null, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }
        userId = UserSession.getUserId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldEmail = bundle.getString("email");
            type = bundle.getString("type");
        }
        if (TextUtils.isEmpty(type)) {
            type = "edit";
        }
        // Views must exist first, because bindNextClick and focusEmailInput both use the view
        // fields.
        initViews();
        bindNextClick();
        // 编辑添加焦点
        focusEmailInput(emailEt);
    }

    private void bindNextClick() {
        nextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //点击下一步，注册邮箱
                email = emailEt.getText().toString().trim();
                // Empty input sends nothing, but the click is still tracked at the end.
                if (!TextUtils.isEmpty(email)) {
                    if (!TextUtils.isEmpty(oldEmail)&&oldEmail.equals(email)) {
                        SnackbarHelper.showInfo(UserEmailEditActivity.this, "当前输入为已绑定邮箱");
                        // Tracked here because the early return skips the tracking call at the
                        // end.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else {
                        // cancel the same task
                        if (bindEmailTask != null) {
                            // Cancelling means the earlier task's onPostExecute will not run, so
                            // only the latest click's reply reaches onBindResult.
                            bindEmailTask.cancel(true);
                        }
                        bindEmailTask = new BindEmailTask();
                        bindEmailTask.execute();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        setupHeaderBack();
        // The change-email tip is the default and is replaced by the add-email tip when there is
        // no old email.
        String tips = getResources().getString(StringResources.account_email_upd_bind_tip);
        //判断是添加邮箱还是更换邮箱
        if (TextUtils.isEmpty(oldEmail)) {
            setHeaderTitle("填写邮箱");
            tips = getResources().getString(StringResources.account_email_add_bind_tip);
        } else {
            setHeaderTitle("更换邮箱");
        }
        // The header's right-hand text view is reused as the next button.
        nextView = findViewById(ResourceIds.app_header_right_text);
        nextView.setText("下一步");
        nextView.setVisibility(View.VISIBLE);
        emailTv = findViewById(ResourceIds.tv_email);
        emailEt = findViewById(ResourceIds.et_email);
        tipsTv = findViewById(ResourceIds.tv_bind_tip);
        tipsTv.setText(tips);
        if (!TextUtils.isEmpty(oldEmail)) {
            // The old-email string resource is a format pattern that receives oldEmail.
            emailTv.setText(String.format(getResources().getString(StringResources.account_user_email_old_text), oldEmail));
        } else {
            emailTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code screen started with request code 5 and closed with RESULT_OK ends this
        // flow; any other result leaves this screen open.
        if (requestCode == 5 && resultCode==RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Sends the verification request: onPreExecute checks the network on the main thread,
     * doInBackground calls the API only when connected, and onBindResult handles the reply back on
     * the main thread.
     */
    private class BindEmailTask extends AsyncTask<String, Void, String> {
        /**
         * Written in onPreExecute and read in both later steps, so an offline run skips the call
         * and shows the network message.
         */
        private boolean connected = false;
        /**
         * Holds a failure from the background call so the main thread can show its message;
         * content is null in that case.
         */
        private Exception e;
        @Override
        protected String doInBackground(String... strings) {
            String content = null;
            try {
                if (connected) {
                    content = UserApi.sendEditEmailCode(userId, email, type);
                }
            } catch (Exception ex) {
                this.e = ex;
            }
            return content;
        }
        @Override
        protected void onPostExecute(String content) {
            onBindResult(content);
        }

        @Override
        protected void onPreExecute() {
            // Any nonzero network type counts as connected; the button is disabled only when a
            // request will really go out.
            connected = DeviceUtils.getNetworkType(context) != 0;
            if (connected) {
                nextView.setEnabled(false);
            }
        }

        private void onBindResult(String content){
            // Offline returns without re-enabling the button, which was never disabled on that
            // path.
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(UserEmailEditActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // Re-enabled before the error checks so every connected outcome leaves the button
            // usable again.
            nextView.setEnabled(true);
            if (e != null) {
                SnackbarHelper.showSnackbarWithIcon(UserEmailEditActivity.this, e.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                //没有更新到数据
                return;
            }

            try {
                JSONObject json = new JSONObject(content);
                // optString gives an empty string when err_msg is absent, so a reply without that
                // key counts as success.
                String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    nextView.setEnabled(true);
                    SnackbarHelper.showInfo(UserEmailEditActivity.this, json.getString("err_msg"));
                } else {
                    Bundle bundle = new Bundle();
                    //邮箱
                    bundle.putString("email", email);
                    bundle.putString("type",type);
                    Intent intent = new Intent(context, UserEmailCodeFillActivity.class);
                    intent.putExtras(bundle);
                    // Request code 5 is what onActivityResult checks to finish this screen.
                    startActivityForResult(intent, 5);
                }
            } catch (Exception ex) {
                // A reply that is not valid JSON lands here and its parse message is shown.
                SnackbarHelper.showInfo(UserEmailEditActivity.this, ex.getMessage());
            }
        }
    }

    /**
     * 让邮箱输入框获得焦点并弹出软键盘
     */
    public void focusEmailInput(final EditText ev) {
        ev.setFocusable(true);
        ev.setFocusableInTouchMode(true);
        ev.requestFocus();
        Window window = this.getWindow();
        // This mode asks the window to show the soft keyboard when it gains focus, together with
        // the focus request above.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled task skips onPostExecute, so a late reply cannot touch this finished
        // screen's views.
        if (bindEmailTask != null) {
            bindEmailTask.cancel(true);
            bindEmailTask = null;
        }
    }
}
