/*
 * Lets the signed-in user change their password in one of two panels: old password plus new
 * password, or an SMS code sent to the bound phone plus new password. onCreate captures the
 * session token and user id, wires the views and starts UserInfoTask. That task fills in mobile
 * and reveals the SMS option only when a bound phone is reported. Each network call runs in an
 * AsyncTask that checks connectivity before the background step and reports through a snackbar
 * afterwards. The SMS flow shares mobile, countdown and codeSendState across the get-code button,
 * CodeSendTask and the self-repeating countdownRunnable, and onDestroy cancels every task and the
 * pending countdown.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AuthSigner;
import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.fragment.UserActionCheckDialogFragment;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 修改密码
 * */
public class UserPwdUpdActivity extends BaseActivity {

	private InputMethodManager inputMethodManager;
	private LinearLayout layoutPasswdType;
	private EditText etOldPasswd;
	private TextView tvNewPasswd;
	private Button btnOk;
	private TextView tvSwitchSmsCode;
	private LinearLayout layoutPasswdCode;
	private TextView tvTip;
	private TextView tvGetCode;
	private EditText etAuthCode;
	private TextView tvNewPasswdCode;
	private Button btnOkCode;
	private TextView tvSwitchOldPasswd;
	/**
	 * Each task field holds the latest instance so a new click or onDestroy can cancel it before
	 * it reports back.
	 */
	private PwdUpdateTask pwdUpdateTask;
	private CodeUpdateTask codeUpdateTask;
	private Context context;
	/**绑定的手机号码*/
	private String mobile;
	/****验证码发送状态  0:进行倒计时  1:重新发送*/
	private int codeSendState = 1;
	private CodeSendTask codeSendTask;
	/**验证码发送间隔时间*/
	private int countdown = AppConfig.refreshInterval;
	/**
	 * Static, so it is shared by every instance of this screen; onDestroy clears all of its
	 * callbacks and messages.
	 */
	private static Handler callbackHandler = new Handler();
	private String userToken;
	private long userId;
	/**
	 * Static and shared across instances; it posts countdownRunnable every second until
	 * removeCallbacks stops it.
	 */
	private static Handler countdownHandler = new Handler();
	private Runnable countdownRunnable;
	private UserInfoTask userInfoTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.account_user_pwd_upd);
		context = this;
		// Token and id are read once here, so every later request uses the session that was
		// current when the screen opened.
		userToken = UserSession.getUserToken();
		userId = UserSession.getUserId();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initViews must run first, because the listeners are attached to the view fields it
		// assigns.
		initViews();
		bindClickListeners();

		// Each tick redraws the button and reposts itself one second later, so one run() starts an
		// endless one-second loop.
		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				updateCountdown();
				countdownHandler.postDelayed(this, 1000);
			}
		};

		// Runs at once to learn the bound phone number; until it succeeds, mobile stays null and
		// the get-code button does nothing.
		userInfoTask = new UserInfoTask();
		userInfoTask.execute();
	}

	/**
	 * Static and holding the activity only weakly, so a request still in flight does not keep a
	 * closed screen alive; every UI step first checks that the activity still exists.
	 */
	static class CodeUpdateTask extends AsyncTask {
		private boolean connected = false;
		private WeakReference activityRef;
		private String mobile;
		private String authCode;
		private String newPassword;
		private Exception error;

		public CodeUpdateTask(UserPwdUpdActivity activity, String mobile,
                              String authCode, String newPassword) {
			this.activityRef = new WeakReference(activity);
			this.mobile = mobile;
			this.authCode = authCode;
			this.newPassword = newPassword;
		}

		/**
		 * Returns null without any request when onPreExecute found no network.
		 */
		protected String doInBackground(Object[] os) {
			String result=null;
			try {
				if (connected) {
					result=UserApi.editPwdByMobileV2("editpass", mobile,
							authCode, newPassword);
				}
			} catch (Exception e) {
				error=e;
			}
			return result;
		}

		protected void onPostExecute(Object obj){
			this.handleResult((String)obj);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background step, so doInBackground only reads the
			// stored flag.
			connected = DeviceUtils.getNetworkType(((UserPwdUpdActivity)activityRef.get())) != 0;
		}

		/**
		 * Checks run in a fixed order: offline, then request error, then empty body, then server
		 * err_msg; only a response with no err_msg shows the success message and closes the
		 * screen.
		 */
		protected void handleResult(String json){
			UserPwdUpdActivity activity = (UserPwdUpdActivity) activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				if (!connected) {
					return;
				}

				if (error != null) {
					SnackbarHelper.showSnackbarWithIcon(activity, error.getMessage(), SnackbarIconEnum.NET);
					return;
				}
				// 判断JSON数据是否为空
				if (TextUtils.isEmpty(json)) {
					return;
				}
				try {
					// 解析JSON
					JSONObject jsonObj = new JSONObject(json);
					// 获取服务端提示信息
					String errorMsg = jsonObj.optString("err_msg");
					if (!TextUtils.isEmpty(errorMsg)) {
						SnackbarHelper.showInfo(activity, errorMsg);
						return;
					}
					// 获取服务端提示信息
					String successMsg = jsonObj.optString("success_msg");
					if (!TextUtils.isEmpty(successMsg)) {
						SnackbarHelper.showInfo(activity, successMsg);
					} else {
						SnackbarHelper.showInfo(activity, "密码修改成功");
					}
					activity.finish();
				} catch (Exception e) {
					Log.e(activity.className, e.toString());
				}
			}
		}
	}
	/**
	 * Shows the action-check dialog built from the server-supplied URL and the same timestamp and
	 * sign used by the failed send. Invalid phone numbers are ignored.
	 */
	public void showActionCheckDialog(final String url,final String mobile,final long timestamp,final String sign){

		if(!StringUtils.isValidPhone(mobile)){
			return;
		}

		// The get-code button is disabled while the dialog is up; this method never re-enables it.
		tvGetCode.setEnabled(false);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any existing dialog under the same tag is removed first, so repeated requests never
		// stack two dialogs.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_action");
		if (prev != null) {
			ft.remove(prev);
		}

		ft.addToBackStack(null);

		UserActionCheckDialogFragment dialog=UserActionCheckDialogFragment.newInstance(
				url,"editpass",mobile,userId,timestamp,sign);
		dialog.show(ft, "dialog_action");

	}
	/**
	 * A non-static inner class, so it reaches the activity's views and countdown state directly.
	 */
	private class CodeSendTask extends AsyncTask{
		private String mobile;
		private Exception error;
		private long timestamp;
		private String sign;

		public Object doInBackground(Object[] params) {
			return this.requestPwdEdit((String[])params);
		}

		CodeSendTask(String mobile) {
			this.mobile = mobile;
			// Unix time in seconds; the same value is signed here and later passed to the dialog,
			// so both requests carry a matching pair.
			timestamp = System.currentTimeMillis() / 1000;
			// Sign is the hex digest of the timestamp, a fixed salt string and the app name,
			// concatenated in that order.
			sign = CodecUtils.digestHex(String.valueOf(timestamp) + "YOUR_SIGN_SALT" + AuthSigner.appName);
		}

		public void onPostExecute(Object obj){
			this.handleResult((String)obj);
		}

		public void onPreExecute(){
			tvGetCode.setEnabled(false);
		}

		public String requestPwdEdit(String... params){
			String sendResult=null;
			try{
				sendResult=UserApi.sendPwdMobileCode("editpass",mobile,timestamp,sign);
			}catch(Exception e){
				error=e;
			}

			return sendResult;
		}

		public void handleResult(String json){

			// On a network error the button is re-enabled so the user can try again; no countdown
			// is started.
			if(error!=null){
				SnackbarHelper.showSnackbarWithIcon(UserPwdUpdActivity.this, error.getMessage(), SnackbarIconEnum.NET);
				tvGetCode.setEnabled(true);
				return;
			}

			try{
				JSONObject jsonObj=new JSONObject(json);

				String resultCode = jsonObj.optString("result_code");
				// For this result code, the data field is a JSON string holding a url, and the
				// action-check dialog opens instead of the countdown.
				if ("30003".equals(resultCode)) {
					JSONObject dataObj=new JSONObject(jsonObj.optString("data"));
					String url = dataObj.optString("url");//图形验证码URL
					showActionCheckDialog(url,mobile,timestamp,sign);
					return;
				}

				String errorMsg=jsonObj.optString("err_msg");

				if(!TextUtils.isEmpty(errorMsg)){
					SnackbarHelper.showInfo(UserPwdUpdActivity.this,errorMsg);
					tvGetCode.setEnabled(true);
					return;
				}

				// Only the first successful send sets the countdown text here; later sends rely on
				// countdownRunnable.run() below to redraw it.
				if(codeSendState==1){
					tvGetCode.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text,
							String.valueOf(countdown)));//文本倒计时
					tvGetCode.setEnabled(false);
					codeSendState=0;
				}

				// Restarting at the full interval and removing pending ticks first means a resend
				// always counts down from the top with only one loop running.
				countdown= AppConfig.refreshInterval;
				// 避免重复发送时同时存在多个倒计时
				countdownHandler.removeCallbacks(countdownRunnable);
				countdownRunnable.run();//计时器
			}catch(Exception e){
				SnackbarHelper.showInfo(UserPwdUpdActivity.this,e.getMessage());
			}
		}
	}

	/**
	 * For example, with an interval of 60 the button shows 60, 59, … 1 one second apart, then
	 * shows the resend text and turns enabled at 0. Because countdown keeps falling below zero, it
	 * stays in that state on every later tick.
	 */
	private void updateCountdown() {
		if (countdown > 0) {
			tvGetCode.setEnabled(false);
			tvGetCode.setText(getResources().getString(StringResources.fp_reset_pwd_recode_time_text, String.valueOf(countdown)));
		} else {
			tvGetCode.setEnabled(true);
			tvGetCode.setText(StringResources.fp_reset_pwd_recode_text);
		}
		countdown--;
	}

	/**
	 * Fetches the user's profile with the stored token; its only effects are setting mobile and
	 * the SMS-mode controls.
	 */
	private class UserInfoTask extends AsyncTask{
		private boolean connected =false;
		private Exception error;

		public String doInBackground(Object[] params) {
			String response = null;
			try {
				if (connected) {
					response = UserApi.getAdvancedUserInfo(userToken, null);
				}
			} catch (Exception e) {
				this.error = e;
			}
			return response;
		}

		public void onPreExecute() {
			// 没有网络
			connected = DeviceUtils.getNetworkType(context) != 0;
		}

		public void onPostExecute(Object result){
			this.handleResult((String)result);
		}

		public void handleResult(String json){

			if(!connected){
				return;
			}

			if(error!=null){
				Log.e(className,error.toString());
				SnackbarHelper.showSnackbarWithIcon(UserPwdUpdActivity.this, error.getMessage(), SnackbarIconEnum.NET);
				return;
			}

			try{
				JSONObject resultJson = new JSONObject(json);
				String resultCode = resultJson.optString("result_code");

				// The result code is passed to the session handler before the data is parsed,
				// whatever its value.
				SessionErrorHandler.handleErrorCode(resultCode);

				DorvebexUser user=new DorvebexUser(resultJson.optJSONObject("data"));
				mobile=user.mobile;
				// The SMS switch and phone tip appear only when a number is present and
				// ismobilebind is exactly 1; otherwise the screen stays in old-password mode only.
				if(!TextUtils.isEmpty(mobile) && user.ismobilebind==1){
					tvSwitchSmsCode.setVisibility(View.VISIBLE);
					tvTip.setText("当前手机号："+mobile);
				}

			}catch(Exception e){
				Log.e(className,e.toString());
			}
		}
	}

	/**
	 * Each handler calls the analytics hook on every exit path, including early returns after a
	 * validation message.
	 */
	private void bindClickListeners() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String oldPwd = etOldPasswd.getText().toString();
				if (TextUtils.isEmpty(oldPwd)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, "请输入旧密码");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				String newPwd = tvNewPasswd.getText().toString();
				if (TextUtils.isEmpty(newPwd)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, "请输入新密码");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				hideKeyboard(inputMethodManager);
				// Any earlier request still running is cancelled, so only the newest click can
				// report a result or close the screen.
				if (pwdUpdateTask != null) {
					pwdUpdateTask.cancel(true);
				}
				pwdUpdateTask = new PwdUpdateTask(oldPwd, newPwd);
				pwdUpdateTask.execute();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		btnOkCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String authCode = etAuthCode.getText().toString();
				if (TextUtils.isEmpty(authCode)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, "请输入新密码");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				String newPwd = tvNewPasswdCode.getText().toString();
				if (TextUtils.isEmpty(newPwd)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, "请输入新密码");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				hideKeyboard(inputMethodManager);

				if (codeUpdateTask != null) {
					codeUpdateTask.cancel(true);
				}
				codeUpdateTask = new CodeUpdateTask(UserPwdUpdActivity.this,mobile, authCode, newPwd);
				codeUpdateTask.execute();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvSwitchSmsCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutPasswdType.setVisibility(View.GONE);
				layoutPasswdCode.setVisibility(View.VISIBLE);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvSwitchOldPasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutPasswdType.setVisibility(View.VISIBLE);
				layoutPasswdCode.setVisibility(View.GONE);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mobile is null until UserInfoTask has read it, so taps before then, or with no
				// bound number, are ignored.
				if(TextUtils.isEmpty(mobile)){
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if(codeSendTask!=null){
					codeSendTask.cancel(true);
				}
				// 请求重置密码发送短信验证码
				codeSendTask=new CodeSendTask(mobile);
				// The empty array is passed through to requestPwdEdit, which sends using only the
				// fields set in the constructor.
				codeSendTask.execute(new String[0]);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Each field is looked up inside its own panel, the old-password layout or the SMS-code
	 * layout.
	 */
	private void initViews() {
		// 标题栏
		setHeaderTitle("密码修改");
		setupHeaderBack();
		layoutPasswdType =  findViewById(ResourceIds.layout_passwd_type_passwd);
		etOldPasswd =  layoutPasswdType.findViewById(ResourceIds.et_old_passwd);
		tvNewPasswd =  layoutPasswdType.findViewById(ResourceIds.et_new_passwd);
		btnOk =  layoutPasswdType.findViewById(ResourceIds.btn_ok);
		tvSwitchSmsCode =  layoutPasswdType.findViewById(ResourceIds.tv_switch_sms_code);
		layoutPasswdCode = findViewById(ResourceIds.layout_passwd_type_code);
		tvTip = layoutPasswdCode.findViewById(ResourceIds.tv_tip);
		tvGetCode = layoutPasswdCode.findViewById(ResourceIds.tv_get_code);
		etAuthCode = layoutPasswdCode.findViewById(ResourceIds.et_auth_code);
		tvNewPasswdCode = layoutPasswdCode.findViewById(ResourceIds.et_new_passwd_code);
		btnOkCode = layoutPasswdCode.findViewById(ResourceIds.btn_ok_code);
		tvSwitchOldPasswd = layoutPasswdCode.findViewById(ResourceIds.tv_switch_old_passwd);
	}

	/**
	 * Sends the user id captured in onCreate as a string, together with the old and new passwords.
	 */
	class PwdUpdateTask extends AsyncTask {
		private boolean connected = false;
		private String oldPassword;
		private String newPassword;
		private Exception error;
		public PwdUpdateTask(String oldPassword, String newPassword) {
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}

		protected String doInBackground(Object[] os) {
			String response = null;
			try {
				if (connected) {
					response = UserApi.changePassword(String.valueOf(userId), oldPassword, newPassword);
				}
			} catch (Exception e) {
				error=e;
			}
			return response;
		}

		protected void onPostExecute(Object obj){this.handleResult((String)obj);}

		protected void onPreExecute() {
			// 没有网络
			connected = DeviceUtils
					.getNetworkType(context) != 0;
		}

		/**
		 * Same order of checks as the SMS update: offline, error, empty body, err_msg, then a
		 * success message and finish().
		 */
		protected void handleResult(String jsonStr){

			if (!connected) {
				return;
			}
			if(error!=null){
				SnackbarHelper.showSnackbarWithIcon(UserPwdUpdActivity.this, error.getMessage(), SnackbarIconEnum.NET);
				return;
			}

			// 判断JSON数据是否为空
			if (TextUtils.isEmpty(jsonStr)) {
				return;
			}
			try {
				// 解析JSON
				JSONObject jsonObj = new JSONObject(jsonStr);
				// 获取服务端提示信息
				String errorMsg = jsonObj.optString("err_msg");
				if (!TextUtils.isEmpty(errorMsg)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, errorMsg);
					return;
				}
				// 修改成功，获取服务端提示信息
				String successMsg = jsonObj.optString("success_msg");
				if (!TextUtils.isEmpty(successMsg)) {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, successMsg);
				} else {
					SnackbarHelper.showInfo(UserPwdUpdActivity.this, "密码修改成功");
				}

				finish();

			} catch (Exception e) {
				Log.e(className, e.toString());
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		//cancel messages
		callbackHandler.removeCallbacksAndMessages(null);
		// 停止验证码倒计时
		countdownHandler.removeCallbacks(countdownRunnable);
		if (this.pwdUpdateTask != null) {
			pwdUpdateTask.cancel(true);
			pwdUpdateTask=null;
		}

		if (this.codeSendTask != null) {
			codeSendTask.cancel(true);
			codeSendTask=null;
		}

		if (this.codeUpdateTask != null) {
			codeUpdateTask.cancel(true);
			codeUpdateTask=null;
		}

		if(this.userInfoTask!=null){
			userInfoTask.cancel(true);
			userInfoTask=null;
		}
	}
}
