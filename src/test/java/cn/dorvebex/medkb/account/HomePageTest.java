/*
 * Exercises the user homepage screen by reaching it the ways a user does: from a follower's avatar
 * in the fans list, from the header on the main screen's own-profile tab, and from an editor
 * intent built by editorsHomepage. Each test adds any data it needs to the backend's store, builds
 * the homepage from the intent the previous screen recorded, waits for its lists to fill, and then
 * checks both the screen and the server store. The dynamics list is reached through the page's
 * DynamicFragment, and the editor's entries through the list inside layout_center.
 */
package cn.dorvebex.medkb.account;

import static cn.dorvebex.medkb.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.UserInfoActivity;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.FansMessagesActivity;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.fragment.DynamicFragment;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/** A user's homepage: the header from the server, follow, the dynamics tab and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Finds the DynamicFragment among the page's fragments and returns its list, or null when none
     * is attached.
     */
    private static RecyclerView dynamics(HomePageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) return f.getView().findViewById(ResourceIds.rv_list);
        }
        return null;
    }

    // A new follower's avatar in the fans list opens their homepage; following them is stored on the server
    @Test
    public void aFollowersHomepageIsShownAndFollowedBack() {
        // The added record makes user 10002 a follower of 10001, so 10001's fans list has a row
        // for 10002.
        backend.signIn("10001");
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "10002");
        follow.addProperty("attention_id", "10001");
        backend.server.store.list("topics", "user_follows").add(follow);

        FansMessagesActivity fans = Robolectric.buildActivity(FansMessagesActivity.class).setup().get();
        RecyclerView rows = fans.findViewById(ResourceIds.rv_list_fans);
        TestBackend.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The avatar in the first row starts the follower's homepage, built below from the
        // recorded intent.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.img_head).performClick();
        Intent open = shadowOf(fans).getNextStartedActivity();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, open).setup().get();

        TextView nick = page.findViewById(ResourceIds.tv_nick);
        TextView attention = page.findViewById(ResourceIds.tv_attention);
        // Waits for both the nick and the not-followed label from the server; the counts checked
        // after come from the seeded data.
        TestBackend.await(() -> "王医生".equals(nick.getText().toString()) && "关注".contentEquals(attention.getText()));
        assertEquals("1", ((TextView) page.findViewById(ResourceIds.tv_attention_count)).getText().toString());
        assertEquals("4", ((TextView) page.findViewById(ResourceIds.tv_like_count)).getText().toString());

        attention.performClick();
        TestBackend.await(() -> "已关注".contentEquals(attention.getText()));
        // Following is checked on the server: its follow list now holds a record whose
        // attention_id is 10002.
        assertTrue(backend.server.store.list("topics", "user_follows").toString().contains("\"attention_id\":\"10002\""));
    }

    // the 我的 tab's header opens one's own homepage: edit instead of follow, and one's dynamic can be deleted
    @Test
    public void ownHomepageDeletesOwnDynamic() {
        backend.signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab first, then its header, which starts the user's own homepage.
        main.findViewById(ResourceIds.tv_my).performClick();
        main.findViewById(ResourceIds.layout_header).performClick();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = dynamics(page);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // On one's own page the edit control shows and the follow control is gone.
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.tv_edit_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(ResourceIds.tv_attention).getVisibility());
        // touch dispatches the event from the window's root, so it reaches whichever view takes it
        // there.
        touch(page.getWindow().getDecorView(), "编辑资料");
        assertEquals(UserInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirming button carries the id tv_cancel, so clicking it confirms the deletion.
        assertEquals("确认", ((TextView) confirm.findViewById(ResourceIds.tv_cancel)).getText().toString());
        confirm.findViewById(ResourceIds.tv_cancel).performClick();
        // The dynamic leaves the list and post 9002 leaves the server's store.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0);
        assertNull(backend.server.store.find("topics", "posts", "content_id", "9002"));
    }

    // an editor of the knowledge base (opened from the editorial team) shows the editor card and the entries
    // edited; an entry opens in the web loader
    @Test
    public void anEditorsHomepageListsTheEntriesEdited() {
        backend.signIn("10001");
        HomePageActivity page = editorsHomepage();
        // Searched inside layout_center, since the dynamics list uses the same id rv_list.
        RecyclerView entries = page.findViewById(ResourceIds.layout_center).findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> entries.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.layout_center).getVisibility());
        assertEquals("王明", ((TextView) page.findViewById(ResourceIds.tv_name)).getText().toString());
        // With a single edited entry, the expand toggle is hidden.
        assertEquals(View.GONE, page.findViewById(ResourceIds.tv_all).getVisibility());

        entries.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.layout).performClick();
        Intent entry = shadowOf(page).getNextStartedActivity();
        assertEquals(QuickWebLoader.class.getName(), entry.getComponent().getClassName());
        // The entry opens the web loader with a page URL for entry 101.
        assertTrue(((QuickBean) entry.getSerializableExtra("bean")).pageUrl.startsWith("https://wiki.example/html/entry?id=101"));
    }

    // an editor of four entries shows three of them; 展开全部 shows all four and 收起 three again
    @Test
    @Config(qualifiers = "h800dp") // the toggle stands below the editor card
    public void anEditorOfFourEntriesExpandsAndCollapsesTheList() {
        backend.signIn("10001");
        // Three copies of the first entry with wiki ids 102 to 104 give the editor four entries in
        // all.
        JsonArray editors = backend.server.store.list("knowledge", "editors").get(0).getAsJsonObject().getAsJsonArray("list");
        for (int wikiId = 102; wikiId <= 104; wikiId++) {
            JsonObject more = editors.get(0).getAsJsonObject().deepCopy();
            more.addProperty("wiki_id", wikiId);
            editors.add(more);
        }
        HomePageActivity page = editorsHomepage();
        RecyclerView entries = page.findViewById(ResourceIds.layout_center).findViewById(ResourceIds.rv_list);
        // Four entries, of which the collapsed list shows three.
        TestBackend.await(() -> entries.getAdapter().getItemCount() == 3);
        touch(page.getWindow().getDecorView(), "展开全部");
        // Checked right after the touch, because touch already runs the looper for 300 ms.
        assertEquals(4, entries.getAdapter().getItemCount());
        touch(page.getWindow().getDecorView(), "收起");
        assertEquals(3, entries.getAdapter().getItemCount());
    }

    /** The homepage of the knowledge base's editor 1001, as the editorial team opens it. */
    private static HomePageActivity editorsHomepage() {
        // Only the user id 1001 is set; the page receives the user object in the user_info extra.
        DorvebexUser editor = new DorvebexUser();
        editor.userid = 1001;
        Bundle extras = new Bundle();
        extras.putSerializable("user_info", editor);
        return Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtras(extras)).setup().get();
    }
}
