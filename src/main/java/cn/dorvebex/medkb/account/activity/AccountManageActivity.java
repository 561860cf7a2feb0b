/*
 * Shows the account-binding screen where the user can change the password, bind or unbind a WeChat
 * login and reach the gift payment-password setup. onCreate loads bind info and user status in the
 * background and wires the three rows to one click listener. The field unionId is shared state:
 * LoadBindInfoTask and BindTask set it, UnbindTask clears it, and the WeChat row reads it to
 * choose between authorizing and unbinding. WeChat authorization runs through ShareSDK: authorize
 * registers this activity as listener, and the listener callbacks forward results as messages to
 * handleMessage. From there bindThirdAccount starts BindTask.
 */
package cn.dorvebex.medkb.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.GoldApi;
import app.api.ThirdLoginApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import task.UserStatusTask;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;

import cn.dorvebex.android.account.activity.UserMobileEditActivity;
import cn.dorvebex.android.account.activity.UserPwdUpdActivity;
import cn.dorvebex.android.account.model.UserThirdBind;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listener roles belong to the activity itself, so authorization results come back here and
 * are posted to its handleMessage.
 */
public class AccountManageActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    // 用户token
    private String token;
    // 三方登录ID
    private String unionId;
    // 手机是否绑定: 0-未绑定
    private int isMobileBind;
    // 用户手机
    private String mobile;
    // 异步任务
    private LoadBindInfoTask loadBindInfoTask;
    /**
     * Replaced each time the user confirms an unbind; the previous instance is cancelled first,
     * and onDestroy cancels the current one.
     */
    private UnbindTask unbindTask;
    private BindTask bindTask;
    /**
     * Reports the binding and gift-password status to statusCallback.
     */
    private UserStatusTask loadStatusTask;

    // layout变量名称
    private LinearLayout passwordLayout, wechatLayout, giftPayPwdLayout;
    /**
     * The WeChat row's text holds the bound nickname, or is empty when nothing is bound.
     */
    private TextView wechatStateView, giftPayPwdStateView;
    // 是否设置礼包支付密码
    private boolean giftPwdSet = false;
    // 解绑对话框
    private Dialog unbindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_manage);
        // The context field is used later by the tasks, the dialog and the click listener, so it
        // must be set before any of them run.
        this.context = this;
        // 获取用户token
        this.token = UserSession.getUserToken();
        // 获取跳转参数
        Bundle bundle = getIntent().getExtras();
        // Without extras, mobile stays null and isMobileBind stays 0, so a tap on the
        // gift-password row opens the mobile-binding page.
        if (bundle != null) {
            this.mobile = bundle.getString("mobile");
            this.isMobileBind = bundle.getInt("ismobilebind");
        }
        // 初始化view
        initViews();
        // 初始化点击事件
        bindClickListeners();
        // 异步调用，获取用户绑定数据
        loadBindInfoTask = new LoadBindInfoTask();
        // Its result fills unionId. Until it finishes, unionId is empty and a tap on the WeChat
        // row starts authorization.
        loadBindInfoTask.execute();
        // 是否设置礼包支付密码
        loadStatusTask = new UserStatusTask(context, token, statusCallback);
        // Passes an empty array because the task is given no arguments; results arrive in
        // statusCallback.
        loadStatusTask.execute(new String[0]);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // header title
        setHeaderTitle(StringResources.account_menu_account_binding);
        // header back button
        setupHeaderBack();
        // 初始化控件
        passwordLayout = findViewById(ResourceIds.layout_passwd_state);
        wechatLayout = findViewById(ResourceIds.layout_wechat_state);
        giftPayPwdLayout = findViewById(ResourceIds.layout_gift_pay_pwd_state);
        wechatStateView = findViewById(ResourceIds.tv_wechat_state);
        giftPayPwdStateView = findViewById(ResourceIds.tv_gift_pay_pwd_state);
    }

    /**
     * 页面点击事件
     */
    private void bindClickListeners() {
        // 修改密码
        this.passwordLayout.setOnClickListener(this.itemClickListener);
        // 微信账号
        this.wechatLayout.setOnClickListener(this.itemClickListener);
        // 礼包支付密码
        this.giftPayPwdLayout.setOnClickListener(this.itemClickListener);
    }

    /**
     * 处理第三方授权回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The listener callbacks below post these codes: 3 for cancel, 4 for error and 5 for
        // complete.
        switch (msg.what) {
            case 4: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_error));
            }
            break;
            case 3: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_cancel));
            }
            break;
            case 5: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_complete));
                // msg.obj is the two-element array built in onComplete, with the Platform at index
                // 0 and the user-info map at index 1.
                Object[] arr = (Object[]) msg.obj;
                Platform platform = (Platform) arr[0];
                HashMap<String, Object> result = (HashMap<String, Object>) arr[1];
                // The platform's own user id is passed only as a fallback; bindThirdAccount
                // replaces it with the map's unionid when one is present.
                bindThirdAccount(platform.getName(), platform.getDb().getUserId(), result);
            }
            break;
        }
        return false;
    }

    /**
     * 触发授权
     */
    private void authorize(Platform plat) {
        // A null platform returns quietly and starts no authorization.
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Results arrive in onComplete, onCancel or onError, which were registered above; each of
        // them reacts only to ACTION_USER_INFOR.
        plat.showUser(null);
    }

    /**
     * 授权取消
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Views are not changed here. The code 3 is handed to handleMessage, which shows the
            // cancel message.
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    /**
     * 授权完成
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 5;
            // The platform and the result map travel together, so handleMessage can read both from
            // a single message.
            msg.obj = new Object[]{platform, result};
            UIHandler.sendMessage(msg, this);
        }
    }

    /**
     * 授权失败
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        // Logs the throwable for every action, including actions that post no message.
        throwable.printStackTrace();
    }


    /**
     * 创建解绑对话框(只有微信登录才可以解绑)
     *
     * @param infoText 提示文字
     * @param authType 三方账号类型
     */
    private Dialog buildUnbindDialog(String infoText, final String authType) {

        // A new dialog is built on every call and stored in the field, so onDestroy dismisses the
        // most recent one.
        unbindDialog = DialogUtils.createBaseDialog(this.context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View layout = inflater.inflate(LayoutIds.account_user_unbind_dialog, null);
        Button btnCancel = layout.findViewById(ResourceIds.btn_cancel);
        final Button btnOk = layout.findViewById(ResourceIds.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling OK straight away stops a second tap from starting a second unbind
                // before the dialog closes.
                btnOk.setEnabled(false);
                unbindDialog.dismiss();
                // Any earlier unbind request is cancelled so that only one runs at a time.
                if (unbindTask != null) {
                    unbindTask.cancel(true);
                }
                // Only "wechat" builds a new task. The unionId used is the value held at the
                // moment of the tap.
                if ("wechat".equals(authType)){
                    unbindTask = new UnbindTask(authType, unionId);
                }
                if (unbindTask != null) {
                    unbindTask.execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // 提示
        TextView tvInfo = layout.findViewById(ResourceIds.tv_info);
        tvInfo.setText(infoText);

        unbindDialog.setContentView(layout);

        return unbindDialog;
    }

    /**
     * 绑定第三方登录账号
     *
     * @param authType    平台名称
     * @param thirdUserId 平台用户ID
     * @param result      平台返回的用户信息
     */
    private void bindThirdAccount(String authType, String thirdUserId, HashMap<String, Object> result) {
        // With no platform user id or no user-info map, code 2 is posted and nothing is bound.
        if (TextUtils.isEmpty(thirdUserId) || result == null) {
            // bind error
            Message msg = new Message();
            msg.what = 2;
            msg.obj = authType;
            UIHandler.sendMessage(msg, this);
            return;
        }

        // The lowercase form is stored as auth_type; BindTask and the other tasks compare it
        // against "wechat".
        String lowerAuthType = authType.toLowerCase();
        // The unionid from the map takes priority over the platform user id.
        String unionid = (String) result.get("unionid");
        // 优先使用unionid
        if (!TextUtils.isEmpty(unionid)) {
            thirdUserId = unionid;
        }
        // This guard is only reached if the unionid was empty and the original id was empty as
        // well.
        if (TextUtils.isEmpty(thirdUserId)) return;

        // 获取设备ID
        String network_device_id = DeviceUtils.getDeviceId(context);

        UserThirdBind thirdBind = new UserThirdBind();
        thirdBind.auth_type = lowerAuthType;
        thirdBind.unionid = thirdUserId;
        thirdBind.third_nick = (String) result.get("nickname");
        // The comparison uses the original-case platform name, not lowerAuthType.
        if (Wechat.NAME.equals(authType)) {
            thirdBind.wechat_name = AppConfig.appName;
        }
        // 取消异步任务
        if (bindTask != null) {
            // A bind still in progress is cancelled, so two taps on authorize cannot leave two
            // requests racing.
            bindTask.cancel(true);
        }
        // 重新初始化异步任务
        bindTask = new BindTask(network_device_id, thirdBind);
        bindTask.execute();
    }


    /**
     * 绑定第三方账号异步任务
     */
    private class BindTask extends AsyncTask<String, Void, String> {

        private String deviceId;
        private UserThirdBind thirdBind;
        /**
         * Set on the worker thread and read in handleResult after the task finishes; when it is
         * set, the result is ignored.
         */
        private Exception error;

        BindTask(String deviceId, UserThirdBind thirdBind) {
            this.deviceId = deviceId;
            this.thirdBind = thirdBind;
        }

        // 后台操作
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // execute() is called with no arguments, so params is empty; requestBind does not
                // use them.
                result = requestBind(params);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        // 更新
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String requestBind(String... params) throws Exception {
            return ThirdLoginApi.bindAccount(token, deviceId, thirdBind, AppConfig.appName);
        }

        /**
         * 绑定结果
         */
        protected void handleResult(String result) {
            // 有错误信息，提示错误信息
            if (error != null) {
                // A thrown request error takes priority over the response body and is shown with
                // the network icon.
                SnackbarHelper.showSnackbarWithIcon(AccountManageActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String errMsg = json.optString("err_msg");
                // A non-empty err_msg means the server refused. result_code is handed to the
                // session handler before the message is shown.
                if (!TextUtils.isEmpty(errMsg)) {
                    SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                    SnackbarHelper.showInfo(AccountManageActivity.this, errMsg);
                    return;
                }
                if ("wechat".equals(thirdBind.auth_type)) {
                    // Storing the id turns the next tap on the WeChat row into the unbind dialog
                    // instead of a new authorization.
                    unionId = thirdBind.unionid;
                    if (!TextUtils.isEmpty(thirdBind.third_nick)){
                        wechatStateView.setText(thirdBind.third_nick);
                    }else {
                        wechatStateView.setText("");
                    }
                }
            } catch (JSONException e) {
                // A response that cannot be parsed shows a network snackbar with empty text.
                SnackbarHelper.showSnackbarWithIcon(AccountManageActivity.this, "", SnackbarIconEnum.NET);
            } catch (Exception e) {
                SnackbarHelper.showInfo(AccountManageActivity.this, e.getMessage());
            }
        }

    }

    /**
     * 获取第三方账号绑定信息
     */
    class LoadBindInfoTask extends AsyncTask<Object, Void, String> {
        private Exception error;
        /**
         * Set in onPreExecute on the UI thread before doInBackground reads it. When false, the
         * request is skipped and handleResult shows nothing.
         */
        private boolean loaded = false;

        // 后台操作
        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (loaded) {
                    // No request is made when the network type is 0; result then stays null.
                    result = ThirdLoginApi.getBindInfo(token);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        // 更新
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            //有网络连接需要加载数据
            loaded = DeviceUtils.getNetworkType(AccountManageActivity.this.context) != 0;
        }

        protected void handleResult(String result) {
            //网络未连接不需要提示
            if (!loaded) {
                // When offline, no message is shown and the WeChat row keeps its current text.
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(AccountManageActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // An empty body changes nothing.
            if (TextUtils.isEmpty(result)) return;
            try {
                JSONObject json = new JSONObject(result);
                String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                    SnackbarHelper.showInfo(AccountManageActivity.this, errMsg);
                    return;
                }
                // "data" must be an object holding a boolean "wechat". "data_list" is read from
                // the top level of the response, not from inside "data".
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson == null) return;
                // 获取三方账号信息列表
                JSONArray dataListArr = json.optJSONArray("data_list");
                // 微信登录
                if (dataJson.has("wechat") && dataJson.optBoolean("wechat")) {
                    String wechatName = "";
                    if (dataListArr != null && dataListArr.length() > 0) {
                        // Only the first entry whose auth_type is "wechat" is used. Example: with
                        // entries [qq, wechat, wechat], the name and union_id are taken from index
                        // 1.
                        for (int i = 0; i < dataListArr.length(); i++) {
                            JSONObject accountJson = dataListArr.getJSONObject(i);
                            if ("wechat".equals(accountJson.optString("auth_type"))) {
                                wechatName = accountJson.optString("name");
                                // 三方登录账号ID
                                unionId = accountJson.optString("union_id");
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(wechatName)) {
                        wechatName = "";
                    }
                    wechatStateView.setText(wechatName);
                } else {
                    wechatStateView.setText("");
                }
            } catch (Exception e) {
                // Any parse failure is only logged, so the screen keeps its previous state.
                Log.e(className, e.getMessage());
            }
        }
    }

    /**
     * 解除第三方登录账号关联
     */
    class UnbindTask extends AsyncTask<Object, Void, String> {
        private Exception error;
        private String authType;
        private String unionId;
        /**
         * Set in onPreExecute. When false, no request is made and handleResult returns without a
         * message.
         */
        private boolean loaded = false;

        public UnbindTask(String authType, String unionId) {
            this.authType = authType;
            // This copy hides the activity's unionId field, so later changes to that field do not
            // affect this request.
            this.unionId = unionId;
        }

        // 后台操作
        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (loaded) {
                    result = ThirdLoginApi.unbindAccount(token, authType, unionId);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            loaded = DeviceUtils.getNetworkType(AccountManageActivity.this.context) != 0;
        }

        // 更新
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            // 未联网不需要提示
            if (!loaded) return;

            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(AccountManageActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) return;
            try {
                JSONObject json = new JSONObject(result);
                String errMsg = json.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                    SnackbarHelper.showInfo(AccountManageActivity.this, errMsg);
                    return;
                }
                if ("wechat".equals(authType)) {
                    // Clearing the shared id makes the next tap on the WeChat row start
                    // authorization again.
                    AccountManageActivity.this.unionId = null;
                    wechatStateView.setText("");
                    // 移除当前授权账号
                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                    // Removes the SDK's stored WeChat authorization, so the next authorize call
                    // does not reuse the unbound account.
                    if (weChat.isAuthValid()) {
                        weChat.removeAccount(true);
                    }
                }
            } catch (Exception e) {
                Log.e(className, e.getMessage());
            }
        }

    }

    /**
     * 点击监听
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // A single listener serves all three rows and tells them apart by view id.
            int viewId = v.getId();
            Intent intent;
            if (viewId == ResourceIds.layout_passwd_state) {
                // 修改密码
                intent = new Intent(context, UserPwdUpdActivity.class);
                startActivity(intent);
            } else if (viewId == ResourceIds.layout_wechat_state) {
                // 若未绑定三方账号，跳转到绑定微信登录
                if (TextUtils.isEmpty(unionId)) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    authorize(wechat);
                } else {
                    unbindDialog = buildUnbindDialog("", "wechat");
                    unbindDialog.show();
                }
            } else if (viewId == ResourceIds.layout_gift_pay_pwd_state) {
                // Without a bound mobile, the user is sent to mobile binding with type "gift_bind"
                // instead of the payment page.
                if (isMobileBind == 0) {
                    // 绑定mobile页面
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("type", "gift_bind");
                    intent = new Intent(context, UserMobileEditActivity.class);
                    intent.putExtras(bundle);
                } else {
                    // Query parameters are added only when a token exists. Example: a base URL
                    // without "?" and token "abc" becomes
                    // base?token=abc&source=ymt_app&app_name=<appName>&from_spread=accountManage;
                    // a base that already has "?" gets "&token=abc..." instead.
                    String url = GoldApi.PAYMENT_AUTH_URL;
                    if (!TextUtils.isEmpty(token)) {
                        if (url.contains("?")) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "token=" + token;
                        url += "&source=ymt_app";
                        url += "&app_name=" + AppConfig.appName;
                        url += "&from_spread=accountManage";
                    }
                    intent = IntentUtils.buildIntent(AccountManageActivity.this.context, null, null, url, null, "");
                }
                // Both branches start the chosen screen with request code 1.
                startActivityForResult(intent, 1);
            }
            // The click is reported to the analytics helper for every row, including when no
            // intent is started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 回调通知
    UserStatusTask.Callback statusCallback = new UserStatusTask.Callback() {
        @Override
        public void onStatusLoaded(boolean hasBindWechat, boolean hasMobile, boolean hasGiftPwd) {
            // 是否设置礼包支付密码
            giftPwdSet = hasGiftPwd;
            // 设置礼包支付密码显示文字
            if (hasGiftPwd) {
                giftPayPwdStateView.setText("");
            } else {
                giftPayPwdStateView.setText("");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the tasks means their onPostExecute is not called after the activity is gone,
        // so no destroyed views get updated.
        super.onDestroy();
        if (loadBindInfoTask != null) {
            loadBindInfoTask.cancel(true);
            loadBindInfoTask = null;
        }
        if (unbindTask != null) {
            unbindTask.cancel(true);
            unbindTask = null;
        }
        if (bindTask != null) {
            bindTask.cancel(true);
            bindTask = null;
        }
        if (unbindDialog != null) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        if (loadStatusTask != null) {
            loadStatusTask.cancel(true);
            loadStatusTask = null;
        }
    }

}
