/*
 * Drives the VIP centre and its neighbouring screens with user 10001 signed in: the knowledge
 * tab's packages, a purchase through PaymentActivity that fails, the remaining-time text for a
 * seeded paid VIP, the drug-contrast upsell, the redeem entry and the buying records. Server state
 * lives in backend.server.store lists. It is seeded before each screen is built, because screens
 * load at setup, and read afterwards to check effects. An activity started for a result is
 * completed by hand: the test builds the started PaymentActivity and feeds its result code and
 * intent back through ShadowActivity.receiveResult.
 */
package cn.dorvebex.medkb.account;

import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;
import cn.dorvebex.drug.activity.DrugContrastActivity;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.GoodsBuyRecordActivity;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import cn.dorvebex.medkb.account.fragment.GoodsBuyUniteVipFragment;
import cn.dorvebex.medkb.account.fragment.KnowledgeVipFragment;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/** The VIP centre from the 我的 tab: packages, the payment stand-in, the state and its expiry warning, buying records. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

    /**
     * A fresh backend per test; its store holds the orders, VIP records and users the screens
     * read.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Returns the first attached fragment that is an instance of kind, or null if there is none.
     * Matching by class avoids depending on the pager's fragment order.
     */
    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        return null;
    }

    /**
     * Builds a new centre on every call and moves the pager to position 1, the knowledge tab. A
     * second call therefore gives a new screen that reads the server again.
     */
    private VipCenterActivity openKnowledgeTab() {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        ((ViewPager) vip.findViewById(ResourceIds.view_pager)).setCurrentItem(1);
        return vip;
    }

    // The 我的 tab's VIP row opens the centre; the knowledge VIP's packages show, buying one goes to the
    // payment stand-in, which answers "fail": the order stays unpaid and the user is no VIP
    @Test
    public void buyingAKnowledgeVipLeavesTheUserUnpaid() {
        backend.signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_my).performClick();
        main.findViewById(ResourceIds.layout_vip).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), open.getComponent().getClassName());

        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class, open).setup().get();
        ((ViewPager) vip.findViewById(ResourceIds.view_pager)).setCurrentItem(1);
        TextView state = vip.findViewById(ResourceIds.tv_vip_timeRemaining);
        // The state text arrives asynchronously; the prefix is the not-yet-a-member text.
        TestBackend.await(() -> state.getText().toString().startsWith("您还未开通会员"));
        View tab = page(vip, KnowledgeVipFragment.class).getView();
        RecyclerView prices = tab.findViewById(ResourceIds.rv_list);
        // Waits until both packages are listed, so textSum is read only after the load has filled
        // it.
        TestBackend.await(() -> prices.getAdapter().getItemCount() == 2);
        assertEquals("298", ((TextView) tab.findViewById(ResourceIds.textSum)).getText().toString());

        ShadowActivity shadow = shadowOf(vip);
        // the starts recorded so far (the centre itself) are not the payment's
        while (shadow.getNextStartedActivityForResult() != null) ;
        tab.findViewById(ResourceIds.tv_buy).performClick();
        // peek leaves the entry queued, and the get below then takes it.
        TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Building PaymentActivity runs it to its result. receiveResult then hands that code and
        // intent to the centre as a real return would.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadow.receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(vip.isFinishing());
        // The first stored order must name good_id "101" and stay unpaid, and no VIP record may
        // have been written.
        JsonObject order = backend.server.store.list("mine", "orders").get(0).getAsJsonObject();
        assertEquals("101", order.get("good_id").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(0, backend.server.store.list("mine", "vip").size());
    }

    // the knowledge tab warns in the last 7 days before the end, else shows the end date
    @Test
    public void aPaidVipSeesItsEndOrTheWarningBeforeIt() {
        backend.signIn("10001");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject paid = new JsonObject();
        paid.addProperty("user_id", "10001");
        paid.addProperty("kind", "medkb");
        // 60L × 86,400,000 ms is 60 days, about 5.18e9 ms. The long operand keeps the product from
        // overflowing int, whose limit is about 2.15e9.
        String end = format.format(new Date(System.currentTimeMillis() + 60L * 86400_000));
        paid.addProperty("end_time", end);
        backend.server.store.list("mine", "vip").add(paid);

        TextView state = openKnowledgeTab().findViewById(ResourceIds.tv_vip_timeRemaining);
        TestBackend.await(() -> state.getText().toString().startsWith("您的会员权益有效期至"));
        // split(" ")[0] keeps only the yyyy-MM-dd part, since the screen shows the date alone.
        assertEquals("您的会员权益有效期至" + end.split(" ")[0], state.getText().toString());

        // The new end is 3 × 86,400,000 + 7,200,000 ms ahead, that is 3 days and 2 hours; the
        // second screen opened below reads it.
        paid.addProperty("end_time", format.format(new Date(System.currentTimeMillis() + 3L * 86400_000 + 7200_000)));
        TextView soon = openKnowledgeTab().findViewById(ResourceIds.tv_vip_timeRemaining);
        TestBackend.await(() -> soon.getText().toString().startsWith("您的会员权益还有"));
        // Time passes between writing the end and the screen computing what remains, so the regex
        // accepts either 2 or 1 hours after the 3 days.
        assertTrue(soon.getText().toString(), soon.getText().toString().matches("您的会员权益还有3天(1|2)个小时到期"));
    }

    // a user without the drug VIP who asks the drug contrast for a comparison gets the upsell, which opens the centre
    @Test
    public void theUpsellLeadsANonVipToTheCentre() {
        backend.signIn("10001");
        DrugContrastActivity contrast = Robolectric.buildActivity(DrugContrastActivity.class).setup().get();
        // For a user without the drug VIP, the submit button shows the upsell dialog instead of a
        // comparison.
        contrast.findViewById(ResourceIds.submit_btn).performClick();
        View upsell = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits until the dialog's decor view has been laid out with a width, so that touch can
        // find its text.
        TestBackend.await(() -> upsell.getWidth() > 0);
        touch(upsell, "开通用药VIP,享用药特权");
        assertEquals(VipCenterActivity.class.getName(), shadowOf(contrast).getNextStartedActivity().getComponent().getClassName());
    }

    // the redeem-code entry shows when the server offers it; once its page's address has come, a tap opens it
    @Test
    public void theRedeemEntryOpensTheRedeemPage() {
        backend.signIn("10001");
        VipCenterActivity vip = openKnowledgeTab();
        View tab = page(vip, KnowledgeVipFragment.class).getView();
        // The redeem entry area becomes visible only once the server offers it.
        TestBackend.await(() -> tab.findViewById(ResourceIds.layout_payType).getVisibility() == View.VISIBLE);
        // The tap is repeated on each poll, because it starts nothing until the redeem page's
        // address has arrived. peek leaves the start in place for the line below.
        TestBackend.await(() -> {
            tab.findViewById(ResourceIds.layout_VipExchange).performClick();
            return shadowOf(vip).peekNextStartedActivity() != null;
        });
        Intent redeem = shadowOf(vip).getNextStartedActivity();
        assertEquals(QuickWebLoader.class.getName(), redeem.getComponent().getClassName());
        assertTrue(((QuickBean) redeem.getSerializableExtra("bean")).pageUrl.startsWith("https://m.app.example/vip/cdkey"));
    }

    // the buying records list the user's paid orders only
    @Test
    public void theBuyingRecordsListPaidOrders() {
        backend.signIn("10001");
        // Seeds one paid and one unpaid order that are otherwise equal. The orderid gets the
        // boolean appended ("wholevipfalse", "wholeviptrue") so the two stay distinct, and
        // created_at is in seconds.
        for (boolean isPaid : new boolean[]{true, false}) {
            JsonObject order = new JsonObject();
            order.addProperty("user_id", "10001");
            order.addProperty("kind", "wholevip");
            order.addProperty("subject", "1年");
            order.addProperty("amount", "468.00");
            order.addProperty("orderid", "wholevip" + isPaid);
            order.addProperty("created_at", System.currentTimeMillis() / 1000);
            order.addProperty("paid", isPaid);
            backend.server.store.list("mine", "orders").add(order);
        }
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        vip.findViewById(ResourceIds.tv_buy_record).performClick();
        Intent records = shadowOf(vip).getNextStartedActivity();
        GoodsBuyRecordActivity screen = Robolectric.buildActivity(GoodsBuyRecordActivity.class, records).setup().get();
        RecyclerView list = page(screen, GoodsBuyUniteVipFragment.class).getView().findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The wait only needs some rows; asserting exactly 1 fails if the unpaid order is listed
        // as well.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
