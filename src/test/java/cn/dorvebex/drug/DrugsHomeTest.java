package cn.dorvebex.drug;

import static cn.dorvebex.medkb.Screens.click;
import static cn.dorvebex.medkb.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16: the drug home as the home tab opens it: the category list and the drug-VIP state from the server, the H5 tools behind the login. */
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
        assertEquals("chem", drill.getStringExtra("cat"));
        assertEquals("H02", ((DrugsCategoryTree) drill.getSerializableExtra("data")).treeCode);

        // no drug VIP on the server: the purchase look, and the cached state says unpaid
        TextView vipTitle = activity.findViewById(ResourceIds.tv_vip_title);
        TestBackend.await(() -> "开通用药VIP,享用药特权".contentEquals(vipTitle.getText()));
        assertEquals("开通用药VIP,享用药特权", vipTitle.getText().toString());
        assertFalse(PrefsStore.userConfig.getBoolean("user_drug_vip", true));
        activity.findViewById(ResourceIds.tvVip).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(ResourceIds.tvInteract).performClick();
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickWebLoader.class.getName(), tool.getComponent().getClassName());
        assertTrue(((QuickBean) tool.getSerializableExtra("bean")).pageUrl.contains("/html/drug-interaction?type=1"));
    }

    @Test
    public void signedOutTheToolsAskForALogin() {
        DrugsHomeActivity activity = Robolectric.setupActivity(DrugsHomeActivity.class);
        activity.findViewById(ResourceIds.tvSpecialPopulations).performClick();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
