/*
 * Starts the older category home with an explicit intent and checks that its first tab lists top
 * chemical categories from the backend. Only one category's name is waited for. The second
 * category is then expected without another wait, as the test takes both to come from the same
 * load.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.drug.activity.DrugsCatHomeActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older drug home lists the chemical drug categories in its first tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugsCatHomeTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theWesternTabListsTheTopCategories() {
        View root = Robolectric.buildActivity(DrugsCatHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrugsCatHomeActivity.class)).setup().get()
                .getWindow().getDecorView();
        TestBackend.await(() -> Screens.find(root, "心血管系统药物") != null);
        assertNotNull(Screens.find(root, "抗感染药物"));
    }
}
