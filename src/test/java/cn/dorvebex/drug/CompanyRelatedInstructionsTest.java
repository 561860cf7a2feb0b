/*
 * Robolectric tests of the list of one company's drug instructions, run against the TestBackend
 * rule. Each test opens the activity through its createIntent factory with a company name, waits
 * with TestBackend.await until the backend's rows appear, and then checks the view tree. One test
 * checks that only that company's drugs are listed and that a tapped row starts the instructions
 * page with the drug's detailId. The other seeds twenty more drugs so the first page is full, then
 * checks that an idle scroll to the last row loads the next page exactly once.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.CompanyRelatedInstructionsActivity;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The instructions of one company, opening a drug's instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CompanyRelatedInstructionsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aCompanysInstructionsListOnlyItsDrugsAndOpenOne() {
        CompanyRelatedInstructionsActivity activity = Robolectric.buildActivity(CompanyRelatedInstructionsActivity.class,
                CompanyRelatedInstructionsActivity.createIntent(RuntimeEnvironment.getApplication(), "示例制药有限公司"))
                .setup().get();
        View root = activity.getWindow().getDecorView();
        // The rows arrive only after the backend answers, so the test polls until the expected
        // drug shows before asserting anything.
        TestBackend.await(() -> Screens.find(root, "苯磺酸氨氯地平片") != null);
        // This drug name must not appear in this company's list.
        assertNull(Screens.find(root, "缬沙坦胶囊"));

        Screens.tap(root, "苯磺酸氨氯地平片");
        // Robolectric records the tap's intent instead of launching it; getNextStartedActivity
        // returns that intent and removes it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugsDetailMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1001", next.getStringExtra("detailId"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageBringsTheNextPageOnce() {
        // Twenty drugs under the same company name fill the first page, which is the case where
        // reaching the end asks for more.
        for (int i = 1; i <= 20; i++) {
            JsonObject drug = new JsonObject();
            drug.addProperty("detailId", "D9" + i);
            drug.addProperty("genericName", "示例片" + i);
            drug.addProperty("trademarkName", "");
            drug.addProperty("corporationName", "示例制药有限公司");
            drug.addProperty("yuanYanTag", 0);
            backend.server.store.list("drugs", "drugs").add(drug);
        }
        CompanyRelatedInstructionsActivity activity = Robolectric.buildActivity(CompanyRelatedInstructionsActivity.class,
                CompanyRelatedInstructionsActivity.createIntent(RuntimeEnvironment.getApplication(), "示例制药有限公司"))
                .setup().get();
        RecyclerView list = activity.findViewById(ResourceIds.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling alone is not enough: the looper is idled so the layout settles, and the idle
        // state is then sent by hand so the list's scroll handling sees the last row on screen.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 20);
        // The first page shows twenty rows and the following page adds one, so the total is 21; a
        // second request for the same page would push the count past 21.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
