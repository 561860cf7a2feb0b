/*
 * Checks that FrmFragmentActivity.go starts an activity which, when built from that intent, places
 * the named fragment class in the baseContent container, gives it the passed bundle as arguments
 * and hides the nbRoot view.
 */
package com.quick.core.baseapp.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resource.IdResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrmFragmentActivityTest {

    @Test
    public void goHostsTheGivenFragmentWithItsArgumentsInBaseContent() {
        // A plain Activity is the caller, so its shadow records the intent that go starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("k", "v");
        // Fragment.class itself is the fragment to host, so the test needs no fragment class of
        // its own.
        FrmFragmentActivity.go(caller, Fragment.class, data);
        Intent started = shadowOf(caller).getNextStartedActivity();

        // Robolectric does not launch a started activity, so the test follows the start by
        // building one from the captured intent.
        FrmFragmentActivity activity = Robolectric.buildActivity(FrmFragmentActivity.class, started).setup().get();

        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(IdResources.baseContent);
        assertEquals(Fragment.class, hosted.getClass());
        assertEquals("v", hosted.getArguments().getString("k"));
        assertEquals(View.GONE, activity.findViewById(IdResources.nbRoot).getVisibility());
    }
}
