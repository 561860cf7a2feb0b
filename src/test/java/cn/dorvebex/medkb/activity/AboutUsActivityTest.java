/*
 * A Robolectric test opens the about screen from the settings row and checks the version text it
 * shows. It also checks the intents started by its website, customer-service and record-number
 * rows: the in-app web viewer, the dialer and a browser view.
 */
package cn.dorvebex.medkb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.account.activity.SettingActivity;

/** About us, from the settings screen: version, website, customer-service phone, ICP record link. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutUsShowsTheVersionAndOpensSiteDialerAndRecordLink() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The version text is "版本 " followed by the installed version, which the settings tests
        // treat as 1.0.
        assertEquals("版本 1.0", ((TextView) about.findViewById(ResourceIds.tv_version)).getText().toString());

        about.findViewById(ResourceIds.tv_pc_home).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(ViewWebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.example/", site.getStringExtra("url"));

        // The customer-service row only prefills the dialer with ACTION_DIAL; it does not place
        // the call.
        about.findViewById(ResourceIds.tv_customer_service).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        about.findViewById(ResourceIds.tv_record_number_url).performClick();
        Intent record = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, record.getAction());
        assertEquals("https://beian.example/", record.getDataString());
    }
}
