/*
 * Shared login behaviour for subclass screens: the agreement text with clickable links, WeChat
 * sign-in through ShareSDK, and where to go once the login succeeds. Tapping the WeChat view, with
 * the agreement box checked, authorizes the platform; the ShareSDK callbacks do no UI work
 * themselves but post messages 3, 4 or 5 through UIHandler to handleMessage. On message 5
 * bindThirdAccount builds a UserThirdBind and runs ThirdLoginTask, which calls ThirdLoginApi and
 * either saves the returned user and asks LoginUserInfoPresenter whether it is a new user, or
 * opens ThirdDorvebexBindActivity when the account is not yet bound. onNewUser then sends new
 * users to SubscriptionActivity and others to MainActivity or back to the caller. mContext and
 * activity are never assigned here, so subclasses must set them.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ThirdLoginApi;
import app.auth.UserSession;
import app.callback.NewUserCallback;
import app.constants.AppConfig;
import app.res.ColorResIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.bean.NewUserBean;
import cn.dorvebex.android.account.model.UserInfo;
import cn.dorvebex.android.account.model.UserThirdBind;
import cn.dorvebex.android.account.presenter.LoginUserInfoPresenter;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.activity.SubscriptionActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import task.UserInfoRefreshTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class BaseLoginActivity
 * @description 登录基类
 */
public abstract class BaseLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener, NewUserCallback {

    protected boolean loginEnabled = true;

    // 判断登录方式
    protected String loginType;
    // 判断登录来源
    protected String loginFrom;

    // 微信登录
    protected View wechatLoginView;
    // 使用微信登录的任务
    protected ThirdLoginTask thirdLoginTask;
    // 用户信息
    private UserInfo userInfo;
    // 登录
    protected Button loginButton;
    // Context
    protected Context mContext;
    protected Activity activity;
    private LoginUserInfoPresenter loginPresenter;

    /**
     * Only in "quick" mode with a stored token: returns the token as "resultData" and finishes,
     * and true tells the caller the activity is closing; an empty token returns false and nothing
     * changes.
     */
    protected boolean handleQuickLogin() {
        if ("quick".equals(loginType)) {
            String token = UserSession.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                Bundle bundle = new Bundle();
                bundle.putString("resultData", token);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }
        return false;
    }

    protected void hideRegister() {
        findViewById(ResourceIds.tv_register).setVisibility(View.GONE);
    }

    protected void setupLoginViews() {
        // The WeChat view is optional in a subclass layout; without it no listener is set.
        wechatLoginView = findViewById(ResourceIds.iv_login_wechat);
        if (wechatLoginView != null) {
            wechatLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement box is checked on every tap, and the click is tracked whether
                    // or not authorization starts.
                    if (!isAgreementChecked()) {
                        SnackbarHelper.showInfoWithContext(mContext, "请同意服务条款");
                    } else {
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        authorizePlatform(platform);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 注册协议
        TextView regTip = findViewById(ResourceIds.tv_reg_tip);
        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        regTip.setMovementMethod(LinkMovementMethod.getInstance());
        // The privacy URL comes from stored app config and falls back to the bundled string; the
        // user agreement link always uses the bundled URL.
        final String privacyUrl = PrefsStore.appConfig
                .getString("privacy_url", getString(StringResources.url_privacy_policy));
        String textLogin = getString(StringResources.account_login_privacy_tip);
        // Each phrase is seven characters, so a span runs from its start to start + 7: a phrase
        // found at index 10 covers characters 10 to 16.
        int userProtocolStart = textLogin.indexOf("医知源用户协议");
        int userProtocolEnd = userProtocolStart + 7;
        int userPrivacyStart = textLogin.indexOf("医知源隐私政策");
        int userPrivacyEnd = userPrivacyStart + 7;
        SpannableStringBuilder ssb = new SpannableStringBuilder(textLogin);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, ViewWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", getString(StringResources.url_user_protocol));
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline; the link colour comes from the ForegroundColorSpan set
                // further down.
                ds.setUnderlineText(false);
            }
        }, userProtocolStart, userProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, ViewWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户隐私政策");
                bundle.putString("url", privacyUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userPrivacyStart, userPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(ColorResIds.colorAccent)), userProtocolStart, userProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(ColorResIds.colorAccent)), userPrivacyStart, userPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fully transparent highlight, so a tapped link shows no coloured background.
        regTip.setHighlightColor(Color.parseColor("#00FFFFFF"));
        regTip.setText(ssb);
    }

    /**
     * 准备快速登录 设置用户token
     */
    protected void prepareQuickLogin() {
        // Unlike handleQuickLogin, this sets the result even when the token is empty and leaves
        // finishing to the caller.
        if ("quick".equals(loginType)) {
            String token = UserSession.getUserToken();
            Bundle bundle = new Bundle();
            bundle.putString("resultData", token);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
    }

    protected void showRegister() {
        findViewById(ResourceIds.tv_register).setVisibility(View.VISIBLE);
    }

    protected boolean isAgreementChecked() {
        // Read on each call, so it reflects the checkbox state at the moment of the tap.
        CheckBox checkBox = findViewById(ResourceIds.rb_read_type);
        return checkBox.isChecked();
    }

    @Override
    public void onNewUser(NewUserBean newUserBean) {
        // Only err_code 0 with a data block acts; otherwise nothing happens and the activity stays
        // open.
        if (newUserBean.getErr_code() == 0) {
            NewUserBean.DataBean data = newUserBean.getData();
            if (data != null) {
                int isNewUser = data.getIs_new_user();
                // Stored before branching, so the flag is saved whichever screen comes next.
                SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
                editor.putInt("is_new_user", isNewUser);
                editor.apply();
                // 1 marks a new user, who goes to SubscriptionActivity with loginFrom passed on;
                // this screen finishes either way.
                if (isNewUser == 1) {
                    //新用户跳转订阅页
                    Intent subscriptionIntent = new Intent(this, SubscriptionActivity.class);
                    subscriptionIntent.putExtra("login_from", loginFrom);
                    startActivity(subscriptionIntent);
                    finish();
                } else {
                    navigateAfterLogin(mContext);
                }
            }
        }
    }

    /**
     * @param context
     */
    private void navigateAfterLogin(Context context) {
        // MainActivity opens only when no loginFrom was given; otherwise the activity just
        // finishes and returns to the screen that launched it.
        if (TextUtils.isEmpty(loginFrom)) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * @param plat
     */
    private void authorizePlatform(Platform plat) {
        if (plat == null) {
            return;
        }
        // Makes this activity receive onComplete, onError and onCancel for the request started by
        // showUser.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only user-info results continue; the platform and the profile map go into an Object[]
        // that case 5 unpacks in this same order.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = new Object[]{platform, res};
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // After a failure a still-valid authorization is removed so the next attempt
            // authorizes from scratch.
            if (platform != null && platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            UIHandler.sendEmptyMessage(4, this);
        }
        // Logged for every action, including those the check above ignores.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Message 3 is the cancel case; like 4 it only re-enables the controls and shows a
            // message.
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs the UI side of the three outcomes on the UIHandler path: 3 cancel, 4 error, 5
        // success; it always returns false.
        switch (msg.what) {
            case 3: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_cancel));
                if (this.loginButton != null) {
                    this.loginButton.setEnabled(true);
                }
                wechatLoginView.setEnabled(true);
                break;
            }
            case 4: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_error));
                if (this.loginButton != null) {
                    this.loginButton.setEnabled(true);
                }
                wechatLoginView.setEnabled(true);
                break;
            }
            case 5: {
                SnackbarHelper.showInfo(this, getString(StringResources.auth_complete));
                Object[] objs = (Object[]) msg.obj;
                Platform plat = (Platform) objs[0];
                // Created before bindThirdAccount starts ThirdLoginTask, because that task's
                // onPostExecute calls loginPresenter.loadNewUser; it is handed this activity,
                // which implements NewUserCallback.
                loginPresenter = new LoginUserInfoPresenter(this);
                HashMap<String, Object> response = (HashMap<String, Object>) objs[1];
                // The platform's stored user id is passed as the unionid; bindThirdAccount may
                // replace it with the unionid from the profile.
                bindThirdAccount(plat.getName(), plat.getDb().getUserId(), response);
                break;
            }
        }
        return false;
    }

    /**
     * Exchanges the third-party identity for an account in the background and decides between
     * signing in and the binding screen.
     */
    private class ThirdLoginTask extends AsyncTask<String, String, String> {
        private String sessionKey;
        private UserThirdBind thirdBind;
        private boolean hasNetwork = false;
        private Exception exception;

        ThirdLoginTask(String sessionKey, UserThirdBind thirdBind) {
            this.sessionKey = sessionKey;
            this.thirdBind = thirdBind;
        }

        @Override
        protected void onPreExecute() {
            //检查网络
            if (DeviceUtils.getNetworkType(mContext) != 0) {
                hasNetwork = true;
            } else {
                hasNetwork = false;
            }
            // Disables both login controls while the request runs so it can't be started twice.
            if (hasNetwork) {
                if (loginButton != null) {
                    loginButton.setText(StringResources.opening);
                    loginButton.setEnabled(false);
                }
                if (wechatLoginView != null) {
                    wechatLoginView.setEnabled(false);
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                if (hasNetwork) {
                    result = ThirdLoginApi.thirdLogin(sessionKey, thirdBind.auth_type, thirdBind.unionid, AppConfig.appName);
                }
            } catch (Exception e) {
                exception = e;
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String str) {
            // The controls were never disabled offline, so there is nothing to restore here.
            if (!hasNetwork) {
                SnackbarHelper.showInfo(BaseLoginActivity.this, "网络连接不可用，请稍后再试");
            } else {
                if (exception != null) {
                    restoreLoginControls();
                    SnackbarHelper.showSnackbarWithIcon(BaseLoginActivity.this, exception.getMessage(), SnackbarIconEnum.NET);
                } else {
                    // json解析
                    try {
                        JSONObject json = new JSONObject(str);
                        String errMsg = json.optString("err_msg");
                        // A non-empty err_msg counts as failure whatever else the response holds.
                        if (!TextUtils.isEmpty(errMsg)) {
                            restoreLoginControls();
                            SnackbarHelper.showInfo(BaseLoginActivity.this, errMsg);
                            return;
                        }
                        if (json.optBoolean("third_login_success", false)) {
                            // 用户信息
                            userInfo = new UserInfo(json);
                            // Only a response carrying a non-empty token signs the user in.
                            if (!TextUtils.isEmpty(userInfo.token)) {
                                // 执行用户信息刷新
                                new UserInfoRefreshTask().execute();
                                // Marked current before saving, so the stored record is the active
                                // user.
                                userInfo.is_current = 1;
                                // 保存用户信息
                                UserSession.saveUserInfo(userInfo);
                                //登录广播
                                if (userInfo.mobile_bind == 1) {
                                    Context context = getApplicationContext();
                                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                                    Intent loginBroadcast = new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST");
                                    manager.sendBroadcast(loginBroadcast);
                                }
                                // RESULT_OK is set first; handleQuickLogin may replace it with the
                                // token result and finish, otherwise the presenter's answer
                                // reaches onNewUser, which finishes the activity.
                                setResult(RESULT_OK);
                                if (!handleQuickLogin()) {
                                    loginPresenter.loadNewUser();
                                } else {
                                    return;
                                }
                            }
                        } else {
                            // 本地未绑定账号，进入账号绑定
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userThirdBind", thirdBind);
                            bundle.putString("login_from", loginFrom);
                            Intent intent = new Intent(mContext, ThirdDorvebexBindActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                            if (loginButton != null) {
                                loginButton.setEnabled(true);
                                loginButton.setText(StringResources.login_reg_btn_text);
                            }
                            wechatLoginView.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows a generic server-data message; any other exception
                        // shows its own message, and both restore the controls.
                        SnackbarHelper.showSnackbarWithIcon(BaseLoginActivity.this, "服务器数据错误，请稍后再试", SnackbarIconEnum.NET);
                        restoreLoginControls();
                    } catch (Exception e) {
                        SnackbarHelper.showInfo(BaseLoginActivity.this, e.getMessage());
                        restoreLoginControls();
                    }
                }
            }
        }
    }

    /**
     * Null checks cover layouts without a login button or WeChat view.
     */
    private void restoreLoginControls() {
        if (wechatLoginView != null) {
            wechatLoginView.setEnabled(true);
        }
        if (loginButton != null) {
            loginButton.setEnabled(true);
            loginButton.setText(StringResources.login_reg_btn_text);
        }
    }

    //第三方账号绑定本地账号
    private void bindThirdAccount(String authType, String unionid, HashMap<String, Object> res) {
        // A missing user id or profile posts message 4, the same path as an authorization error.
        if (!TextUtils.isEmpty(unionid) && res != null) {
            String auth_type = authType.toLowerCase();
            //重新获取unionid
            String user_unionid = (String) res.get("unionid");
            SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
            editor.putString("user_wx_unionid", user_unionid);
            editor.apply();
            if (!TextUtils.isEmpty(user_unionid)) {
                unionid = user_unionid;
            }
            if (!TextUtils.isEmpty(unionid)) {
                // 登录设备id
                String sessionKey = DeviceUtils.getDeviceId(activity);
                UserThirdBind thirdBind = new UserThirdBind();
                thirdBind.auth_type = auth_type;
                thirdBind.unionid = unionid;
                thirdBind.third_nick = (String) res.get("nickname");
                String figureUrl;
                if (res.containsKey("headimgurl")) {
                    figureUrl = (String) res.get("headimgurl");
                } else {
                    figureUrl = null;
                }
                thirdBind.figureUrl = figureUrl;
                // Compared with the original authType, not the lowercased copy, and set only for
                // the WeChat platform.
                if (Wechat.NAME.equals(authType)) {
                    thirdBind.wechat_name = AppConfig.appName;
                }
                // Cancels an earlier task so only the latest login result reaches onPostExecute.
                if (thirdLoginTask != null) {
                    thirdLoginTask.cancel(true);
                }
                thirdLoginTask = new ThirdLoginTask(sessionKey, thirdBind);
                thirdLoginTask.execute();
            }
        } else {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = authType;
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so its onPostExecute never updates a destroyed activity, and cleared so no
        // reference to it is kept.
        if (thirdLoginTask != null) {
            thirdLoginTask.cancel(true);
            thirdLoginTask = null;
        }
    }
}
