/*
 * Tests drug comparison end to end against TestBackend, with the comparison history kept in
 * cache.db. Before each test the user is signed in and any stored comparison pairs are deleted, so
 * every test starts with an empty history. The user_drug_vip preference decides whether the
 * compare action or a tapped history pair starts the detail page or shows the VIP dialog instead.
 * The pick, compare and openContrast helpers drive the search box, the detail page and a freshly
 * built contrast page. One more test opens a version-1 cache database through DrugSearchDbHelper
 * to check that it upgrades to version 13.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.res.ResourceIds;
import storage.CacheStoreFactory;

import cn.dorvebex.drug.activity.DrugContrastActivity;
import cn.dorvebex.drug.activity.DrugContrastDetailActivity;
import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;
import cn.dorvebex.drug.model.DrugSearchBean;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import drug.db.DrugSearchDbHelper;

import app.storage.PrefsStore;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Two drugs picked and compared side by side; the comparison history in cache.db; the drug-VIP gate. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugContrastTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithNoHistory() {
        // The comparison history is per user, so sign-in comes before the cached pairs are
        // cleared.
        backend.signIn("10001");
        // This removes only the drug_contrast_ids entries from the shared cache store, leaving
        // other cache types alone.
        CacheStoreFactory.getInstance(app).deleteByType(UserCacheTypeEnum.drug_contrast_ids);
    }

    @Test
    public void aDrugVipPicksTwoDrugsAndSeesTheirInstructionsSideBySide() {
        // the drug home stores the user's drug VIP state
        PrefsStore.userConfig.edit().putBoolean("user_drug_vip", true).commit();
        DrugContrastActivity activity = Robolectric.buildActivity(DrugContrastActivity.class,
                new Intent(app, DrugContrastActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();

        // Result rows read "trade name-generic name"; the order of picking sets which drug becomes
        // oneId and which becomes twoId.
        pick(root, "氨氯", "络活喜-苯磺酸氨氯地平片");
        pick(root, "缬沙坦", "代文-缬沙坦胶囊");
        // two picked: a third name is not taken
        EditText input = root.findViewById(ResourceIds.search_key);
        // With two drugs already picked, typing a third name is rejected: the box is cleared and a
        // toast shows.
        input.setText("阿司匹林");
        assertEquals("", input.getText().toString());
        assertEquals("最多支持2个药物对比", ShadowToast.getTextOfLatestToast());
        root.findViewById(ResourceIds.submit_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugContrastDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D1001", next.getStringExtra("oneId"));
        assertEquals("D1002", next.getStringExtra("twoId"));
        // The recorded intent is replayed into a real detail activity so that the comparison HTML
        // it renders can be read.
        WebView page = Robolectric.buildActivity(DrugContrastDetailActivity.class, next).setup().get()
                .findViewById(ResourceIds.webView);
        // The page is filled once the backend answers, so the test waits until the second drug's
        // name appears.
        TestBackend.await(() -> Screens.html(page).contains("缬沙坦胶囊"));
        String html = Screens.html(page);
        assertTrue(html.contains("<th>苯磺酸氨氯地平片</th>"));
        // Each drug's dose sits in its own cell: 5mg for the first and 80mg for the second.
        assertTrue(html.contains("<td>5mg</td>") && html.contains("<td>80mg</td>"));
        assertTrue(html.contains("妊娠中晚期禁用"));
    }

    @Test
    public void historyKeepsEachPairOnceNewestFirstAndForgetsADeletedOne() {
        // The same ordered pair is compared twice and then reversed; the history should hold two
        // entries, because a repeat is kept once and a reversed pair counts as its own entry.
        compare("D1001", "D1002");
        compare("D1001", "D1002");
        compare("D1002", "D1001");

        View root = openContrast();
        androidx.recyclerview.widget.RecyclerView history = root.findViewById(ResourceIds.recyclerView);
        int rows = 0;
        // Only children holding text_names are history rows; other children of the list are not
        // counted.
        for (int i = 0; i < history.getChildCount(); i++) {
            rows += history.getChildAt(i).findViewById(ResourceIds.text_names) != null ? 1 : 0;
        }
        assertEquals(2, rows);
        // A smaller top means higher on screen, so the reversed pair, opened last, must be listed
        // first.
        assertTrue(Screens.row(root, "缬沙坦胶囊--苯磺酸氨氯地平片").getTop()
                < Screens.row(root, "苯磺酸氨氯地平片--缬沙坦胶囊").getTop());

        Screens.row(root, "缬沙坦胶囊--苯磺酸氨氯地平片").findViewById(ResourceIds.search_item_delete_img).performClick();
        // The page is rebuilt so the history is read again from storage rather than from the old
        // adapter.
        root = openContrast();
        assertNull(Screens.find(root, "缬沙坦胶囊--苯磺酸氨氯地平片"));
        assertTrue(Screens.find(root, "苯磺酸氨氯地平片--缬沙坦胶囊") != null);

        // A tapped pair opens its comparison, behind the compare button's drug-VIP check.
        Screens.touch(root, "苯磺酸氨氯地平片--缬沙坦胶囊");
        // This test never sets user_drug_vip up to here, so nothing starts and the VIP dialog
        // shows instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PrefsStore.userConfig.edit().putBoolean("user_drug_vip", true).commit();
        // A fresh page is built after the flag is committed, and the same pair tapped again now
        // starts the comparison.
        root = openContrast();
        Screens.touch(root, "苯磺酸氨氯地平片--缬沙坦胶囊");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DrugContrastDetailActivity.class.getName(), next.getComponent().getClassName());
        // The ids follow the order stored for that pair: D1001 first, D1002 second.
        assertEquals("D1001", next.getStringExtra("oneId"));
        assertEquals("D1002", next.getStringExtra("twoId"));
    }

    @Test
    public void aUserWithoutDrugVipGetsTheVipDialogInsteadOfTheComparison() {
        // A drug passed under "drug" fills the first slot in advance, so only one drug is picked
        // by hand.
        DrugSearchBean first = new DrugSearchBean();
        first.dsDrugId = "D1001";
        first.generic_name = "苯磺酸氨氯地平片";
        first.trade_name = "络活喜";
        DrugContrastActivity activity = Robolectric.buildActivity(DrugContrastActivity.class,
                new Intent(app, DrugContrastActivity.class).putExtra("drug", first)).setup().get();
        View root = activity.getWindow().getDecorView();
        pick(root, "缬沙坦", "代文-缬沙坦胶囊");

        root.findViewById(ResourceIds.submit_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog's text_vip view leads to the VIP centre, and that start is recorded on the
        // application.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.text_vip).performClick();
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // cache.db as an install at version 1 left it, the cache table alone, opens at CacheStore's version 13
    @Test
    public void aCacheDatabaseOfVersionOneIsUpgraded() {
        // A separate file name keeps this database apart from the cache.db the other tests use.
        java.io.File file = app.getDatabasePath("cache-v1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the cache table exists, and the version is set to 1 by hand, matching the layout
        // version 1 left behind.
        old.execSQL("CREATE TABLE cache(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type VARCHAR, fid VARCHAR, content VARCHAR, time VARCHAR)");
        old.setVersion(1);
        old.close();

        // Opening at version 13 makes SQLiteOpenHelper run the upgrade path from 1 to 13 before
        // returning the database.
        SQLiteDatabase db = new DrugSearchDbHelper(app, file.getPath(), null, 13).getWritableDatabase();
        // Querying drug_search_history throws SQLiteException if the upgrade did not create it;
        // the cursor is closed right away because only its existence matters.
        db.query("drug_search_history", new String[]{"dsHistoryType"}, null, null, null, null, null).close();
        assertEquals(13, db.getVersion());
        db.close();
    }

    // a drug whose name holds a space is found by that name
    @Test
    public void aDrugNamedWithASpaceIsFoundByItsName() {
        PrefsStore.userConfig.edit().putBoolean("user_drug_vip", true).commit();
        // deepCopy leaves the seeded D1001 record unchanged; the copy gets its own id and English
        // names that contain a space.
        JsonObject drug = backend.server.store.find("drugs", "drugs", "detailId", "D1001").deepCopy();
        drug.addProperty("detailId", "D1099");
        drug.addProperty("trademarkName", "Norvasc");
        drug.addProperty("genericName", "Amlodipine Besylate");
        drug.addProperty("name", "Amlodipine Besylate");
        backend.server.store.list("drugs", "drugs").add(drug);
        View root = openContrast();

        ((EditText) root.findViewById(ResourceIds.search_key)).setText("Amlodipine Besylate");
        // The row label joins the trade name and the generic name with a hyphen, so the full
        // spaced name must have matched.
        TestBackend.await(() -> Screens.find(root, "Norvasc-Amlodipine Besylate") != null);
        assertNotNull(Screens.find(root, "Norvasc-Amlodipine Besylate"));
    }

    /** Types a name into the search box and taps the plus of the result row that shows label. */
    private static void pick(View root, String typed, String label) {
        ((EditText) root.findViewById(ResourceIds.search_key)).setText(typed);
        // Search results come from the backend, so the helper waits until the labelled row exists
        // before tapping.
        TestBackend.await(() -> Screens.find(root, label) != null);
        // The row found by its label supplies its own plus button, so the right drug is added even
        // when several rows show.
        Screens.row(root, label).findViewById(ResourceIds.add).performClick();
    }

    /** Compares two drugs as the contrast page opens the detail. */
    private void compare(String oneId, String twoId) {
        // Building the detail page with two ids records the pair in the history, in this
        // oneId-then-twoId order.
        WebView page = Robolectric.buildActivity(DrugContrastDetailActivity.class,
                new Intent(app, DrugContrastDetailActivity.class).putExtra("oneId", oneId).putExtra("twoId", twoId))
                .setup().get().findViewById(ResourceIds.webView);
        // Waiting until the page holds HTML lets each comparison finish loading before the next
        // one starts.
        TestBackend.await(() -> !Screens.html(page).isEmpty());
    }

    private View openContrast() {
        // A new activity is built on every call, so the history shown always reflects what is
        // stored now.
        View root = Robolectric.buildActivity(DrugContrastActivity.class, new Intent(app, DrugContrastActivity.class))
                .setup().get().getWindow().getDecorView();
        // The main looper is idled so work the page posts while starting, such as filling the
        // history list, runs before the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return root;
    }
}
