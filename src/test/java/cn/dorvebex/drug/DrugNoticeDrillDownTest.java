/*
 * Starts the notice drill-down screen with the intent DrugsNoticeCatListFragment would build, then
 * follows it down two levels through rows the test backend serves: first a category, then a
 * notice. No sign-in call is made, so tapping the notice must start the login screen instead of
 * the notice. The test checks this through the next activity Robolectric recorded as started.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.tap;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.drug.activity.DrugsNoticeCatLevelActivity;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A notice category from the 须知 tab, drilled down to its notices; opening one asks for a login first. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DrugNoticeDrillDownTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void drillDownToANoticeAndOpenItBehindTheLoginGate() {
        // as DrugsNoticeCatListFragment starts it: the tapped category under "data"
        DrugsCategoryTree tapped = new DrugsCategoryTree();
        tapped.treeCode = "N01";
        tapped.categoryName = "特殊人群用药";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugsNoticeCatLevelActivity.class);
        // The category goes in as a Serializable extra under "data". Its treeCode decides which
        // middle level the screen asks the backend for.
        intent.putExtra("data", tapped);
        ActivityController<DrugsNoticeCatLevelActivity> controller =
                Robolectric.buildActivity(DrugsNoticeCatLevelActivity.class, intent).setup();
        DrugsNoticeCatLevelActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // Each tap first waits for its row's text to appear. The levels load after setup, so an
        // earlier tap would find no view.
        TestBackend.await(() -> find(root, "妊娠期用药") != null);
        tap(root, "妊娠期用药");

        TestBackend.await(() -> find(root, "妊娠期降压药使用须知") != null);
        tap(root, "妊娠期降压药使用须知");
        // getNextStartedActivity returns the intent the tap started, so the assertion sees where
        // the tap led without running that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
