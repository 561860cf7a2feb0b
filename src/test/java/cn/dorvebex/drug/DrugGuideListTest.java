/*
 * Tests the list of guidelines related to a drug, which the instructions page opens with the
 * drug's class names as a space-separated keyword. A signed-in user waits for the backend's
 * matching guideline, taps it, and the test checks that the guideline detail page is started with
 * the guideline's numeric id and the list's own name as "from".
 */
package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.drug.activity.DrugGuideListActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The guidelines related to a drug, as its instructions page opens them with the drug's class names. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugGuideListTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void relatedGuidelineOpensItsDetail() {
        backend.signIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugGuideListActivity.class);
        // Two class names joined by a space make up one keyword string.
        intent.putExtra("keyword", "钙通道阻滞剂 高血压");
        DrugGuideListActivity activity = Robolectric.buildActivity(DrugGuideListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        TestBackend.await(() -> find(root, "中国高血压防治指南（2024年修订版）") != null);
        tap(root, "中国高血压防治指南（2024年修订版）");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidelineDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a long extra, so getLongExtra must be used; the 0 default would show
        // that the extra was missing.
        assertEquals(7001L, next.getLongExtra("guideline_id", 0));
        assertEquals("DrugGuideListActivity", next.getStringExtra("from"));
    }
}
