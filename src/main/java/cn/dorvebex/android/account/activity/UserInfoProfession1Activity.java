/*
 * Shows the top level of a profession list loaded from the server. When the user taps an entry,
 * its code is written into profession1 of the Profession object passed in, and that object is
 * forwarded to the second-level screen with request code 4. Any OK result with extras that comes
 * back is relayed unchanged to this screen's caller, and this screen then finishes. LoadTask
 * performs the fetch, and tapping the no-network layout restarts it.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.api.UserApi;
import app.auth.ModelListParser;
import app.ui.SnackbarHelper;

import account.adapter.ProfessionUserInfoAdapter;

import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 专业背景（第一个列表）
 * 
 */
public class UserInfoProfession1Activity extends BaseActivity {
	/**
	 * Raw list replaced by each successful load; item clicks index into it with the adapter's
	 * position.
	 */
	private ArrayList professions;
	private ListView listView;
	private ProfessionUserInfoAdapter adapter;
	private LoadTask loadTask;
	private Context context;
	
	/**
	 * The caller's Profession, carried down the selection chain; this level fills in only
	 * profession1.
	 */
	private Profession profession;
	
	private View progressView;
	private LinearLayout noNetLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.account_user_info_list);
		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			// The object is passed down by reference in this screen; it reaches the next screen as
			// a serialized extra.
			profession = (Profession) intent.getExtras().getSerializable("profession");
		}
		this.initViews();
		this.initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result with extras is forwarded as this
		// screen's result.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	private void initViews() {
		this.setHeaderTitle("专业背景");
		this.setupHeaderBack();
		this.listView = this.findViewById(ResourceIds.us_list);
		// The adapter starts with whatever professions holds and is given the loaded list later
		// through setItems.
		this.adapter = new ProfessionUserInfoAdapter(context, professions);
		this.listView.setAdapter(this.adapter);
		
		this.progressView = this.findViewById(ResourceIds.progress);
		this.noNetLayout = findViewById(ResourceIds.layout_no_net);
		// A null code requests the top-level list.
		this.loadTask = new LoadTask(null);
		this.loadTask.execute();
	}

	private void initListeners() {
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped entry's code before forwarding, so the next level receives
				// the first-level choice.
				profession.profession1 = ((Profession)professions.get(position)).code;
				Bundle bundle = new Bundle();
				bundle.putSerializable("profession", profession);
				Intent intent = new Intent(context, UserInfoProfession2Activity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		noNetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels any earlier load before retrying, so two loads never both write to the
				// list.
				if (loadTask != null) {
					loadTask.cancel(true);
				}
				loadTask = new LoadTask(null);
				loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
		});
	}

	class LoadTask extends AsyncTask {
		/**
		 * 是否在线
		 */
		private boolean online = false;

		private String code;

		private Exception exception;

		LoadTask(String code) {
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			// Checked on the main thread; when offline the spinner is not shown and doInBackground
			// skips the request.
			online = (DeviceUtils.getNetworkType(context) != 0);
			if (online) {
				progressView.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected String doInBackground(Object[] loadParams) {
			String result = null;
			try {
				if (online) {
					result = UserApi.getProfessions(code);
				}
			} catch (Exception e) {
				exception = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			onResult((String) result);
		}

		/**
		 * Always hides the spinner first. When offline it shows the retry layout and stops;
		 * otherwise it reports an exception or parses the response.
		 */
		protected void onResult(String result) {
			progressView.setVisibility(View.GONE);
			if (!online) {
				noNetLayout.setVisibility(View.VISIBLE);
				return;
			}
			if (exception != null) {
				SnackbarHelper.showSnackbarWithIcon(UserInfoProfession1Activity.this, exception.getMessage(), SnackbarIconEnum.NET);
			} else if (!TextUtils.isEmpty(result)) {
				try {
					professions = ModelListParser.parseProfessionList(result);
				} catch (Exception e) {
					e.printStackTrace();
					SnackbarHelper.showInfo(UserInfoProfession1Activity.this, e.getMessage());
				}
				// If parsing throws, professions keeps its previous value and the adapter is
				// refreshed with that.
				adapter.setItems(professions);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
