/*
 * Exercises the drug home screen in four tests that share the TestBackend rule. The first is a
 * signed-in walk through a category drill-down, the drug-VIP state, a tool page, the tabs, and a
 * pull that shows a category added to the server store. The second is a raw touch sequence that
 * moves the pull header's tip between its release and pull-down texts. The third keeps a pager
 * page across a stop and restart, and the fourth is a signed-out tool tap that starts the login
 * screen. Views are found by the text passed to Screens, and each navigation is read back from the
 * next started activity.
 */
package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.click;
import static cn.dorvebex.medkb.Screens.find;
import static cn.dorvebex.medkb.Screens.pull;
import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.drug.activity.DrugsCatLevelActivity;
import cn.dorvebex.drug.activity.DrugsHomeActivity;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The drug home as the home tab opens it: the category list and the drug-VIP state from the server, the tabs,
 * the H5 tools behind the login, a pull that refreshes the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugsHomeTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void categoryOpensItsDrillDownAndAToolOpensItsPage() {
        backend.signIn("10001");
        DrugsHomeActivity activity = Robolectric.setupActivity(DrugsHomeActivity.class);
        View root = activity.getWindow().getDecorView();

        TestBackend.await(() -> find(root, "心血管系统药物") != null);
        click(root, "心血管系统药物");
        Intent drill = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugsCatLevelActivity.class.getName(), drill.getComponent().getClassName());
        // The drill-down receives the kind "chem" and the tapped category, whose treeCode is H02.
        assertEquals("chem", drill.getStringExtra("cat"));
        assertEquals("H02", ((DrugsCategoryTree) drill.getSerializableExtra("data")).treeCode);

        // no drug VIP on the server: the purchase look, and the cached state says unpaid
        TextView vipTitle = activity.findViewById(ResourceIds.tv_vip_title);
        TestBackend.await(() -> "开通用药VIP,享用药特权".contentEquals(vipTitle.getText()));
        assertEquals("开通用药VIP,享用药特权", vipTitle.getText().toString());
        // The default of true makes this fail unless the screen actually stored false for the
        // unpaid state.
        assertFalse(PrefsStore.userConfig.getBoolean("user_drug_vip", true));
        activity.findViewById(ResourceIds.tvVip).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tool page opens here because the user is signed in. It is shown by QuickWebLoader,
        // with the URL in a QuickBean.
        touch(root, "相互作用");
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickWebLoader.class.getName(), tool.getComponent().getClassName());
        assertTrue(((QuickBean) tool.getSerializableExtra("bean")).pageUrl.contains("/html/drug-interaction?type=1"));

        // the tabs: 用药须知 hides the 西药/中药 row, 药品说明书 brings it back, 中药 turns the page
        ViewPager pager = activity.findViewById(ResourceIds.view_pager);
        touch(root, "用药须知");
        // 用药须知 is pager page 2; the 西药 and 中药 lists are pages 0 and 1.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.layout_instructions).getVisibility());
        touch(root, "药品说明书");
        assertEquals(0, pager.getCurrentItem());
        touch(root, "中药");
        assertEquals(1, pager.getCurrentItem());
        touch(root, "西药");

        // a category added on the server shows after a pull on the home
        JsonObject added = new JsonObject();
        added.addProperty("parent", "H");
        added.addProperty("treeCode", "H03");
        // The new record gives the name under both catagoryName and treeName, with parent H
        // placing it among the top categories. leftNode false marks it as not a leaf.
        added.addProperty("catagoryName", "消化系统药物");
        added.addProperty("treeName", "消化系统药物");
        added.addProperty("leftNode", false);
        backend.server.store.list("drugs", "categories").add(added);
        // The pull starts on the view showing 相互作用, which sits inside the home's pull-to-refresh
        // area.
        pull(find(root, "相互作用"));
        TestBackend.await(() -> find(root, "消化系统药物") != null);
        assertTrue(find(root, "消化系统药物") != null);
    }

    @Test
    public void aHeldPullPastTheRefreshLineAsksForAReleaseAndBackAboveItForAPull() {
        DrugsHomeActivity activity = Robolectric.setupActivity(DrugsHomeActivity.class);
        View content = find(activity.getWindow().getDecorView(), "相互作用");
        TextView tips = activity.findViewById(ResourceIds.head_tipsTextView);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The gesture starts at the centre of the 相互作用 view in window coordinates. It is
        // dispatched to the root view so it travels the normal touch path.
        float x = at[0] + content.getWidth() / 2f;
        float y = at[1] + content.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = content.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Thirty moves, 10 ms apart and 20 px each, drag the finger 600 px down. That is past the
        // refresh line, so the tip reads release-to-refresh.
        for (int i = 1; i <= 30; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + 20 * i, 0));
        }
        assertEquals(activity.getString(in.srain.cube.views.ptr.R.string.cube_ptr_release_to_refresh), tips.getText().toString());
        // The finger stays down with no ACTION_UP while the reverse moves bring it back to its
        // start at time now + 600. Above the line again, the tip returns to the pull-down text.
        for (int i = 29; i >= 0; i--) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 600 - i * 10, MotionEvent.ACTION_MOVE, x, y + 20 * i, 0));
        }
        assertEquals(activity.getString(in.srain.cube.views.ptr.R.string.cube_ptr_pull_down), tips.getText().toString());
    }

    @Test
    public void theHerbalPageASwipeTurnedToStaysAfterLeavingAndComingBack() {
        ActivityController<DrugsHomeActivity> home = Robolectric.buildActivity(DrugsHomeActivity.class).setup();
        ViewPager pager = home.get().findViewById(ResourceIds.view_pager);
        // a swipe from 西药 ends by turning the pager to 中药
        pager.setCurrentItem(1);
        // Runs the full pause, stop, restart, start and resume cycle. Page 1 must still be current
        // afterwards.
        home.pause().stop().restart().start().resume();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void signedOutTheToolsAskForALogin() {
        // There is no signIn here, so the 特殊人群 tool must start the login screen rather than its
        // page.
        DrugsHomeActivity activity = Robolectric.setupActivity(DrugsHomeActivity.class);
        touch(activity.getWindow().getDecorView(), "特殊人群");
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
