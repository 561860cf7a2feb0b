/*
 * Opens a drug's review screen for a drug record with a chosen route and reads the HTML given to
 * its WebView. The route decides the sections: an oral route gives interactions and food taboos
 * but no compatibility, while an intravenous drip adds compatibility. Taps inside the page reach
 * the activity through the JavaScript interface registered as "drugListener", which the tests call
 * directly. Each call starts a web page whose URL, carried in a QuickBean under "bean", names the
 * record shown. open builds the starting intent, and openedUrl reads back the URL of the page
 * started last.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.DrugReviewActivity;
import cn.dorvebex.drug.model.BaseDrugNet;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import com.quick.jsbridge.bean.QuickBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A drug's review page (interactions, compatibility, food taboos) and the detail pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrugReviewTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOralDrugShowsItsInteractionsAndFoodTaboosAndOpensTheirDetails() {
        DrugReviewActivity activity = open("口服");
        WebView page = activity.findViewById(ResourceIds.wv_content);
        TestBackend.await(() -> !Screens.html(page).isEmpty());
        String html = Screens.html(page);
        assertTrue(html.contains("共1组，查看更多相互作用"));
        assertTrue(html.contains("注意: 苯磺酸氨氯地平片-缬沙坦胶囊"));
        assertTrue(html.contains("不宜合用: 西柚汁-氨氯地平"));
        // oral drugs have no compatibility section
        assertFalse(html.contains("配伍禁忌"));

        // The bridge object comes from the WebView's shadow. Its methods run as the page's script
        // would call them, without executing any JavaScript.
        DrugReviewActivity.DrugJsBridge bridge =
                (DrugReviewActivity.DrugJsBridge) shadowOf(page).getJavascriptInterface("drugListener");
        bridge.zuoyongClick1("相互作用", 0);
        // The first interaction group's detail URL lists the ids of both drugs in the pair,
        // comma-separated: D1001 is the opened drug and D1002 its partner.
        assertTrue(openedUrl(activity).contains("drugCheck/effectCheckDetail?strIds=D1001,D1002"));
        bridge.yaoShiClick("T901");
        assertTrue(openedUrl(activity).contains("drugCheck/drugFoodDetail?drugFoodTabooId=T901"));
    }

    @Test
    public void anInjectedDrugAlsoShowsItsCompatibilityByTheRecordItOpens() {
        DrugReviewActivity activity = open("静脉滴注");
        WebView page = activity.findViewById(ResourceIds.wv_content);
        TestBackend.await(() -> !Screens.html(page).isEmpty());
        String html = Screens.html(page);
        assertTrue(html.contains("共1组，查看更多配伍禁忌"));
        assertTrue(html.contains("可配: 溶媒-氯化钠注射液"));

        ((DrugReviewActivity.DrugJsBridge) shadowOf(page).getJavascriptInterface("drugListener"))
                .zuoyongClick2("配伍禁忌", 0);
        // The compatibility detail is opened by the record's own id, C801, not by drug ids.
        assertTrue(openedUrl(activity).contains("patibilityCheckDetail?patibilityId=C801"));
    }

    /** The review as a drug's page starts it: the drug under "drugBean", its general id under "generalId". */
    private DrugReviewActivity open(String routes) {
        // Only detailId, genericName and routes are set. The routes string is the one thing that
        // differs between the two tests.
        BaseDrugNet drug = new BaseDrugNet();
        drug.detailId = "D1001";
        drug.genericName = "苯磺酸氨氯地平片";
        drug.routes = routes;
        Intent intent = new Intent(app, DrugReviewActivity.class).putExtra("drugBean", drug).putExtra("generalId", "G1001");
        return Robolectric.buildActivity(DrugReviewActivity.class, intent).setup().get();
    }

    private static String openedUrl(DrugReviewActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started screen receives its page as a Serializable QuickBean under "bean", and
        // pageUrl is read from it.
        return ((QuickBean) next.getSerializableExtra("bean")).pageUrl;
    }
}
