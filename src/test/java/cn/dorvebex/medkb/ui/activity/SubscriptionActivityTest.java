package cn.dorvebex.medkb.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

/** A department a new user picks and confirms is saved on the server; on the next open it shows as subscribed, and another one picked there is saved by 完成. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void anAddedDepartmentIsSavedAndShownAsSubscribedNextTime() {
        backend.signIn("10001");
        PrefsStore.userConfig.edit().putInt("is_new_user", 1).commit();
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        Screens.touch(screen.getWindow().getDecorView(), firstDepartment(screen));
        Screens.touch(screen.getWindow().getDecorView(), "开启您的医知源");
        TestBackend.await(() -> backend.server.store.list("home", "subscriptions").size() == 1);
        assertEquals(1, backend.server.store.list("home", "subscriptions").size());

        SubscriptionActivity again = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView mine = again.findViewById(ResourceIds.rv_my_list);
        TestBackend.await(() -> mine.getAdapter().getItemCount() == 1);
        Screens.touch(again.getWindow().getDecorView(), firstDepartment(again));
        Screens.touch(again.getWindow().getDecorView(), "完成");
        TestBackend.await(() -> backend.server.store.list("home", "subscriptions").size() == 2);
        assertEquals(2, backend.server.store.list("home", "subscriptions").size());
    }

    /** The name on the first chip of the screen's more-departments list, once it has loaded. */
    private static String firstDepartment(SubscriptionActivity screen) {
        RecyclerView more = screen.findViewById(ResourceIds.rv_more_list);
        TestBackend.await(() -> more.getChildCount() > 0);
        return ((TextView) more.getChildAt(0).findViewById(ResourceIds.tv_title)).getText().toString();
    }
}
