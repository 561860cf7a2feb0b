package cn.dorvebex.medkb.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConfig;
import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;

/** J11: a department added on the subscription screen is saved on the server and shown again on the next open. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** The screen leaves the home tab its cue to reload; a main screen that a later test builds anew must not get it. */
    @After
    public void clearTheHomeTabsCue() {
        AppConfig.hasShownGuide = false;
    }

    @Test
    public void anAddedDepartmentIsSavedAndShownAsSubscribedNextTime() {
        backend.signIn("10001");
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView more = screen.findViewById(ResourceIds.rv_more_list);
        TestBackend.await(() -> more.getAdapter().getItemCount() == 3);
        more.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        more.layout(0, 0, 1080, 2000);
        more.getChildAt(0).findViewById(ResourceIds.layout_item).performClick();
        screen.findViewById(ResourceIds.tv_yes).performClick();
        TestBackend.await(() -> backend.server.store.list("home", "subscriptions").size() == 1);
        assertEquals(1, backend.server.store.list("home", "subscriptions").size());

        SubscriptionActivity again = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView mine = again.findViewById(ResourceIds.rv_my_list);
        TestBackend.await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(1, mine.getAdapter().getItemCount());
    }
}
