/*
 * Drills a western-drug category down to one drug for a signed-in user. The level page is started
 * with the intent the category list builds: the list's code under "cat" and the tapped
 * DrugsCategoryTree under "data". The test then waits for a subcategory, taps it, waits for a drug
 * listed by its trade name, and taps that. It checks that the started intent targets the
 * instructions page and carries the drug's detailId and the source "classify".
 */
package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.dorvebex.drug.activity.DrugsCatLevelActivity;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A western-drug category from the drug home, drilled down to its drugs; a signed-in user opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DrugCategoryDrillDownTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void drillDownToADrugAndOpenItsInstructions() {
        // The user is signed in first because opening a drug from this list is a signed-in action
        // in this flow.
        backend.signIn("10001");
        // as DrugsCatListFragment starts it: the list's code under "cat", the tapped category under "data"
        DrugsCategoryTree tapped = new DrugsCategoryTree();
        tapped.treeCode = "H02";
        tapped.categoryName = "心血管系统药物";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugsCatLevelActivity.class);
        intent.putExtra("cat", "chem");
        // The category object travels whole as an extra; only treeCode and categoryName are
        // filled.
        intent.putExtra("data", tapped);
        DrugsCatLevelActivity activity = Robolectric.buildActivity(DrugsCatLevelActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        TestBackend.await(() -> find(root, "抗高血压药") != null);
        tap(root, "抗高血压药");

        // Drugs in the subcategory are shown by trade name; 络活喜 is the row for detailId D1001.
        TestBackend.await(() -> find(root, "络活喜") != null);
        tap(root, "络活喜");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugsDetailMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1001", next.getStringExtra("detailId"));
        // The source extra tells the instructions page that it was reached from the category
        // drill-down.
        assertEquals("classify", next.getStringExtra("source"));
    }
}
