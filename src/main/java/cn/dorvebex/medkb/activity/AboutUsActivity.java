/*
 * Shows the app's about screen: a version line filled with the running version name, plus three
 * tappable text views. The phone text opens the dialer, the home-page text opens in the in-app web
 * activity, and a fixed record-number URL opens in an external viewer.
 */
package cn.dorvebex.medkb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 关于我们 Activity
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.about_us);

		setupViews();
		setupEmpty();
	}

	/**
	 *	初始化 UI 控件
	 */
	private void setupViews() {
		setHeaderTitle("关于我们");
		setupHeaderBack();
		TextView tvVersion = findViewById(ResourceIds.tv_version);
		final TextView tvPcHome = findViewById(ResourceIds.tv_pc_home);
		final TextView tvCustomerService = findViewById(ResourceIds.tv_customer_service);
		final TextView tvRecordNumberUrl = findViewById(ResourceIds.tv_record_number_url);
		// The version name is formatted into the string resource's placeholder.
		tvVersion.setText(getResources().getString(StringResources.about_app_version, WebViewUtils.getVersionName(this)));
		tvCustomerService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The number comes from the view's displayed text. ACTION_DIAL only fills in the
				// dialer and does not place the call.
				Uri data = Uri.parse("tel:" + tvCustomerService.getText().toString());
				intent.setData(data);
				startActivity(intent);
				// Each handler acts first and then reports the click to analytics.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvPcHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The displayed text itself is passed as the "url" extra, so the label must be a
				// full address.
				bundle.putString("url", tvPcHome.getText().toString());
				Intent toWeb = new Intent(AboutUsActivity.this, ViewWebActivity.class);
				toWeb.putExtras(bundle);
				startActivity(toWeb);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvRecordNumberUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link comes from a string resource, not from the view's text, and is opened
				// by whatever app handles ACTION_VIEW.
				Uri uri = Uri.parse(getString(StringResources.about_record_number_url));
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void setupEmpty() {
	}

}
