/*
 * Lets the user turn personalized recommendations on or off. The checkbox starts from the stored
 * is_open_recommend flag, which reads as false when it was never set, and each click writes the
 * new checked state back to the shared app config.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 个性化推荐的设置 Activity
 */

public class IndividuationActivity extends BaseActivity {
    ImageView backButton;
    TextView titleText;
    CheckBox switchBox;

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleText = findViewById(ResourceIds.tv_title);
        switchBox = findViewById(ResourceIds.cb_switch);

        titleText.setText("管理个性化推荐");

        // Reading the stored flag here makes the checkbox reflect the choice saved on an earlier
        // visit.
        if (PrefsStore.appConfig.getBoolean("is_open_recommend",false)){
            switchBox.setChecked(true);
        } else {
            switchBox.setChecked(false);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The click listener fires after the checkbox has toggled, so isChecked already holds the
        // new value to store.
        switchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
                if (switchBox.isChecked()) {
                    editor.putBoolean("is_open_recommend", true);
                } else {
                    editor.putBoolean("is_open_recommend", false);
                }
                // apply writes to disk asynchronously, but the in-memory preferences hold the new
                // value at once for later reads in the same process.
                editor.apply();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_individuation);
        initViews();
    }
}
