package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;

/** J56 the browse history: the records the detail screens stored, listed and cleared. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theHistoryIsListedAndClearedOnTheServer() {
        backend.signIn("10001");
        JsonObject record = new JsonObject();
        record.addProperty("user_id", "10001");
        record.addProperty("item_type", "research");
        record.addProperty("item_id", "7");
        record.addProperty("title", "高血压用药新进展");
        backend.server.store.list("news", "browse_history").add(record);

        BrowseRecordActivity screen = Robolectric.buildActivity(BrowseRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        screen.findViewById(ResourceIds.tv_del).performClick();
        TestBackend.await(() -> backend.server.store.list("news", "browse_history").size() == 0);
        assertEquals(0, backend.server.store.list("news", "browse_history").size());
    }
}
