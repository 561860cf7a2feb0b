/*
 * Tests a drug's guideline page, the guideline search it opens, and the search history kept on the
 * device. The guideline page is opened with an ingredient and a drug name and lists matching
 * guidelines from the backend. Its header's right button starts the search page, and typing a
 * keyword runs a search without any submit. Building a second search page from the same intent
 * shows the remembered keyword, which the delete action removes. A second test checks that a
 * keyword typed in pieces is stored once as a whole and not as each prefix.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.DrugGuideActivity;
import cn.dorvebex.drug.activity.DrugGuideSearchActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A drug's guideline page, its guideline search and the search history kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugGuideSearchTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDrugsGuidelinesThenASearchThatIsRemembered() {
        // ingredientData drives the guideline query, while name is the drug name handed along with
        // it.
        Intent intent = new Intent(app, DrugGuideActivity.class).putExtra("ingredientData", "氨氯地平")
                .putExtra("name", "苯磺酸氨氯地平片");
        DrugGuideActivity guides = Robolectric.buildActivity(DrugGuideActivity.class, intent).setup().get();
        View root = guides.getWindow().getDecorView();
        TestBackend.await(() -> Screens.find(root, "中国高血压防治指南（2024年修订版）") != null);
        // Both editions of the hypertension guideline are expected in the drug's list.
        assertNotNull(Screens.find(root, "中国高血压防治指南（2018年修订版）"));

        guides.findViewById(ResourceIds.app_header_right).performClick();
        Intent next = shadowOf(guides).getNextStartedActivity();
        assertEquals(DrugGuideSearchActivity.class.getName(), next.getComponent().getClassName());
        View search = Robolectric.buildActivity(DrugGuideSearchActivity.class, next).setup().get()
                .getWindow().getDecorView();
        ((EditText) search.findViewById(ResourceIds.etKeyword)).setText("糖尿病");
        TestBackend.await(() -> Screens.find(search, "中国2型糖尿病防治指南（2023年版）") != null);

        // A new page built from the same intent can only show 糖尿病 if the keyword was saved outside
        // the first page.
        View again = Robolectric.buildActivity(DrugGuideSearchActivity.class, next).setup().get()
                .getWindow().getDecorView();
        assertNotNull(Screens.find(again, "糖尿病"));
        // Touching 删除 clears the history shown, and the keyword row disappears from the same page.
        Screens.touch(again, "删除");
        assertNull(Screens.find(again, "糖尿病"));
    }

    @Test
    public void aKeywordTypedLetterByLetterIsRememberedOnce() {
        Intent intent = new Intent(app, DrugGuideSearchActivity.class);
        EditText keyword = Robolectric.buildActivity(DrugGuideSearchActivity.class, intent).setup().get()
                .findViewById(ResourceIds.etKeyword);
        // The text changes twice, from 糖 to 糖尿病, which mimics typing that passes through a prefix.
        keyword.setText("糖");
        keyword.append("尿病");

        View again = Robolectric.buildActivity(DrugGuideSearchActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        assertNotNull(Screens.find(again, "糖尿病"));
        // The prefix 糖 must not have been saved as a separate history entry.
        assertNull(Screens.find(again, "糖"));
    }
}
