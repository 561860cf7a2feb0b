/*
 * Covers the guideline screens: the list with its department filter and paging, the search, and
 * the detail with its attachments, related items and collect button, all served from the
 * TestBackend store. setUp runs useAppInstance before every test, so the storage and database
 * helpers find an application object and a fresh database. Every test except the logged-out one
 * signs in as user 10001, and tests wait on adapter counts or shown texts before asserting. open,
 * row and texts are package-visible helpers. collected and findCollection read the server's
 * collections list to see what the detail screen stored.
 */
package cn.dorvebex.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.guideline.activity.GuidelineListActivity;
import cn.dorvebex.guideline.activity.GuidelineSearchActivity;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The guideline list with its filters, search, and the detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GuidelineBrowseTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void setUp() {
        // Runs before each test, so AppApplication.instance and the cleared UserDao are set anew
        // for every test.
        useAppInstance();
    }

    /**
     * The app's Application can't start here (the WeChat SDK jar fails bytecode verification); the storage
     * and database helpers read AppApplication.instance, so it is given one on the test's context; the
     * phone's storage is mounted (the database lives there). DataBaseContext keeps its UserDao for the
     * process: it is dropped so that each test opens its own database, not an earlier test's.
     */
    static void useAppInstance() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(DataBaseContext.class, "userDao", null);
        AppApplication app = new AppApplication();
        // Application.attach is called reflectively to give the new AppApplication the test
        // application as its base context. Without it the instance would have no context for its
        // storage or database helpers.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        AppApplication.instance = app;
    }

    @Test
    public void filterByDepartmentOpenDetailAndCollect() {
        backend.signIn("10001");
        GuidelineListActivity list = Robolectric.buildActivity(GuidelineListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ResourceIds.rv_list);
        // The unfiltered list shows seven rows. Picking the department at position 2 cuts it to
        // two rows and puts that department's name, 内分泌科, in the left filter.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 7);

        list.findViewById(ResourceIds.layout_left).performClick();
        RecyclerView departments = list.findViewById(ResourceIds.left_list);
        TestBackend.await(() -> departments.getAdapter().getItemCount() == 3);
        row(departments, 2).findViewById(ResourceIds.layout).performClick();
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("中国2型糖尿病防治指南（2023年版）", ((TextView) row(rows, 0).findViewById(ResourceIds.tv_title)).getText().toString());
        assertEquals("内分泌科", ((TextView) list.findViewById(ResourceIds.tv_left)).getText().toString());

        row(rows, 0).findViewById(ResourceIds.layout).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GuidelineDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail is built from the intent the row tap started, so it shows the tapped
        // guideline. The button reading 打开 is awaited as the sign its data has loaded.
        GuidelineDetailActivity detail = Robolectric.buildActivity(GuidelineDetailActivity.class, opened).setup().get();
        TextView open = detail.findViewById(ResourceIds.btn_open);
        TestBackend.await(() -> "打开".contentEquals(open.getText()));
        assertTrue(texts(detail.findViewById(ResourceIds.paging_list_view)).contains("中华医学会糖尿病学分会"));

        detail.findViewById(ResourceIds.ll_collect).performClick();
        // The collect tap should add a record for user 10001 and guideline 7003 to the server's
        // news collections list.
        TestBackend.await(() -> collected("10001", "7003"));
        assertTrue(collected("10001", "7003"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndLosesNoGuidelines() {
        // Twenty copies of guideline 7003, with ids 8001 to 8020, take the list past one page. The
        // first page shows 20 rows, and all 27 appear only after a second page loads.
        for (int i = 1; i <= 20; i++) {
            JsonObject guide = backend.server.store.find("guidelines", "guidelines", "id", "7003").deepCopy();
            guide.addProperty("id", 8000 + i);
            guide.addProperty("title", "示例指南" + i);
            backend.server.store.list("guidelines", "guidelines").add(guide);
        }
        backend.signIn("10001");
        GuidelineListActivity list = Robolectric.buildActivity(GuidelineListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ResourceIds.rv_list);
        SmartRefreshLayout refresh = list.findViewById(ResourceIds.srl_layout);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 20);

        // the network drops while the second page loads, then comes back and the user pulls up again
        System.setProperty(OkHttp3Utils.BACKEND_PROPERTY, "http://127.0.0.1:9");
        refresh.autoLoadMore();
        // Two seconds of main-looper time let the load-more callbacks run. awaitSettled is called
        // on the layout before the address is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.awaitSettled(refresh);
        System.setProperty(OkHttp3Utils.BACKEND_PROPERTY, backend.server.baseUrl());
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 27 = 20 rows from the first page + the 7 left on the second, so the failed attempt
        // neither lost nor repeated a row.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 27);
        assertEquals(27, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsByTitle() {
        backend.signIn("10001");
        GuidelineSearchActivity search = Robolectric.buildActivity(GuidelineSearchActivity.class).setup().get();
        ((EditText) search.findViewById(ResourceIds.et_content)).setText("ESC");
        search.findViewById(ResourceIds.tv_search).performClick();
        RecyclerView rows = search.findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        // The search for ESC matches two titles: the Chinese translation first, then the English
        // original.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2023 ESC心力衰竭指南（中文翻译版）", ((TextView) row(rows, 0).findViewById(ResourceIds.tv_title)).getText().toString());
        assertEquals("ESC Guidelines for the diagnosis and treatment of heart failure",
                ((TextView) row(rows, 1).findViewById(ResourceIds.tv_title)).getText().toString());
    }

    @Test
    public void detailShowsVersionsInterpretationsAndRelated() {
        backend.signIn("10001");
        // Guideline 7001's detail should show its interpretation, an earlier version and a related
        // guideline in the list header.
        GuidelineDetailActivity detail = open(7001);
        View header = detail.findViewById(ResourceIds.paging_list_view);
        // the related guideline has two attachments, so its row is named by the first file's name
        TestBackend.await(() -> texts(header).contains("《中国高血压防治指南（2024年修订版）》解读")
                && texts(header).contains("中国高血压防治指南（2018年修订版）") && texts(header).contains("ESC HF 2023"));
        assertTrue(texts(header).containsAll(java.util.Arrays.asList("《中国高血压防治指南（2024年修订版）》解读",
                "中国高血压防治指南（2018年修订版）", "ESC HF 2023")));
        // user 10001 bought guideline 7001: the server says download_flg "Y"
        assertEquals("VIP打开", ((TextView) detail.findViewById(ResourceIds.btn_open)).getText().toString());
    }

    @Test
    public void aGuidelineWhoseFilesAreNotPdfsIsNamedAndListedByTheWholeFileNames() {
        // guideline 7002's attachments are Word files
        com.google.gson.JsonArray files = backend.server.store.find("guidelines", "guidelines", "id", "7002").getAsJsonArray("web_file_list");
        // Both attachment URLs carry .docx names in their n parameter. The screens show the whole
        // decoded name with its extension, e.g. ESC%20HF%202023.docx becomes "ESC HF 2023.docx".
        files.get(0).getAsJsonObject().addProperty("url", "https://files.guides.example/guideline/attachment.ajax.php?id=7002&n=ESC%20HF%202023.docx&k=a");
        files.get(1).getAsJsonObject().addProperty("url", "https://files.guides.example/guideline/attachment.ajax.php?id=7002&n=Supplement.docx&k=b");
        backend.signIn("10001");
        // The renamed attachment must show on 7001's detail, through its related guideline, and on
        // 7002's own detail.
        View related = open(7001).findViewById(ResourceIds.paging_list_view);
        TestBackend.await(() -> texts(related).contains("ESC HF 2023.docx"));
        assertTrue(texts(related).contains("ESC HF 2023.docx"));

        View detail = open(7002).findViewById(ResourceIds.paging_list_view);
        TestBackend.await(() -> texts(detail).contains("ESC HF 2023.docx"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("ESC HF 2023.docx", "Supplement.docx")));
    }

    @Test
    public void loggedOutTapOnAGuidelineOpensTheLoginScreen() {
        GuidelineListActivity list = Robolectric.buildActivity(GuidelineListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ResourceIds.rv_list);
        // While signed out, the list still loads. Both a row tap and the right-hand image start
        // the login screen instead of their targets.
        TestBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).findViewById(ResourceIds.layout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(ResourceIds.img_right).performClick();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uncollectRemovesTheServersRecord() {
        backend.signIn("10001");
        GuidelineDetailActivity detail = open(7003);
        TestBackend.await(() -> "打开".contentEquals(((TextView) detail.findViewById(ResourceIds.btn_open)).getText()));
        detail.findViewById(ResourceIds.ll_collect).performClick();
        // the second tap uncollects once the screen shows the first one's answer (the filled icon)
        ImageView mark = detail.findViewById(ResourceIds.iv_mark);
        TestBackend.await(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == DrawableIds.learning_toolbar_collected);
        detail.findViewById(ResourceIds.ll_collect).performClick();
        TestBackend.await(() -> !collected("10001", "7003"));
        assertNull(findCollection("10001", "7003"));
    }

    /**
     * Builds the detail intent with the guideline id as a long extra and sub_type 1, then runs the
     * screen through setup.
     */
    static GuidelineDetailActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidelineDetailActivity.class);
        intent.putExtra("guideline_id", id);
        intent.putExtra("sub_type", 1);
        return Robolectric.buildActivity(GuidelineDetailActivity.class, intent).setup().get();
    }

    private boolean collected(String userId, String id) {
        return findCollection(userId, id) != null;
    }

    /**
     * Matches on both user_id and id, compared as strings, so another user's record for the same
     * guideline does not count. Returns the first match, or null when none is found.
     */
    private JsonElement findCollection(String userId, String id) {
        for (JsonElement c : backend.server.store.list("news", "collections")) {
            if (c.getAsJsonObject().get("user_id").getAsString().equals(userId)
                    && c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Lays the list out at a phone's size and returns the row view at position. */
    static View row(RecyclerView list, int position) {
        // RecyclerView creates row views only after layout, so the list is first measured and laid
        // out at 1080 by 6000 px. A position that does not fit that height gets no holder and
        // fails assertNotNull.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The texts a view shows, its list headers and rows laid out first. */
    static List<String> texts(View view) {
        // Width is fixed at 1080 and height may be at most 20000. Math.max keeps the laid-out
        // height at least 20000 px even when the content measures shorter, so lists inside get
        // room for their rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 20000));
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Any TextView subclass counts, such as a Button or EditText. Texts are trimmed, so
        // contains checks compare against bare titles.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // The walk is depth-first, parent before children and in child order, so the texts come
        // out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
