/*
 * Runs app launch. It first requires a stored privacy agreement, asking for it through a policy
 * activity for result when it is missing, and otherwise fetches an ad configuration in the
 * background. When that fetch ends, whatever its outcome, it sets up analytics and push SDKs,
 * reads the launch intent and, two seconds later, shows four intro pages on first launch or else
 * moves on. Moving on means the ad activity when an ad config arrived, and the main activity
 * otherwise. Wake-up data saved to preferences sets out_type, and a non-empty out_type makes every
 * jump to the main activity clear the task.
 */
package cn.dorvebex.medkb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.presenter.RecordPresenter;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.medkb.ui.fragment.IntroductionFragment;
import cn.dorvebex.receiver.oppo.OppoPushCallBack;

import com.baidu.mobstat.StatService;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.push.HmsMessaging;
import com.meizu.cloud.pushsdk.PushManager;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import upload.PushRegistrationUploader;

public class LoadingActivity extends AppCompatActivity implements IntroductionFragment.OnJumpListener {

	private static final String TAG = LoadingActivity.class.getName();

	private Activity activity;

	private TextView skipView;
	private ImageView adImageView;
	private FrameLayout adLayout;

	private AdLoadTask adLoadTask;

	/**
	 * Pages backing the pager. Only showIntroduction fills it, on first launch, and its size marks
	 * the last page.
	 */
	private List<IntroductionFragment> introFragments = new ArrayList<>();
	private RecordPresenter recordPresenter;
	/**
	 * Holds the "data" object of the ad response. It stays null on any failure, and then
	 * openNextScreen goes to the main activity.
	 */
	private JSONObject adConfig;
	private int delaySeconds = 5;
	/**
	 * Guards showIntroduction so the intro pages and the next-screen start happen at most once per
	 * instance.
	 */
	private boolean introShown;

	/**
	 * Static, so every instance shares this one queue, and onDestroy clears all of it.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs on the main thread. What 1 (posted by checkLaunchIntent) shows the introduction and
	 * what 2 finishes the activity.
	 */
	private final Handler delayHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					showIntroduction();
					break;
				}
				case 2: {
					finish();
					break;
				}
			}
		}
	};

	/**
	 * Called from an intro fragment. Like the enter image it clears the first-open flag, but with
	 * apply(), so the write is asynchronous.
	 */
	@Override
	public void onJump() {
		SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
		editor.putBoolean("is_first_open_app", false);
		editor.apply();
		Intent intent = new Intent(activity, MainActivity.class);
		String out_type = PrefsStore.appConfig.getString("out_type", "");
		if(!TextUtils.isEmpty(out_type)){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 跳过
	 *
	 * @param v
	 */
	private void onSkipClicked(View v) {
		// 开屏页的停留时长
		delayHandler.removeMessages(1);
		// showIntroduction runs only once, so message 1, also posted later when the ad request
		// ends, does not add four more fragments or start another screen.
		showIntroduction();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 点击广告页
	 *
	 * @param v
	 */
	private static void onAdClicked(View v) {
		// Static and only records the click; tapping the ad image takes no other action.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Set from the launch extras only when there is no data URI and platformId is not "wechat".
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Drops translucent bars and lays content out behind the status and navigation bars, which
		// are then painted transparent, so the layout draws edge to edge.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		setContentView(LayoutIds.app_loading);

		activity = this;
		recordPresenter = new RecordPresenter();

		// The views must be looked up first, because setAdClickListeners dereferences them.
		findAdViews();
		setAdClickListeners();

		// 判断是否已经同意隐私协议
		boolean agreed = PrefsStore.appConfig.getBoolean("is_agreed_privacy", false);
		// Without agreement no ad request starts, and the rest of startup depends on
		// onActivityResult.
		if (!agreed) {
			// 未同意，启动隐私协议 Activity
			Intent policyIntent = new Intent(this, PolicyDialogActivity.class);
			startActivityForResult(policyIntent, 2001); // requestCode=2001
		} else {
			// 已经同意，拉取广告后初始化
			adLoadTask = new AdLoadTask();
			adLoadTask.execute();
		}
	}

	/**
	 * Reads the flag at call time, so setupSdks and initPush re-check it after the policy screen
	 * returns.
	 */
	private boolean isPrivacyAgreed() {
		return PrefsStore.appConfig.getBoolean("is_agreed_privacy", false);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 2001 with RESULT_OK continues; anything else finishes the activity. This
		// path skips the ad request, the launch-intent check and the two-second delay, so adConfig
		// stays null and the next screen is the main activity.
		if (requestCode == 2001) {
			if (resultCode == RESULT_OK) {
				// 用户同意
				setupSdks();
				initPush();
				showIntroduction();
			} else {
				// 用户拒绝，退出应用
				finish();
			}
		} else {
			// requestCode 不匹配，退出
			finish();
		}
	}




	/**
	 * 显示引导页
	 */
	private void showIntroduction() {
		if (introShown) return;
		introShown = true;

		recordPresenter.recordAppUsage();

		// Defaults to true, so a fresh install shows the pages until one of the jump paths writes
		// false.
		boolean is_first_open_app = PrefsStore.appConfig.getBoolean("is_first_open_app", true);
		Log.d("open--", is_first_open_app + "");
		if (is_first_open_app) {

			final ViewPager view_pager = findViewById(ResourceIds.view_pager);
			final ImageView img_into = findViewById(ResourceIds.img_into);

			view_pager.setVisibility(View.VISIBLE);
			img_into.setVisibility(View.VISIBLE);

			IntroductionFragment oneFragment = IntroductionFragment.newInstance("one", this);
			IntroductionFragment twoFragment = IntroductionFragment.newInstance("two", this);
			IntroductionFragment threeFragment = IntroductionFragment.newInstance("three", this);
			IntroductionFragment fourFragment = IntroductionFragment.newInstance("four", this);
			introFragments.add(oneFragment);
			introFragments.add(twoFragment);
			introFragments.add(threeFragment);
			introFragments.add(fourFragment);

			// The adapter reads introFragments, so the four pages must be added before this line.
			view_pager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager()));

			view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// 最后一页时隐藏进入按钮
					if (position == introFragments.size() - 1) {
						img_into.setVisibility(View.GONE);
					} else {
						img_into.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {//状态回调
				}
			});


			img_into.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
					editor.putBoolean("is_first_open_app", false);
					// commit() writes synchronously, so the flag is stored before the main
					// activity starts.
					editor.commit();

					Intent intent = new Intent(activity, MainActivity.class);
					String out_type = PrefsStore.appConfig.getString("out_type", "");
					if(!TextUtils.isEmpty(out_type)){
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
					startActivity(intent);
					finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			openNextScreen();
		}
	}

	/**
	 * The uploader with null data runs before the user-setting and network checks, so it executes
	 * even when push is switched off or the device is offline. The setting defaults to 1, so push
	 * is on unless a value of 0 or less was stored.
	 */
	private void initPush() {
		// 用户同意了隐私协议，才可以初始化推送
		if (!isPrivacyAgreed()) return;
		PushRegistrationUploader uploader = new PushRegistrationUploader(null);
		uploader.execute();

		// 设定用户的关闭消息
		int receivePush = PrefsStore.userSetting.getInt("user_setting_receive_push", 1);
		if (receivePush > 0) {
			// 网络类型为 0 时不初始化推送
			if (DeviceUtils.getNetworkType(activity) == 0) {
				// 中断不往下运行
				return;
			}

			// Lowercased to match the case labels. Each branch except meizu and default also
			// records an app-market package in AppConfig.
			String manufacturer = Build.MANUFACTURER.toLowerCase();
			switch (manufacturer) {
				case "huawei":
					AppConfig.marketPackage = "com.huawei.appmarket";

					HmsMessaging.getInstance(this.getApplicationContext()).setAutoInitEnabled(true);
					break;
				case "xiaomi":
					AppConfig.marketPackage = "com.xiaomi.market";

					// MI推送
					MiPushClient.registerPush(this.getApplicationContext(), getString(StringResources.mi_push_app_id), getString(StringResources.mi_push_app_key));
					break;
				case "oppo":
					AppConfig.marketPackage = "com.oppo.market";

					// If the push service reports no support, or init or register throws,
					// registration falls back to the MiPush client.
					try {
						// OPPO推送
						HeytapPushManager.init(activity, true);
						if (HeytapPushManager.isSupportPush(this)) {
							HeytapPushManager.register(activity, getString(StringResources.oppo_push_app_key), getString(StringResources.oppo_push_app_secret), new OppoPushCallBack());
						} else {
							// 小米推送
							MiPushClient.registerPush(this.getApplicationContext(), getString(StringResources.mi_push_app_id), getString(StringResources.mi_push_app_key));
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 小米推送
						MiPushClient.registerPush(this.getApplicationContext(), getString(StringResources.mi_push_app_id), getString(StringResources.mi_push_app_key));
					}
					break;
				case "vivo":
					AppConfig.marketPackage = "com.bbk.appstore";

					// A failed initialize is only logged; turnOnPush still runs, and its result
					// arrives in onVivoPushTurnOn.
					try {
						// VIVO推送
						PushClient.getInstance(this.getApplicationContext()).initialize();
					} catch (VivoPushException e) {
						e.printStackTrace();
					}
					// 打开push开关
					PushClient.getInstance(this.getApplicationContext()).turnOnPush(this::onVivoPushTurnOn);
					break;
				case "meizu":
					// 魅族推送
					PushManager.register(this.getApplicationContext(), getString(StringResources.meizu_push_app_id), getString(StringResources.meizu_push_app_key));
					break;
				default:
					// 小米推送
					MiPushClient.registerPush(this.getApplicationContext(), getString(StringResources.mi_push_app_id), getString(StringResources.mi_push_app_key));
					break;
			}


		}
	}

	/**
	 * Only state 0 continues; any other state is logged, and nothing is stored or uploaded. The
	 * regId is saved when absent or changed, but it is uploaded on every success, even when
	 * unchanged.
	 */
	private void onVivoPushTurnOn(int state) {
		if (state != 0) {
			Log.d(TAG, "打开push异常[" + state + "]");
			return;
		}

		String regId = PushClient.getInstance(this.getApplicationContext()).getRegId();
		// 已保存的regid
		String oldRegId = PrefsStore.appConfig.getString("vivo_regid", null);
		if (TextUtils.isEmpty(oldRegId) || !TextUtils.equals(oldRegId, regId)) {
			SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
			editor.putString("vivo_regid", regId);
			editor.apply();
		}
		Log.d(TAG, "打开push成功,regid:" + regId);

		HashMap<String, String> data = new HashMap<>();
		data.put("vivo_regid", regId);
		PushRegistrationUploader uploader = new PushRegistrationUploader(data);
		uploader.execute();
	}

	/**
	 * Reached only through onAdLoadDone, so it runs once the ad request has finished, whatever its
	 * outcome. SDK and push setup happen before the intro is scheduled.
	 */
	private void startAfterAgreement() {
		DeviceUtils.uploadDeviceId(this);
		setupSdks();
		initPush(); // 推送初始化
		checkLaunchIntent(); // 处理 Intent
	}


	// 启动下一个页面
	private void openNextScreen() {
		// "second" goes through optInt, a string and parseInt: {"second":3} gives 3, and a missing
		// key gives 0. The image URL is read from the key "huaweip20" as it stands.
		if (adConfig != null) {
			String img_url;
			String second;
			String url;
			String open_type;
			String cover_title;
			String miniprogram;

			second = adConfig.optInt("second", 0) + "";
			open_type = adConfig.optString("open_type");
			url = adConfig.optString("url");
			img_url = adConfig.optString("huaweip20");
			cover_title = adConfig.optString("cover_title");
			miniprogram = adConfig.optString("miniprogram");

			Intent intent = new Intent(activity, LoadingAdActivity.class);
			Bundle bundle = new Bundle();

			bundle.putInt("second", Integer.parseInt(second));
			bundle.putString("cover_title", cover_title);
			bundle.putString("url_loading_ad_img", img_url);
			bundle.putString("url_loading_ad_link", url);
			bundle.putString("open_type", open_type);
			bundle.putString("miniprogram", miniprogram);

			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			// 启动 Main(Home) activity
			Intent intent = new Intent(activity, MainActivity.class);
			String out_type = PrefsStore.appConfig.getString("out_type", "");
			if(!TextUtils.isEmpty(out_type)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			startActivity(intent);
			finish();
		}
	}

	private void checkLaunchIntent() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		Bundle bundle = intent.getExtras();
		String platformId = null;
		if (bundle != null) platformId = bundle.getString("platformId");
		// Every branch posts message 1 with the same 2000 ms delay; they differ only in whether
		// from gets read.
		if (data != null || "wechat".equals(platformId)) {
			delayHandler.sendEmptyMessageDelayed(1, 2000);
			return;
		}
		if (bundle != null) from = bundle.getString("from");
		if ( "push".equals(from)) {
			delayHandler.sendEmptyMessageDelayed(1, 2000);
			return;
		}
		delayHandler.sendEmptyMessageDelayed(1, 2000);
	}

	private void setAdClickListeners() {
		skipView.setOnClickListener(this::onSkipClicked);
		adImageView.setOnClickListener(LoadingActivity::onAdClicked);
	}

	/**
	 * type comes from optInt, so a missing type becomes "0" and falls to the last branch, which
	 * reads url and id. Example: {"type":5,"id":12} stores out_type "5" and out_id "12". Type 4
	 * also stores pageType, which is "0" when missing. If get() finds no such key it throws
	 * JSONException before commit, so that branch saves nothing.
	 */
	AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
		@Override
		public void onWakeUp(AppData appData) {
			// 解析绑定数据
			appData.getChannel();
			String jsonStr = appData.getData();
			try {
				JSONObject wakeUpData = new JSONObject(jsonStr);
				Log.e(TAG, "onWakeUp: " + wakeUpData.toString());
				String type = wakeUpData.optInt("type") + "";

				if(!TextUtils.isEmpty(type)){
					if(type.equals("4")){
						String pageType = wakeUpData.optInt("pageType") + "";
						SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
						editor.putString("out_type", type);
						editor.putString("out_id", (String) wakeUpData.get("id"));
						editor.putString("out_page_type", pageType);
						editor.commit();
					}else if(type.equals("5")){
						SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
						editor.putString("out_type", type);
						editor.putString("out_id", wakeUpData.optInt("id") + "");
						editor.commit();
					}else if(type.equals("6")){
						SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
						editor.putString("out_type", type);
						editor.putString("out_id", (String) wakeUpData.get("id"));
						editor.commit();
					}else if(type.equals("7")){
						SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
						editor.putString("out_type", type);
						editor.putString("out_id", (String) wakeUpData.get("id"));
						editor.commit();
					}else{
						SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
						editor.putString("out_url", (String) wakeUpData.get("url"));
						editor.putString("out_type", type);
						editor.putString("out_id", (String) wakeUpData.get("id"));
						editor.commit();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("OpenInstall", "JSONException = " + e.toString());
			}

			Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
		}
	};

	/**
	 * Returns unless agreed. Analytics is authorised before it starts, and OpenInstall is
	 * initialised before the launch intent's wake-up data is requested. The X5 settings map is
	 * applied before initX5Environment, whose callbacks do nothing.
	 */
	private void setupSdks() {
		// 用户未同意隐私协议时，不允许初始化任何 SDK
		if (!isPrivacyAgreed()) return;

		StatService.setAuthorizedState(activity, true);
		StatService.start(activity);
		StatService.setDebugOn(false);
		MobSDK.submitPolicyGrantResult(true, null);
		OpenInstall.init(activity);
		OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
		UserSession.initSensorsData();


		QbSdk.setDownloadWithoutWifi(true);
		HashMap<String, Object> map = new HashMap<>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);
		QbSdk.initX5Environment(this.getApplicationContext(), new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean b) {

			}

			@Override
			public void onCoreInitFinished() {

			}
		});
	}

	private void findAdViews() {
		adLayout = findViewById(ResourceIds.layout_ad);
		skipView = findViewById(ResourceIds.tv_skip);
		adImageView = findViewById(ResourceIds.iv_ad);
	}
	/**
	 * 加载广告配置
	 */
	class AdLoadTask extends AsyncTask {

		private Exception error;

		@Override
		protected Object doInBackground(Object[] objects) {
			String result = null;
			try {
				result = ApiManager.setAdvertising(DeviceUtils.getDeviceId(activity));
			} catch (Exception e) {
				// 失败在 onPostExecute 中处理
				error = e;
			}
			return result;
		}

		// 重写postExecute()方法
		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		/**
		 * Every branch ends in onAdLoadDone, so startup continues after a thrown error, an empty
		 * body, an error_msg or bad JSON. Only a clean response sets adConfig, which is still null
		 * when "data" is absent.
		 */
		protected void handleResult(String result) {
			if (error != null) {
				onAdLoadDone(LoadingActivity.this);
				return;
			}
			if (TextUtils.isEmpty(result)) {
				onAdLoadDone(LoadingActivity.this);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				String errorMsg = json.optString("error_msg");
				if (!TextUtils.isEmpty(errorMsg)) {
					Log.e(TAG, errorMsg);
					onAdLoadDone(LoadingActivity.this);
					return;
				}

				JSONObject data = json.optJSONObject("data");
				setAdConfig(LoadingActivity.this, data);
				onAdLoadDone(LoadingActivity.this);
			} catch (Exception e) {
				onAdLoadDone(LoadingActivity.this);
				Log.e(TAG, e.toString());
			}
		}
	}

	private static void setAdConfig(LoadingActivity activity, JSONObject data) {
		activity.adConfig = data;
	}

	private static void onAdLoadDone(LoadingActivity activity) {
		activity.startAfterAgreement();
	}

	/**
	 * Reads wake-up data again when a new intent reaches this instance.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		OpenInstall.getWakeUp(intent, wakeUpAdapter);
	}

	public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return introFragments.get(position);
		}

		@Override
		public int getCount() {
			return introFragments.size();
		}

		/**
		 * POSITION_NONE makes the pager rebuild its pages whenever the data set changes.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 销毁可能泄露的资源
	 */
	@Override
	public void onDestroy() {
		// Removing pending messages keeps a delayed what 1 from running showIntroduction after
		// destruction. Cancelling the task stops onPostExecute, so startAfterAgreement does not
		// run.
		super.onDestroy();
		// 释放Handler队列
		delayHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		if (adLoadTask != null) {
			adLoadTask.cancel(true);
			adLoadTask = null;
		}
		wakeUpAdapter = null;
	}

}
