package cn.dorvebex.medkb.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.res.ResourceIds;
import com.quick.jsbridge.bean.QuickBean;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.knowledge.KnowledgeSearchRulesTest;

/**
 * Knowledge search as a user runs it: choose a department, type, search, read the results and open
 * one; the search is then in that department's history and in no other.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeAssignSearchTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private static RecyclerView list(KnowledgeAssignSearchActivity screen, int id, int count) {
        TestBackend.await(() -> {
            RecyclerView view = screen.findViewById(id);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() == count
                    && (count == 0 || view.findViewHolderForAdapterPosition(count - 1) != null);
        });
        RecyclerView view = screen.findViewById(id);
        assertEquals(count, view.getAdapter().getItemCount());
        return view;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aSearchInADepartmentShowsItsResultsAndStaysInThatDepartmentsHistory() {
        backend.signIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeAssignSearchActivity.class);
        intent.putExtra("hintData", "搜索疾病");
        ActivityController<KnowledgeAssignSearchActivity> controller = Robolectric.buildActivity(KnowledgeAssignSearchActivity.class, intent).setup();
        KnowledgeAssignSearchActivity screen = controller.get();

        RecyclerView departments = list(screen, ResourceIds.rv_assign_list, 6);
        assertEquals("心血管内科", text(departments, 1, ResourceIds.tv_title));
        Screens.touch(departments, "心血管内科");
        assertEquals("搜索心血管内科", screen.searchEdit.getHint().toString());

        screen.searchEdit.setText("高血压");
        screen.findViewById(ResourceIds.tv_search).performClick();
        RecyclerView results = list(screen, ResourceIds.rv_list, 1);
        assertEquals("#心血管内科", text(results, 0, ResourceIds.tv_keshi));
        Screens.touch(results, "高血压");
        QuickBean entry = (QuickBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("bean");
        assertTrue(entry.pageUrl, entry.pageUrl.contains("/html/entry?id=101"));
        // The fourth tab of the entry, the editors' recommendation, shows it.
        Screens.click(results, "医知源编委会推荐");
        TextView recommendation = results.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.tv_tuijian);
        assertTrue(recommendation.isShown() && recommendation.getText().toString().startsWith("首诊测量双上肢血压"));

        // Emptying the box goes back to the history page, which starts with no department chosen.
        screen.searchEdit.setText("");
        list(screen, ResourceIds.rv_history_list, 0);
        departments = list(screen, ResourceIds.rv_assign_list, 6);
        Screens.touch(departments, "心血管内科");
        RecyclerView history = list(screen, ResourceIds.rv_history_list, 1);
        assertEquals("高血压", text(history, 0, ResourceIds.tv_title));

        // The keyboard's search key searches the chosen department as 搜索 does: 病 is also in 消化科's entries.
        screen.searchEdit.requestFocus();
        screen.searchEdit.setText("病");
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = list(screen, ResourceIds.rv_list, 1);
        assertEquals("#心血管内科", text(results, 0, ResourceIds.tv_keshi));

        // Turning the device recreates the screen, and the system recreates the results page with it.
        controller.recreate();
        assertEquals("病", controller.get().searchEdit.getText().toString());
    }
}
