/*
 * Browses the drug category screen, where every pick opens a new tab to the right, down to a herb
 * formula's detail screen and down to a product's instructions. Each test opens the screen as a
 * caller would, with category code, name and leaf flag, then taps rows by their text once they
 * appear, and checks the tab titles, the pager's page count and the intents started.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.CatDrugTabActivity;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.drug.activity.HerbCrudeDrugDetailActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tabbed category browser, down to a herb formula and down to a product's instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CatDrugTabTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The Robolectric application, used as the context of the opening intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fromTcmThroughFormulaeToAFormulaDetail() {
        // Z is the 中药 top category, opened as not a leaf.
        CatDrugTabActivity activity = open("Z", "中药", false);
        View root = activity.getWindow().getDecorView();
        pick(root, "方剂");
        pick(root, "解表剂");
        pick(root, "桂枝汤");
        // The last pick starts the detail screen after the server replies, so the wait is on a
        // started activity.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The tabs are titled with the picks, 方剂 and then 解表剂.
        assertEquals("方剂", tabTitle(activity, 0));
        assertEquals("解表剂", tabTitle(activity, 1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HerbCrudeDrugDetailActivity.class.getName(), next.getComponent().getClassName());
        View detail = Robolectric.buildActivity(HerbCrudeDrugDetailActivity.class, next).setup().get()
                .getWindow().getDecorView();
        // The detail loads from the server; its ingredients line is awaited before the source and
        // the indication are checked.
        TestBackend.await(() -> Screens.find(detail, "桂枝、芍药、炙甘草、生姜、大枣") != null);
        assertNotNull(Screens.find(detail, "《伤寒论》"));
        assertNotNull(Screens.find(detail, "外感风寒表虚证"));
    }

    @Test
    public void aDrugWithOneProductOpensItsInstructionsAndAnotherPickReplacesTheLaterTabs() {
        CatDrugTabActivity activity = open("H02", "心血管系统药物", false);
        View root = activity.getWindow().getDecorView();
        pick(root, "抗高血压药");
        // 氨氯地平 has one product, so picking it starts that product's instructions, detailId D1001,
        // with no products tab to choose from.
        pick(root, "氨氯地平");
        // the one product of the picked drug opens at once
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugsDetailMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1001", next.getStringExtra("detailId"));
        // Three pages after two picks: the category, the drug tab and the products tab.
        assertEquals(3, ((ViewPager) activity.findViewById(ResourceIds.view_pager)).getAdapter().getCount());

        // back in the drug tab another pick renames it and replaces the products tab
        ((ViewPager) activity.findViewById(ResourceIds.view_pager)).setCurrentItem(1);
        pick(root, "缬沙坦");
        assertEquals("缬沙坦", tabTitle(activity, 1));
        // The pick renames tab 1 and replaces the products tab rather than adding one, so the
        // count stays 3.
        assertEquals(3, ((ViewPager) activity.findViewById(ResourceIds.view_pager)).getAdapter().getCount());
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("D1002", shadowOf(activity).getNextStartedActivity().getStringExtra("detailId"));
        // Only one instructions screen is started by the second pick.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The screen as a caller starts it: category code, name, whether it is a leaf. */
    private CatDrugTabActivity open(String code, String name, boolean isLeaf) {
        Intent intent = new Intent(app, CatDrugTabActivity.class).putExtra("code", code).putExtra("name", name)
                .putExtra("isLeaf", isLeaf);
        return Robolectric.buildActivity(CatDrugTabActivity.class, intent).setup().get();
    }

    /** Waits for a row in the open tab and taps it. */
    private static void pick(View root, String text) {
        // Rows appear after the server replies, so the row is waited for before it is tapped.
        TestBackend.await(() -> Screens.find(root, text) != null);
        Screens.tap(root, text);
    }

    private static String tabTitle(CatDrugTabActivity activity, int index) {
        // The tab strip is the first child of scroll_view; tab index is that strip's child at
        // index, whose tv_title holds the title.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(ResourceIds.scroll_view))
                .getChildAt(0);
        return ((TextView) tabs.getChildAt(index).findViewById(ResourceIds.tv_title)).getText().toString();
    }
}
