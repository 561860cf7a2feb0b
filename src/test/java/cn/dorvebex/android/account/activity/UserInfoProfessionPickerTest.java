/*
 * Walks the three-level profession picker of user 10001 from an empty Profession to a leaf. Each
 * level is started for a result by the one before it; the third level ends with RESULT_OK and an
 * intent that holds the chosen Profession, with the ids of all three levels, and the leaf's areas
 * of expertise.
 */
package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.res.ResourceIds;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

/**
 * The three-level profession picker hands back the chosen leaf with its areas of expertise.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoProfessionPickerTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Taps a row of the screen's us_list list by position.
     */
    private static void tap(Activity activity, int position) {
        Screens.tap((ListView) activity.findViewById(ResourceIds.us_list), position);
    }

    @Test
    public void pickingThreeLevelsReturnsTheLeafWithItsAreas() {
        backend.signIn("10001");
        // The first level starts from an empty Profession, so nothing is preselected.
        Intent start = new Intent().putExtra("profession", new Profession());
        UserInfoProfession1Activity first = Robolectric.buildActivity(UserInfoProfession1Activity.class, start)
                .setup().get();
        tap(first, 0); // 医生
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();
        UserInfoProfession2Activity second = Robolectric.buildActivity(UserInfoProfession2Activity.class,
                toSecond.intent).setup().get();
        tap(second, 0); // 内科, which has a third level
        // The third level starts only after a wait, so it is checked with peek before it is taken.
        TestBackend.await(() -> shadowOf(second).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toThird = shadowOf(second).getNextStartedActivityForResult();
        UserInfoProfession3Activity third = Robolectric.buildActivity(UserInfoProfession3Activity.class,
                toThird.intent).setup().get();
        tap(third, 1); // 消化内科, a leaf
        TestBackend.await(third::isFinishing);

        Intent result = shadowOf(third).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        Profession chosen = (Profession) result.getSerializableExtra("profession");
        // Each level's id extends the one above: 1 for 医生, 11 for its first row 内科, and 112 for
        // the second row 消化内科 under it.
        assertEquals(Long.valueOf(1), chosen.profession1);
        assertEquals(Long.valueOf(11), chosen.profession2);
        assertEquals(Long.valueOf(112), chosen.profession3);
        assertEquals("消化内科", chosen.name);
        // The areas travel beside the profession in the areasData list.
        ArrayList<String> areas = result.getStringArrayListExtra("areasData");
        assertTrue(areas.contains("炎症性肠病"));
    }
}
