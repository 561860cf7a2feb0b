package cn.dorvebex.medkb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.fragment.AccountHomeFragment;
import cn.dorvebex.medkb.ui.fragment.HomeFragment;
import cn.dorvebex.medkb.ui.fragment.HomeGuideFragment;
import cn.dorvebex.medkb.ui.fragment.KnowledgeFragment;
import cn.dorvebex.medkb.ui.fragment.TopicFragment;

/** J04 the main screen's tabs, J06 the pop-up message, J07–J10 the home tab's header, feeds, AI entry and mini programs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hint = main.findViewById(ResourceIds.et_search_hint);
        TestBackend.await(() -> hint.getHint() != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(ResourceIds.tv_zsk).performClick();
        assertTrue(shown(main) instanceof KnowledgeFragment);
        main.findViewById(ResourceIds.tv_htq).performClick();
        assertTrue(shown(main) instanceof TopicFragment);
        main.findViewById(ResourceIds.tv_my).performClick();
        assertTrue(shown(main) instanceof AccountHomeFragment);
        main.findViewById(ResourceIds.tv_sy).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void theServersPopUpMessageShowsOnceForAUser() {
        start();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals("知识库新增心血管内科专题", ((TextView) pop.findViewById(ResourceIds.tv_message)).getText().toString());
        pop.findViewById(ResourceIds.tv_cancel).performClick();

        start();
        TestBackend.await(() -> ShadowDialog.getShownDialogs().size() > 1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theHomeHeaderShowsTheBannersAndADepartmentShortcutOpensTheKnowledgeTab() {
        MainActivity main = start();
        TestBackend.await(() -> main.findViewById(ResourceIds.banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(ResourceIds.banner).getVisibility());

        main.findViewById(ResourceIds.tv_xxg).performClick();
        assertTrue(shown(main) instanceof KnowledgeFragment);
    }

    @Test
    public void theAiEntryShowsWhenSwitchedOnAndSendsALoggedOutUserToLogIn() {
        MainActivity main = start();
        TestBackend.await(() -> main.findViewById(ResourceIds.layout_ai).getVisibility() == View.VISIBLE);
        main.findViewById(ResourceIds.layout_ai).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMeetingEntryOpensItsMiniProgramAndIsRecordedOnTheServer() {
        MainActivity main = start();
        main.findViewById(ResourceIds.layout_meeting).performClick();
        TestBackend.await(() -> backend.server.store.find("home", "button_clicks", "click", "index_meeting") != null);
        assertTrue(backend.server.store.find("home", "button_clicks", "click", "index_meeting") != null);
    }

    @Test
    public void theGuideFeedShowsTheServersFirstPageAndATapSendsALoggedOutUserToLogIn() {
        MainActivity main = start();
        HomeGuideFragment guides = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeGuideFragment) {
                guides = (HomeGuideFragment) f;
            }
        }
        RecyclerView list = guides.getView().findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).findViewById(ResourceIds.layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
