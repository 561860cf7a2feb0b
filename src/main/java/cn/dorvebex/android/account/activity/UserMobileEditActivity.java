/*
 * Lets a signed-in user enter a mobile number to add, bind or change, asks the server to send a
 * verification code to it, and passes the outcome back to the caller. onCreate checks the session
 * token, reads the old number and a type from the intent extras, then builds the screen and the
 * next-button listener. Tapping next runs SendCodeTask, which reads the shared newMobile and
 * userId fields. It then opens UserMobileCodeFillActivity, shows a signed action-check dialog, or
 * shows an error. When the code page returns OK under request code 6, its data is passed up and
 * this screen closes.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AuthSigner;
import app.api.UserApi;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.fragment.UserActionCheckDialogFragment;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import org.json.JSONObject;

public class UserMobileEditActivity extends BaseActivity {

    private static Handler handler;
    private EditText mobileEdit; // 手机号
    private TextView bindTipView;
    private TextView mobileLabel; // 已绑定手机号
    /**
     * Number already on the account, taken from the "mobile" extra; it is null or empty when none
     * is bound.
     */
    private String oldMobile;
    /**
     * Set from the trimmed input on each tap, then read by SendCodeTask's background thread and by
     * the check dialog.
     */
    private String newMobile; // 新手机号
    /**
     * Mode from the "type" extra; onCreate defaults it to "edit", so it is never null once views
     * are built, which SendCodeTask's constructor relies on.
     */
    private String type;
    private long userId;
    private String token;
    private TextView nextButton; // 下一步按钮

    /**
     * Only the latest send request; a new tap and onDestroy both cancel the previous one.
     */
    private SendCodeTask sendCodeTask;

    static {
        handler = new Handler();
    }

    /**
     * Picks the title and tip from oldMobile and type. With no old number, "gift_bind" keeps the
     * bind title with tip2 and every other type gets the fill-in title and add tip. With an old
     * number, "edit" and unknown types get change titles, while "bind" and "gift_bind" keep the
     * bind title.
     */
    private void initViews() {
        setupHeaderBack();
        String tipStr = getResources().
                getString(StringResources.account_mobile_upd_bind_tip);
        String tagStr = "绑定手机号";
        if (TextUtils.isEmpty(oldMobile)) {
            if ("gift_bind".equals(type)) {
                tipStr = getResources().
                        getString(StringResources.account_mobile_upd_bind_tip2);
            } else {
                tagStr = "填写手机号";
                tipStr = getResources().
                        getString(StringResources.account_mobile_add_bind_tip);
            }
        } else {
            if ("edit".equals(type)) {
                //变更手机号
                tagStr = "更换手机号";
                tipStr = getResources().
                        getString(StringResources.account_mobile_upd_tip);
            } else if ("bind".equals(type)) {
                tipStr = getResources().
                        getString(StringResources.account_mobile_upd_bind_tip);
            } else if ("gift_bind".equals(type)) {
                tipStr = getResources()
                        .getString(StringResources.account_mobile_upd_bind_tip2);
            } else {
                tagStr = "更换手机号码";
            }
        }
        //头部标题
        setHeaderTitle(tagStr);
        //下一步
        nextButton = findViewById(ResourceIds.app_header_right_text);
        nextButton.setText("下一步");
        nextButton.setVisibility(View.VISIBLE);
        //绑定提示文本
        bindTipView = findViewById(ResourceIds.tv_bind_tip);
        //已绑定手机号
        mobileLabel = findViewById(ResourceIds.tv_mobile);
        //手机号输入框
        mobileEdit = findViewById(ResourceIds.et_mobile);
        bindTipView.setText(tipStr);
        // The old-number label is hidden when there is none or in bind mode; bind mode instead
        // pre-fills the input with that number so the user can confirm it.
        if (TextUtils.isEmpty(oldMobile) || "bind".equals(type)) {
            mobileLabel.setVisibility(View.GONE);
        } else {
            mobileLabel.setText(String.format(getResources().
                            getString(StringResources.account_user_mobile_old_text),
                    oldMobile));
        }
        if ("bind".equals(type)) {
            mobileEdit.setText(oldMobile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code page hands the new number back under "mobile"; it goes on to the caller.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // Request code 6 matches startActivityForResult in onPostExecute; any other result, or
            // a cancel, leaves this screen open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //绑定并跳转
    private void initNextClick() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMobile = mobileEdit.getText().toString().trim();
                // An empty input is ignored; the analytics click is still recorded on every return
                // path of this listener.
                if (TextUtils.isEmpty(newMobile)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // In edit mode, re-entering the same number does nothing; bind mode allows it,
                // since it pre-fills the old number.
                if (oldMobile != null && oldMobile.equals(newMobile) && "edit".equals(type)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Cancel any request still running so only one result drives the screen.
                if (sendCodeTask != null) {
                    sendCodeTask.cancel(true);
                }
                sendCodeTask = new SendCodeTask(type);
                sendCodeTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //异步获取短信验证码
    private class SendCodeTask extends AsyncTask<String, Void, String> {
        private Exception error;
        private String type;
        /**
         * Set on the UI thread in onPreExecute before doInBackground runs; when false, no request
         * is made.
         */
        private boolean connected = false;

        SendCodeTask(String type) {
            //gift_bind 调用接口时用 bind
            if (type.equals("gift_bind")) {
                this.type = "bind";
            } else {
                this.type = type;
            }
        }

        protected String doInBackground(String... params) {
            String json = null;
            try {
                if (connected) {
                    json = UserApi.sendEditMobileCode(
                            userId,
                            newMobile,
                            type);
                }
            } catch(Exception e) {
                // The failure is kept for onPostExecute, which shows its message on the UI thread.
                error = e;
            }
            return json;
        }

        protected void onPostExecute(String json) {
            // Without a network the button was never disabled, so only the snackbar is needed.
            if (!connected) {
                SnackbarHelper.showSnackbarWithIcon(
                        UserMobileEditActivity.this,
                        "网络连接不可用，请稍后再试",
                        SnackbarIconEnum.NET);
                return;
            } else {
                nextButton.setEnabled(true);
                if (error != null) {
                    SnackbarHelper.showSnackbarWithIcon(
                            UserMobileEditActivity.this,
                            error.getMessage(),
                            SnackbarIconEnum.NET);
                    return;
                } else if (TextUtils.isEmpty(json)){
                    return;
                }
            }

            try{
                JSONObject obj = new JSONObject(json);
                String errCode = obj.optString("result_code");
                // On "30003" the "data" value is parsed again as JSON, whether it was sent as an
                // object or a string, since optString returns an object's text form. Its "url"
                // then goes to the check dialog and the code page is not opened.
                if("30003".equals(errCode)){
                    //需要操作校验
                    String url_json=obj.optString("data");
                    url_json = new JSONObject(url_json).optString("url");
                    showActionCheckDialog(url_json,newMobile);
                    return;
                }

                String errMsg = obj.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    nextButton.setEnabled(true);
                    SnackbarHelper.showInfo(UserMobileEditActivity.this, errMsg);
                } else {
                    // With no error message, the code page gets the number and the mapped type, so
                    // "gift_bind" arrives there as "bind".
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", newMobile);
                    bundle.putString("type", type);
                    Intent intent = new Intent(context, UserMobileCodeFillActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);
                }
            }catch (Exception e){
                // Malformed JSON, including a missing or non-JSON "data", ends here with the
                // parser's message.
                SnackbarHelper.showInfo(UserMobileEditActivity.this, e.getMessage());
            }
        }

        protected void onPreExecute() {
            // A network type of 0 counts as not connected; the button is disabled only when a
            // request will really be sent, and onPostExecute re-enables it.
            connected = DeviceUtils.getNetworkType(context) != 0;
            if (connected) {
                nextButton.setEnabled(false);
            }
        }
    }

    public void showActionCheckDialog(String url,String mobile){
        // An invalid number shows nothing, and the next button stays enabled.
        if(!StringUtils.isValidPhone(mobile))
            return;

        String sign;
        // The signed text is the user id with its digits reversed, the time in seconds, a fixed
        // salt and AuthSigner.appName, in that order; for userId 1203 at 500 seconds it starts
        // "3021500". The same time and sign go to the dialog, so both must come from this one
        // call.
        long timeLong = System.currentTimeMillis() / 1000;
        String reversedUserId=new StringBuffer(String.valueOf(userId)).reverse().toString();
        String md5key = reversedUserId+timeLong+"YOUR_SIGN_SALT"+ AuthSigner.appName;
        sign = CodecUtils.digestHex(md5key);

        // Any dialog already tagged "dialog_action" is removed in the same transaction, so only
        // one check dialog is shown, and back pops it; show() commits the transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_action");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The activity's raw type is passed here, so "gift_bind" is not mapped to "bind" as it is
        // in SendCodeTask.
        UserActionCheckDialogFragment dialog = UserActionCheckDialogFragment.newInstance(url,type,mobile,userId,timeLong,sign);
        dialog.show(ft, "dialog_action");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_mobile_edit);
        // SendCodeTask uses context for the network check and the next Intent, so it must be set
        // before any tap.
        context = this;
        //判断登录状态
        if (TextUtils.isEmpty(token = UserSession.getUserToken())) {
            Intent intent = IntentRouter.getLoginIntent(context, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        } else {
            userId = UserSession.getUserId();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            oldMobile = extras.getString("mobile");
            type = extras.getString("type");
        }
        // Missing extras or a missing type fall back to edit mode.
        if (TextUtils.isEmpty(type)) type = "edit";
        initViews();
        initNextClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps onPostExecute from running against a destroyed screen; the field is
        // cleared so no stale task remains.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
    }
}
