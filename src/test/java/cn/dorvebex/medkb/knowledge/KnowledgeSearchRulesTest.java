/*
 * Runs knowledge search and search history through their presenters against the backend. The
 * search and history helpers reset their field, start a load and await the bean, so each call
 * returns a fresh response. onRequestFailed throws in both views. History is only written for a
 * signed-in user, and the tests call backend.signIn before building any history.
 */
package cn.dorvebex.medkb.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeDelHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchHistoryBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeSearchHistoryPresenter;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeSearchResultPresenter;
import views.KnowledgeSearchHistoryView;
import views.KnowledgeSearchResultView;

/**
 * The rules knowledge search rests on, through the app's presenters and the backend replacement: results
 * filtered by keyword and department, history kept per user and per department, and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSearchRulesTest {


    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The view callbacks set these fields; the helpers null them before each load so that await
     * sees the new response.
     */
    private KnowledgeSearchResultBean result;
    private KnowledgeSearchHistoryBean history;
    private KnowledgeDelHistoryBean deleted;

    private final KnowledgeSearchResultView resultView = new KnowledgeSearchResultView() {
        @Override
        public void onSearchResultLoaded(KnowledgeSearchResultBean bean) {
            result = bean;
        }

        @Override
        public void onRequestFailed(String msg) {
            throw new AssertionError(msg);
        }
    };

    private final KnowledgeSearchHistoryView historyView = new KnowledgeSearchHistoryView() {
        @Override
        public void onSearchHistoryLoaded(KnowledgeSearchHistoryBean bean) {
            history = bean;
        }

        @Override
        public void onWikiMenuLoaded(KnowledgeWikeBean bean) {
        }

        @Override
        public void onSearchHistoryDeleted(KnowledgeDelHistoryBean bean) {
            deleted = bean;
        }

        @Override
        public void onRequestFailed(String msg) {
            throw new AssertionError(msg);
        }
    };

    /**
     * Returns the bean for one department and keyword; department 0 searches every department.
     */
    private KnowledgeSearchResultBean search(int deptId, String keyword) {
        result = null;
        new KnowledgeSearchResultPresenter(resultView).searchKnowledge(deptId, keyword);
        TestBackend.await(() -> result != null);
        assertNotNull(result);
        return result;
    }

    /**
     * Returns the history keywords for a department, in the order the server sends them; the full
     * bean is also left in the history field.
     */
    private List<String> history(int deptId) {
        history = null;
        new KnowledgeSearchHistoryPresenter(historyView).loadSearchHistory(deptId);
        TestBackend.await(() -> history != null);
        List<String> keys = new ArrayList<>();
        for (KnowledgeSearchHistoryBean.DataBean item : history.getData()) {
            keys.add(item.getSearch_key());
        }
        return keys;
    }

    @Test
    public void resultsMatchTheKeywordWithinTheChosenDepartment() {
        // One group comes back, typed by department; its first match carries an associated entry
        // and diagnosis content.
        KnowledgeSearchResultBean all = search(0, "高血压");
        assertEquals(1, all.getData().size());
        KnowledgeSearchResultBean.DataBeanX group = all.getData().get(0);
        assertEquals("心血管内科", group.getType());
        assertEquals("高血压", group.getList().get(0).getMatch_wiki_name());
        assertEquals("难治性高血压", group.getList().get(0).getAssociate_wiki().get(0).getWiki_name());
        assertEquals("诊断标准", group.getList().get(0).getData().getDiagnosis().get(0).getContent());

        // In department 5, 高血压 matches nothing, but 脑梗 matches 脑梗死.
        assertTrue(search(5, "高血压").getData().isEmpty());
        assertEquals("脑梗死", search(5, "脑梗").getData().get(0).getList().get(0).getMatch_wiki_name());
    }

    @Test
    public void historyIsKeptPerDepartmentForTheSignedInUserOnly() {
        search(2, "高血压");
        // No one is signed in yet, so this search must not leave a history row.
        assertTrue("a logged-out search is not stored", history(2).isEmpty());

        backend.signIn("10001");
        search(2, "冠心病");
        search(2, "高血压");
        search(5, "脑梗");
        // The searches in department 2 go 冠心病, 高血压, 冠心病, so with newest first and no repeats its
        // history is [冠心病, 高血压]; 脑梗 is kept only under department 5.
        search(2, "冠心病");
        assertEquals(List.of("冠心病", "高血压"), history(2));
        assertEquals(List.of("脑梗"), history(5));
        assertTrue(history(3).isEmpty());

        // Signing in as another user shows none of user 10001's rows.
        backend.signIn("10002");
        assertTrue("another user's history stays theirs", history(2).isEmpty());
    }

    @Test
    public void deletingRemovesOneSearchOrAllOfThem() {
        backend.signIn("10001");
        search(2, "冠心病");
        search(2, "高血压");
        search(5, "脑梗");
        history(2);
        // The first row is the newest, 高血压, because it was searched after 冠心病 in department 2.
        int first = history.getData().get(0).getId();

        new KnowledgeSearchHistoryPresenter(historyView).deleteSearchHistory(first);
        TestBackend.await(() -> deleted != null);
        // The response data is the number of rows removed, here 1, which leaves only 冠心病.
        assertEquals(1, deleted.getData());
        assertEquals(List.of("冠心病"), history(2));

        deleted = null;
        // Id 0 removes all of the user's remaining rows in every department: 冠心病 in 2 and 脑梗 in 5,
        // so the count is 2.
        new KnowledgeSearchHistoryPresenter(historyView).deleteSearchHistory(0);
        TestBackend.await(() -> deleted != null);
        assertEquals(2, deleted.getData());
        assertTrue(history(2).isEmpty());
        assertTrue(history(5).isEmpty());
    }
}
