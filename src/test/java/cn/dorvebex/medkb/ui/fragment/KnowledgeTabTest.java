package cn.dorvebex.medkb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.knowledge.adapter.KnowledgeLetterAdapter;
import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.common.widget.IndexView;
import cn.dorvebex.medkb.knowledge.KnowledgeSearchRulesTest;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The 知识库 tab of the main screen: the department menu and a department's letter list from the
 * server, an entry tap opening the entry page, and the login gate in front of it.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTabTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private MainActivity main;

    /** The department page the 知识库 tab shows. */
    private static KnowledgeWikiListFragment shownList(KnowledgeFragment knowledge) {
        KnowledgeWikiListFragment list = null;
        for (Fragment f : knowledge.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                list = (KnowledgeWikiListFragment) f;
            }
        }
        return list;
    }

    private KnowledgeFragment knowledgeTab() {
        KnowledgeFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KnowledgeFragment) {
                tab = (KnowledgeFragment) f;
            }
        }
        return tab;
    }

    /** Opens the main screen and taps the 知识库 tab, once its seven departments are there. */
    private KnowledgeFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_zsk).performClick();
        KnowledgeFragment knowledge = knowledgeTab();
        TestBackend.await(() -> knowledge.titleList.getAdapter().getItemCount() == 7
                && knowledge.titleList.findViewHolderForAdapterPosition(1) != null);
        assertEquals(7, knowledge.titleList.getAdapter().getItemCount());
        return knowledge;
    }

    /** Taps 展开, which lays every department out in a grid, and the department named. */
    private static void tapDepartment(KnowledgeFragment knowledge, String department) {
        knowledge.layoutButton.performClick();
        TestBackend.await(() -> knowledge.titleList.findViewHolderForAdapterPosition(6) != null);
        int position = -1;
        for (int i = 0; i < 7; i++) {
            View item = knowledge.titleList.findViewHolderForAdapterPosition(i).itemView;
            if (department.equals(((android.widget.TextView) item.findViewById(ResourceIds.tv_name)).getText().toString())) {
                position = i;
            }
        }
        assertTrue(department, position >= 0);
        knowledge.titleList.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the 知识库 tab, taps the department named, and taps the entry named. */
    private void tapEntry(String department, String entry) {
        KnowledgeFragment knowledge = openTab();
        tapDepartment(knowledge, department);

        ExpandableListView letters = shownList(knowledge).letterList;
        TestBackend.await(() -> letters.getExpandableListAdapter().getGroupCount() > 0);
        KnowledgeLetterAdapter adapter = (KnowledgeLetterAdapter) letters.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            KnowledgeLetterBean.DataBean group = (KnowledgeLetterBean.DataBean) adapter.getGroup(g);
            for (int e = 0; e < group.getList().size(); e++) {
                if (group.getList().get(e).getWiki_name().equals(entry)) {
                    // The row of entries under a letter is a nested list; its e-th row holds the entry's title.
                    ExpandableListView row = (ExpandableListView) adapter.getChildView(g, 0, true, null, letters);
                    View entryRow = row.getExpandableListAdapter().getGroupView(e, false, null, row);
                    entryRow.findViewById(ResourceIds.tv_title).performClick();
                    return;
                }
            }
        }
        throw new AssertionError(entry + " is not in the letter list");
    }

    @Test
    public void aSignedInUserOpensAnEntryFromADepartmentsLetterList() {
        backend.signIn("10001");
        tapEntry("心血管内科", "冠心病");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickWebLoader.class.getName(), started.getComponent().getClassName());
        assertTrue(((QuickBean) started.getSerializableExtra("bean")).pageUrl.contains("/html/entry?id=102"));
    }

    @Test
    public void anEntryAsksALoggedOutUserToLogInFirst() {
        tapEntry("神经内科", "脑梗死");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("KnowledgeFragment", started.getStringExtra("login_from"));
    }

    // 疾病分类 on the 全部 page, which loads no specialties ahead, lists the entries by specialty; back on
    // the page from another department, the letters show again and a pull keeps them
    @Test
    public void theClassifyButtonOnTheAllPageShowsTheSpecialties() {
        KnowledgeFragment knowledge = openTab();
        KnowledgeWikiListFragment list = shownList(knowledge);
        TestBackend.await(() -> list.letterList.getExpandableListAdapter().getGroupCount() > 0);
        Screens.touch(list.getView(), "疾病分类");
        TestBackend.await(() -> list.specialtyList.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.specialtyList.getVisibility());
        assertEquals(View.GONE, list.letterList.getVisibility());

        tapDepartment(knowledge, "肿瘤科");
        tapDepartment(knowledge, "全部");
        assertEquals(View.VISIBLE, list.letterList.getVisibility());
        SmartRefreshLayout refresh = list.getView().findViewById(ResourceIds.srl_layout);
        refresh.autoRefresh();
        TestBackend.awaitSettled(refresh);
        assertEquals(View.VISIBLE, list.letterList.getVisibility());
    }

    // the home page's 心血管 shortcut opens that department, with its own letters in the side index
    @Test
    public void aHomeShortcutOpensTheDepartmentWithItsOwnIndexLetters() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_xxg).performClick();
        KnowledgeFragment knowledge = knowledgeTab();
        TestBackend.await(() -> shownList(knowledge) != null
                && shownList(knowledge).letterList.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListView letters = shownList(knowledge).letterList;
        long loaded = System.currentTimeMillis() + 500;   // the hidden 全部 page's letters arrive too
        TestBackend.await(() -> System.currentTimeMillis() > loaded);

        List<String> titles = new ArrayList<>();
        for (int g = 0; g < letters.getExpandableListAdapter().getGroupCount(); g++) {
            titles.add(((KnowledgeLetterBean.DataBean) letters.getExpandableListAdapter().getGroup(g)).getName());
        }
        assertEquals(titles, IndexView.words);
    }
}
