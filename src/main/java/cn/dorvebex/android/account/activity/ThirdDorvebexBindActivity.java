/*
 * Links a third-party identity, passed in the launch extras, to a phone account. The user signs in
 * either with an SMS code on this screen or by password on another screen, and either path then
 * binds the account. SendAuthCodeTask requests the code and drives a one-second countdown on the
 * resend text. AuthCodeLoginTask checks the code, stores the session in preferences and starts
 * ThirdBindSubmitTask; a password login that returns OK starts the same task. The fields mobile,
 * userToken, registerMode and userThirdBind carry data from login to bind, and an ordinary bind
 * ends in onNewUser, which picks the next screen.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ThirdLoginApi;
import app.api.UserApi;
import app.auth.SessionErrorHandler;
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
import cn.dorvebex.android.account.model.UserThirdBind;
import cn.dorvebex.android.account.presenter.LoginUserInfoPresenter;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.model.DeepLinkingData;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.activity.SubscriptionActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import task.UserInfoRefreshTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdDorvebexBindActivity extends BaseActivity implements NewUserCallback {

  /**
   * The activity itself, set in onCreate and used as the Context for intents, network checks and
   * device queries.
   */
  private Context context;
  private LoginUserInfoPresenter loginUserInfoPresenter;

  /**
   * At most one code request runs: requestAuthCode cancels the previous task before starting a new
   * one.
   */
  private SendAuthCodeTask sendCodeTask;

  /**
   * The number last read from the input; the send task signs with it and parseUserInfo copies it
   * into the stored user, since the login response does not supply it.
   */
  private String mobile;
  /**
   * The session token the bind request sends: it comes from the code-login response, or from
   * preferences after a password login returns OK.
   */
  private String userToken;
  /**
   * Becomes 1 when the code-login response has open_type "reg"; once the bind succeeds, 1 sends
   * the user to UserRegisterPerfectActivity instead of the new-user check.
   */
  private int registerMode = 0;
  private String loginFrom;
  private AuthCodeLoginTask loginTask;
  private DeepLinkingData deepLinkingData;
  private ThirdBindSubmitTask submitTask;
  private UserThirdBind userThirdBind;
  private Handler handler = new Handler();
  private Runnable countdownRunnable;
  /**
   * Seconds left before another code may be requested; it is reset to AppConfig.refreshInterval
   * before each send and after each successful send.
   */
  private int countdown = AppConfig.refreshInterval;

  /**
   * Stays true until the first successful send, and only while it is true does lifting a finger on
   * the code field request a code automatically.
   */
  private boolean canResend = true;

  private EditText mobileInput, authCodeInput;
  protected Button loginButton;
  private TextView  resendCodeText, passwdLoginText;
  private InputMethodManager inputMethodManager;


  /**
   * Shows the current value and only then decrements it, so with an interval of 60 the first tick
   * shows 60 and leaves 59, and the resend text is enabled again on the tick where the value has
   * reached 0.
   */
  private void updateCountdownText() {
    if (countdown > 0) {
      resendCodeText.setEnabled(false);
      resendCodeText.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countdown)));
    } else {
      resendCodeText.setEnabled(true);
      resendCodeText.setText(StringResources.fp_reset_pwd_recode_text);
    }
    countdown--;
  }

  /**
   * 获取设备ID
   */
  private String getClientIdOf(Activity activity) {
    String clientId = DeviceUtils.getDeviceId(activity);
    return clientId;
  }

  /**
   * 获取验证码
   */
  private void requestAuthCode() {
    // An invalid number stops here with a snackbar and no request; the countdown is reset only for
    // a valid number.
    mobile = mobileInput.getText().toString();
    if (!StringUtils.isValidPhone(mobile)) {
      SnackbarHelper.showInfo(this, "");
      return;
    }
    countdown = AppConfig.refreshInterval;
    if (null != sendCodeTask) {
      sendCodeTask.cancel(true);
    }
    sendCodeTask = new SendAuthCodeTask(mobile);
    sendCodeTask.execute();
  }

  /**
   * 解析json
   */
  private UserInfo parseUserInfo(JSONObject data) {
    // Missing keys yield "" from optString and 0 from optInt, so an incomplete response still
    // produces a UserInfo; only a null object returns null.
    if (data == null)
      return null;
    UserInfo loginUserInfo = new UserInfo();
    loginUserInfo.userid = data.optString("user_id");
    loginUserInfo.token = data.optString("token");
    loginUserInfo.nick = data.optString("nick");
    loginUserInfo.avatar = data.optString("thumb");
    loginUserInfo.province = data.optString("province");
    loginUserInfo.city = data.optString("city");
    loginUserInfo.level = data.optInt("level");
    loginUserInfo.mobile = mobile;
    loginUserInfo.is_user_profile_complete = data.optInt("user_profile_complete");
    return loginUserInfo;
  }

  private void bindListeners() {
    // 验证码文本框获取焦点弹出键盘时获取验证码: once per tap, when the finger lifts
    authCodeInput.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the EditText's own handling, so the caret and
        // keyboard still work after focus is requested here.
        authCodeInput.requestFocus();
        if (canResend && event.getAction() == MotionEvent.ACTION_UP)
          requestAuthCode();
        return false;
      }
    });
    // 手动获取验证码
    resendCodeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestAuthCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Checks run in order (phone number, then a non-empty code), and each early return still
        // records the click for analytics, as the success path does.
        mobile = mobileInput.getText().toString();
        if (!StringUtils.isValidPhone(mobile)) {
          SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, "");
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        String authCode = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
          SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, "");
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        Activity activity = ThirdDorvebexBindActivity.this;
        String clientId =  getClientIdOf(activity);
        // A repeated tap cancels any login still in progress, so only the newest attempt reaches
        // onPostExecute.
        if (null != loginTask) {
          loginTask.cancel(true);
        }
        // The auth type of the identity being bound goes with the code login; userThirdBind must
        // have come in the launch extras.
        loginTask = new AuthCodeLoginTask(mobile, authCode, clientId, userThirdBind.auth_type);
        loginTask.execute();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    //密码登录
    passwdLoginText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideKeyboard(inputMethodManager);
        // Request code 1 marks this launch; onActivityResult reads the token that the login screen
        // saved and then submits the bind.
        Bundle bundle = new Bundle();
        bundle.putString("login_type", "passwd");
        bundle.putString("login_from", "ThirdDorvebexBindActivity");
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Runs before bindListeners in onCreate, because the listeners use the views looked up here.
   */
  private void initViews() {
    // init HeaderBar
    setImmersiveStatusBar(true);
    setHeaderTitle("");
    setupHeaderBack();
    mobileInput = findViewById(ResourceIds.et_userid);
    authCodeInput = findViewById(ResourceIds.et_auth_code);
    loginButton = findViewById(ResourceIds.btn_login_reg);
    passwdLoginText = findViewById(ResourceIds.tv_login_with_passwd);
    resendCodeText = findViewById(ResourceIds.tv_re_code);
  }

  private void goToMain() {
    Intent intent = new Intent(context, MainActivity.class);
    startActivity(intent);
    finish();
  }


  /**
   * Exceptions from the request are kept in error instead of being thrown, and onPostExecute
   * checks error before it parses anything.
   */
  private class SendAuthCodeTask extends AsyncTask<String, Void, String> {

    private String mobile, nonce, sign;
    private long timestamp;
    private Exception error;

    SendAuthCodeTask(String mobile) {
      this.mobile = mobile;
    }

    @Override
    protected void onPreExecute() {
      resendCodeText.setEnabled(false);
      authCodeInput.setEnabled(false);
      // The nonce, the timestamp in whole seconds and the signature are made once per task on the
      // UI thread, so the action-check dialog receives the same signed values as the first
      // request.
      nonce = CodecUtils.randomString(32);
      timestamp = System.currentTimeMillis() / 1000;
      sign = UserApi.getSignature(ThirdDorvebexBindActivity.this.mobile, nonce, timestamp);
    }

    @Override
    protected String doInBackground(String... params) {
      String responseJson = null;
      try {
        responseJson = UserApi.getOneClickMobileCode(mobile, nonce, timestamp, sign);
      } catch (Exception e) {
        error = e;
      }
      return responseJson;
    }

    @Override
    protected void onPostExecute(String response) {
      // The code field is enabled again on every outcome; in the 30003 branch
      // showActionCheckDialog disables it once more while the dialog is up.
      authCodeInput.setEnabled(true);
      if (null != error) {
        SnackbarHelper.showSnackbarWithIcon(ThirdDorvebexBindActivity.this, error.getMessage(), SnackbarIconEnum.NET);
        resendCodeText.setEnabled(true);
        return;
      }
      try {
        JSONObject json = new JSONObject(response);
        String resultCode = json.optString("result_code");
        //弹出验证码服务器验证框
        if ("30003".equals(resultCode)) {
          // The "data" value is parsed as a second JSON document to obtain the check page url.
          JSONObject dataObj = new JSONObject(json.optString("data"));
          String url = dataObj.optString("url");
          showActionCheckDialog(url, mobile, nonce, timestamp, sign);
        } else if (!TextUtils.isEmpty(json.optString("err_msg"))) {//发送失败
          SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, json.optString("err_msg"));
          resendCodeText.setEnabled(true);
        } else { // 发送成功
          // The first success switches the resend text to the countdown and clears canResend for
          // good, so later codes can be requested only through the resend text.
          if (canResend) {
            resendCodeText.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countdown)));
            resendCodeText.setVisibility(View.VISIBLE);
            resendCodeText.setEnabled(false);
            canResend = false;
          }
          countdown = AppConfig.refreshInterval;
          // Removing pending ticks before running the runnable keeps a single countdown chain;
          // running it right away shows the first value and schedules the next tick one second
          // later.
          handler.removeCallbacks(countdownRunnable);
          countdownRunnable.run();
        }
      } catch (Exception e) {
        SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, e.getMessage());
      }
    }
  }

  /**
   * Disables the code controls and replaces any existing "dialog_action" fragment in the same
   * transaction, so only one check dialog is shown; adding to the back stack lets Back close it.
   */
  public void showActionCheckDialog(String url, final String mobile, String nonce, long timestamp, String sign) {
    if (!StringUtils.isValidPhone(mobile)) {
      return;
    }
    resendCodeText.setEnabled(false);
    authCodeInput.setEnabled(false);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_action");
    if (prev != null) {
      ft.remove(prev);
    }
    ft.addToBackStack(null);
    // Create and show the dialog.
    UserActionCheckDialogFragment newFragment = UserActionCheckDialogFragment.newInstance(url, mobile, nonce, timestamp, sign);
    newFragment.show(ft, "dialog_action");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 1 is the password login started from bindListeners: on OK, the token saved by that
    // screen is read (an empty string if it is absent) and the bind is submitted with this
    // device's id. On OK, code 2 passes the result up and closes.
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
          SharedPreferences preferences = PrefsStore.userConfig;
          userToken = preferences.getString("user_token", "");
          String clientId = getClientIdOf(this);
          submitTask = new ThirdBindSubmitTask(clientId, userThirdBind);
          submitTask.execute();
        }
        //再次绑定
        break;
      case 2:
        if (resultCode == RESULT_OK) {
          setResult(RESULT_OK);
          finish();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.account_third_bind);
    // The presenter reports back through onNewUser on this activity, which is why it is created
    // with this.
    loginUserInfoPresenter = new LoginUserInfoPresenter(this);
    context = this;
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    initViews();

    bindListeners();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      loginFrom = bundle.getString("login_from");
      String userName = bundle.getString("user_name");
      // The user_name extra pre-fills the phone field; userThirdBind from the extras is the
      // identity that both tasks later bind.
      mobileInput.setText(userName);
      deepLinkingData = (DeepLinkingData) bundle.getSerializable("deepLinkingData");
      userThirdBind = (UserThirdBind) bundle.getSerializable("userThirdBind");
    }


    // Reposts itself every 1000 ms until onDestroy or the next successful send removes it.
    countdownRunnable = new Runnable() {
      @Override
      public void run() {
        updateCountdownText();
        handler.postDelayed(this, 1000);
      }
    };
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so it does not update views after destroy; cancel(true) on each task
    // means its onPostExecute is not called.
    handler.removeCallbacks(countdownRunnable);
    if (null != submitTask) {
      submitTask.cancel(true);
      submitTask = null;
    }
    if (null != sendCodeTask) {
      sendCodeTask.cancel(true);
      sendCodeTask = null;
    }
    if (null != loginTask) {
      loginTask.cancel(true);
      loginTask = null;
    }
  }

  @Override
  public void onNewUser(NewUserBean newUserBean) {
    // Only err_code 0 with data present is handled; any other reply leaves the screen open.
    if (newUserBean.getErr_code() == 0) {
      NewUserBean.DataBean data = newUserBean.getData();
      if (data != null) {
        int isNewUser = data.getIs_new_user();

        SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
        editor.putInt("is_new_user", isNewUser);
        editor.apply();


        //新用户才进引导页
        if (isNewUser == 1) {
          if (TextUtils.equals(loginFrom, "app_loading")) {
            // The main page goes under the guide, so it shows when the guide closes.
            startActivity(new Intent(context, MainActivity.class));
          }
          Intent intent = new Intent(this, SubscriptionActivity.class);
          intent.putExtra("login_from", loginFrom);
          startActivity(intent);
        } else if (TextUtils.isEmpty(loginFrom)) {
          startActivity(new Intent(context, MainActivity.class));
        }

        // A new user's guide stays on top of the main page started above.
        if (isNewUser != 1 && TextUtils.equals(loginFrom, "app_loading")) {
          goToMain();
        } else {
          finish();
        }



      }
    }
  }

  /**
   * Messages from the presenter are ignored.
   */
  @Override
  public void onMessage(String message) {

  }

  /**
   * userToken is read from the outer field when the request runs, so it must be set before
   * execute, as both callers do.
   */
  private class ThirdBindSubmitTask extends AsyncTask<String, Void, String> {

    private String deviceId;
    private UserThirdBind userThirdBind;
    private Exception error;

    ThirdBindSubmitTask(String deviceId, UserThirdBind userThirdBind) {
      this.deviceId = deviceId;
      this.userThirdBind = userThirdBind;
    }

    @Override
    protected String doInBackground(String... params) {
      String loginJson = null;
      try {
        loginJson = ThirdLoginApi.thirdLogin(userToken, deviceId, userThirdBind, AppConfig.appName);
      } catch (Exception e) {
        error = e;
      }
      return loginJson;
    }

    @Override
    protected void onPostExecute(String response) {
      if (null != error) {
        loginButton.setEnabled(true);
        loginButton.setText(StringResources.login);
        SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, error.getMessage());
        return;
      }
      try {
        JSONObject json = new JSONObject(response);
        String errMsg = json.optString("err_msg");
        // A non-empty err_msg means the bind failed: the result code goes to SessionErrorHandler
        // and the login button is restored so the user can retry.
        if (!TextUtils.isEmpty(errMsg)) {
          String resultCode = json.optString("result_code");
          SessionErrorHandler.handleErrorCode(resultCode);
          loginButton.setEnabled(true);
          loginButton.setText(StringResources.login);
          SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, errMsg);
        } else {
          //绑定成功
          // 注册模式
          if (registerMode == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_new_user", 1);
            Intent intent = new Intent(context, UserRegisterPerfectActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
          } else {
            // RESULT_OK is set before the new-user check, so every route that onNewUser takes
            // closes with an OK result.
            setResult(RESULT_OK);
            loginUserInfoPresenter.loadNewUser();
          }
        }
      } catch (JSONException e) {
        SnackbarHelper.showSnackbarWithIcon(ThirdDorvebexBindActivity.this, "", SnackbarIconEnum.NET);
      } catch (Exception e) {
        SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, e.getMessage());
      }
    }
  }

  /**
   * The network is checked once in onPreExecute; with no network the request is skipped and
   * onPostExecute only shows a network snackbar, leaving the button enabled.
   */
  private class AuthCodeLoginTask extends AsyncTask<String, Void, String> {

    private String mobile, authCode, deviceId, authType;
    private boolean networkAvailable = false;
    private Exception error;

    AuthCodeLoginTask(String mobile, String authCode, String deviceId, String authType) {
      this.mobile = mobile;
      this.authCode = authCode;
      this.deviceId = deviceId;
      this.authType = authType;
    }

    @Override
    protected void onPreExecute() {
      hideKeyboard(inputMethodManager);
      networkAvailable = DeviceUtils.getNetworkType(context) != 0;
      if (networkAvailable) {
        loginButton.setEnabled(false);
      }
    }

    @Override
    protected String doInBackground(String... params) {
      String loginJson = null;
      try {
        if (networkAvailable)
          loginJson = UserApi.checkMobileLogin(mobile, authCode, "code", deviceId, authType);
      } catch (Exception e) {
        error = e;
      }
      return loginJson;
    }

    @Override
    protected void onPostExecute(String response) {
      if (!networkAvailable) {
        SnackbarHelper.showSnackbarWithIcon(ThirdDorvebexBindActivity.this,
            "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
            SnackbarIconEnum.NET);
        return;
      }
      if (null != error) {
        loginButton.setEnabled(true);
        SnackbarHelper.showSnackbarWithIcon(ThirdDorvebexBindActivity.this, error.getMessage(), SnackbarIconEnum.NET);
        return;
      }
      try {
        JSONObject json = new JSONObject(response);
        String errMsg = json.optString("err_msg");
        if (!TextUtils.isEmpty(errMsg)) {
          loginButton.setEnabled(true);
          SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, errMsg);
        } else {
          // The user is saved, a refresh task is started and a login-refresh broadcast goes out
          // only when the response holds a token, so the bind that follows uses the new session.
          JSONObject userObj = json.optJSONObject("data");
          UserInfo userInfo = parseUserInfo(userObj);
          userToken = userInfo.token;
          if (!TextUtils.isEmpty(userToken)) {
            userInfo.is_current = 1;
            new UserInfoRefreshTask().execute();
            SharedPreferences.Editor userEdit = PrefsStore.userConfig.edit();
            userEdit.putString("user_id", userInfo.userid);
            userEdit.putString("user_nick", userInfo.nick);
            userEdit.putString("user_avatar", userInfo.avatar);
            userEdit.putString("user_email", userInfo.email);
            userEdit.putString("user_token", userToken);
            userEdit.putString("user_mobile", userInfo.mobile);
            userEdit.putInt("is_user_profile_complete", userInfo.is_user_profile_complete);
            userEdit.apply();
            //通知登录状态改变
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST"));
            String openType = userObj.optString("open_type");
            // A "reg" open type marks a new registration, so after the bind succeeds the user goes
            // to UserRegisterPerfectActivity to fill in a profile.
            if ("reg".equals(openType)) {
              registerMode = 1;
            }
            // The bind reuses the device id sent with the code login.
            submitTask = new ThirdBindSubmitTask(deviceId, userThirdBind);
            submitTask.execute();
          }
        }
      } catch (JSONException e) {
        SnackbarHelper.showSnackbarWithIcon(ThirdDorvebexBindActivity.this, "", SnackbarIconEnum.NET);
      } catch (Exception e) {
        SnackbarHelper.showInfo(ThirdDorvebexBindActivity.this, e.getMessage());
      }
    }
  }

}
