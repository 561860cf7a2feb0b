/*
 * Shows a permission-management page with four rows (read/write, call, address, picture). Each row
 * opens the system app-details settings for this package, where the user changes the permissions,
 * and the back button closes the page.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 授权管理
 */

public class ImpowerActivity extends BaseActivity implements View.OnClickListener{
    ImageView backButton;
    TextView titleText;
    RelativeLayout readWriteLayout;
    RelativeLayout callLayout;
    RelativeLayout addressLayout;
    RelativeLayout pictureLayout;

    /**
     * Runs after setContentView in onCreate so the lookups find the layout's views; registering
     * the activity as listener routes every click to onClick.
     */
    private void initViews(){
        backButton = findViewById(ResourceIds.img_back);
        titleText = findViewById(ResourceIds.tv_title);
        readWriteLayout = findViewById(ResourceIds.layout_read_write);
        callLayout = findViewById(ResourceIds.layout_call);
        addressLayout = findViewById(ResourceIds.layout_address);
        pictureLayout = findViewById(ResourceIds.layout_picture);
        titleText.setText("授权管理");

        backButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        readWriteLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.img_back) {
            finish();
        } else if (id == ResourceIds.layout_read_write || id == ResourceIds.layout_call || id == ResourceIds.layout_address || id == ResourceIds.layout_picture) {
            openAppSettings();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_impower);
        initViews();
    }
    private void openAppSettings(){
        Intent intent = new Intent();
        // This action, together with a package: URI built from getPackageName(), opens the system
        // detail screen for this app only.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:"+getPackageName()));
        startActivity(intent);
    }
}
