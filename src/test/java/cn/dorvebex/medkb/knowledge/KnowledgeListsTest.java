/*
 * Exercises KnowledgePresenter and KnowledgeDetailSkipListPresenter through anonymous views that
 * only store the bean they are given in a field. Each check clears the field, starts a load, and
 * waits with TestBackend.await until the field is non-null again. showMessage and onRequestFailed
 * throw, so any failure the presenter reports fails the test. Callbacks the tests do not use have
 * empty bodies.
 */
package cn.dorvebex.medkb.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.knowledge.bean.AllGuideBean;
import cn.dorvebex.medkb.knowledge.bean.AllNewsBean;
import cn.dorvebex.medkb.knowledge.bean.DetailCaseBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeDetailSkipListPresenter;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgePresenter;
import cn.dorvebex.medkb.search.bean.SearchDrugBean;
import cn.dorvebex.medkb.ui.bean.HomeSearchHintBean;
import views.KnowledgeDetailSkipListView;
import views.KnowledgeView;

/**
 * The lists the knowledge tab and an entry's related lists rest on, through the app's presenters: a
 * department's entries by letter or by specialty (id 0, the "全部" page, is every department), and what
 * relates to an entry, by category and page.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeListsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The view callbacks write these fields and the await lambdas read them; a load must start
     * with its field at null, or await would pass on a stale bean.
     */
    private KnowledgeLetterBean letters;
    private KnowledgeSpecialtyBean specialties;
    private AllNewsBean news;
    private AllGuideBean guides;

    /**
     * Only letters and specialties are recorded; the wiki list and the search hint are never
     * loaded here, so their callbacks do nothing.
     */
    private final KnowledgeView view = new KnowledgeView() {
        @Override
        public void showLetters(KnowledgeLetterBean bean) {
            letters = bean;
        }

        @Override
        public void showSpecialties(KnowledgeSpecialtyBean bean) {
            specialties = bean;
        }

        @Override
        public void showWikiList(KnowledgeWikeBean bean) {
        }

        @Override
        public void showSearchHint(HomeSearchHintBean bean) {
        }

        @Override
        public void showMessage(String msg) {
            throw new AssertionError(msg);
        }
    };

    /**
     * Guides and news are recorded separately so that two loads can run at once and both can be
     * awaited.
     */
    private final KnowledgeDetailSkipListView related = new KnowledgeDetailSkipListView() {
        @Override
        public void onRelatedCasesLoaded(DetailCaseBean bean) {
        }

        @Override
        public void onRelatedDrugsLoaded(SearchDrugBean bean) {
        }

        @Override
        public void onRelatedGuidesLoaded(AllGuideBean bean) {
            guides = bean;
        }

        @Override
        public void onRelatedNewsLoaded(AllNewsBean bean) {
            news = bean;
        }

        @Override
        public void onRequestFailed(String msg) {
            throw new AssertionError(msg);
        }
    };

    /**
     * Loads page 1 for the department and flattens the response, keeping its order, into
     * "letter:name" strings such as "B:病态窦房结综合征".
     */
    private List<String> letters(int deptId) {
        letters = null;
        new KnowledgePresenter(view).loadKnowledgeLetters(deptId, 1);
        TestBackend.await(() -> letters != null);
        List<String> out = new ArrayList<>();
        for (KnowledgeLetterBean.DataBean group : letters.getData()) {
            for (KnowledgeLetterBean.DataBean.ListBean entry : group.getList()) {
                out.add(group.getName() + ":" + entry.getWiki_name());
            }
        }
        return out;
    }

    @Test
    public void aDepartmentsEntriesComeByLetterOrBySpecialtyAndTheAllPageHasEveryDepartment() {
        // The list compares in order, so it fixes both the order of the letter groups and the
        // order inside G (高血压 before 冠心病).
        assertEquals(List.of("B:病态窦房结综合征", "G:高血压", "G:冠心病", "X:心房颤动"), letters(2));
        // Department 0 yields six entries gathered from every department.
        assertEquals(6, letters(0).size());

        // The first group's first entry carries its own nested special_wiki_list; 高血压急症 is
        // expected at index 1 of it.
        new KnowledgePresenter(view).loadKnowledgeSpecialties(2, 2);
        TestBackend.await(() -> specialties != null);
        KnowledgeSpecialtyBean.DataBean common = specialties.getData().get(0);
        assertEquals("常见病", common.getGroup_name());
        assertEquals("高血压", common.getList().get(0).getWiki_name());
        assertEquals("高血压急症", common.getList().get(0).getSpecial_wiki_list().get(1).getWiki_name());
    }

    @Test
    public void relatedContentComesByCategoryAndPage() {
        // Both presenters load at the same time, and the await below waits until both fields are
        // set.
        new KnowledgeDetailSkipListPresenter(related).loadRelatedNews("高血压", "research", 0);
        new KnowledgeDetailSkipListPresenter(related).loadRelatedGuides("高血压", "guide", 0);
        TestBackend.await(() -> news != null && guides != null);
        assertEquals(2, news.getData().size());
        assertEquals("高血压研究进展", news.getData().get(0).getTitle());
        assertEquals("中华医学会", guides.getData().get(0).getPublisher());

        // Clearing news first makes the await below wait for the page-1 response instead of
        // passing on page 0's bean.
        news = null;
        new KnowledgeDetailSkipListPresenter(related).loadRelatedNews("高血压", "research", 1);
        TestBackend.await(() -> news != null);
        // Page 1 is empty because both research items fit on page 0.
        assertTrue(news.getData().isEmpty());
    }
}
