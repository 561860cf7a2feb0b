/*
 * Exercises SearchActivity as the home search box starts it, with and without a signed-in user.
 * The helpers lay out and draw the window at 1080×1920 and then collect the visible texts, keeping
 * only the page a ViewPager shows. tap clicks the nearest clickable view around a text, and
 * history reads the rows the backend store holds for a user. When no one is signed in, history
 * lives on the device through PrefsObjectUtils under "home_search_history"; for a signed-in user
 * it lives in the store's search/history collection.
 */
package cn.dorvebex.medkb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;
import app.util.PrefsObjectUtils;

import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.bean.SearchHistoryBean;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screen opened from the home search box: history, hot words, suggestions, deleting history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {


    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Setting the key to null makes each test begin with no history on the device.
     */
    @Before
    public void noLocalHistory() {
        // PrefsObjectUtils keeps its preferences across tests
        PrefsObjectUtils.putObject(RuntimeEnvironment.getApplication(), "home_search_history", null);
    }

    @Test
    public void aLoggedInUserSeesHistoryAndHotWordsTypesAndPicksASuggestion() {
        backend.signIn("10001");
        SearchActivity activity = open("搜索疾病、药品、指南");
        EditText box = activity.findViewById(ResourceIds.et_content);
        assertEquals("搜索疾病、药品、指南", box.getHint().toString());
        // 心房颤动 is user 10001's stored history and 高血压 is among the hot words, so the wait lasts
        // until both requests have drawn.
        TestBackend.await(() -> shown(activity).contains("心房颤动") && shown(activity).contains("高血压"));
        assertTrue(shown(activity).contains("心房颤动"));
        assertTrue(shown(activity).contains("糖尿病"));

        // A partial keyword is enough to bring up entries that contain it as suggestions.
        box.setText("高血");
        TestBackend.await(() -> shown(activity).contains("高血压急症"));
        assertTrue(shown(activity).containsAll(List.of("高血压", "难治性高血压", "高血压急症")));

        // Picking a suggestion puts it in the box and adds it to the server history ahead of the
        // earlier 心房颤动.
        tap(activity, "难治性高血压");
        TestBackend.await(() -> history("10001").contains("难治性高血压"));
        assertEquals("难治性高血压", box.getText().toString());
        assertEquals(List.of("难治性高血压", "心房颤动"), history("10001"));
    }

    @Test
    public void aLoggedOutSearchIsKeptOnlyOnTheDevice() {
        SearchActivity activity = open(null);
        EditText box = activity.findViewById(ResourceIds.et_content);
        // The hint is null when the intent's hintData is null, so null is compared as "".
        assertEquals("", box.getHint() == null ? "" : box.getHint().toString());
        // The history block is hidden while nothing is signed in and the device holds no history.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.layout_history).getVisibility());

        box.setText("冠心病");
        box.requestFocus();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait lasts until this keyword's hot count in the store reaches 10, which shows that
        // the logged-out search still reached the server.
        TestBackend.await(() -> backend.server.store.find("search", "hot", "keyword", "冠心病").get("count").getAsInt() == 10);

        // The stored object comes back untyped and is cast to the list the screen writes.
        List<SearchHistoryBean.DataBean> local = (List<SearchHistoryBean.DataBean>) PrefsObjectUtils.getObject(activity, "home_search_history");
        assertEquals(1, local.size());
        assertEquals("冠心病", local.get(0).getSearchkey());
        // No server row exists for user id "0", so the search was kept only on the device.
        assertTrue(history("0").isEmpty());

        // the same keyword again is not listed twice; a cleared box shows the local history
        box.setText("冠心病");
        // Searching the same keyword again must leave the list on the device with a single entry.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clearing the box brings the history page back, with its "历史搜索" heading.
        box.setText("");
        TestBackend.await(() -> shown(activity).contains("冠心病"));
        assertEquals(1, ((List) PrefsObjectUtils.getObject(activity, "home_search_history")).size());
        assertTrue(shown(activity).contains("历史搜索"));
    }

    @Test
    public void clearingHistoryDeletesItOnTheServerWhenLoggedInAndLocallyWhenNot() {
        backend.signIn("10001");
        SearchActivity activity = open(null);
        TestBackend.await(() -> shown(activity).contains("心房颤动"));

        // The first img_del in the window is the clear-all button; while signed in, it deletes the
        // server rows and hides the history block.
        activity.findViewById(ResourceIds.img_del).performClick();
        TestBackend.await(() -> activity.findViewById(ResourceIds.layout_history).getVisibility() == View.GONE);
        assertTrue(history("10001").isEmpty());
        assertFalse(shown(activity).contains("心房颤动"));

        // logged out: the delete button empties the list kept on the device
        app.storage.PrefsStore.userConfig.edit().clear().commit();
        // A new screen is opened after the user config is cleared, with one local entry written
        // for it to show.
        List<SearchHistoryBean.DataBean> local = new ArrayList<>();
        local.add(new SearchHistoryBean.DataBean("胃食管反流病"));
        PrefsObjectUtils.putObject(activity, "home_search_history", local);
        SearchActivity loggedOut = open(null);
        TestBackend.await(() -> shown(loggedOut).contains("胃食管反流病"));
        loggedOut.findViewById(ResourceIds.img_del).performClick();
        // Clearing leaves an empty list under the key, not null.
        assertTrue(((List) PrefsObjectUtils.getObject(loggedOut, "home_search_history")).isEmpty());
        assertEquals(View.GONE, loggedOut.findViewById(ResourceIds.layout_history).getVisibility());
    }

    @Test
    public void aHistoryRowsCrossDeletesItAndTheRowSearchesIt() {
        // The order of the two local rows is kept, so removing the first one should leave 冠心病.
        List<SearchHistoryBean.DataBean> local = new ArrayList<>();
        local.add(new SearchHistoryBean.DataBean("胃食管反流病"));
        local.add(new SearchHistoryBean.DataBean("冠心病"));
        PrefsObjectUtils.putObject(RuntimeEnvironment.getApplication(), "home_search_history", local);
        SearchActivity activity = open(null);
        TestBackend.await(() -> shown(activity).contains("胃食管反流病"));

        ((View) find(activity.getWindow().getDecorView(), "胃食管反流病").getParent()).findViewById(ResourceIds.img_del).performClick();
        // The cross in a row removes only that row's keyword and leaves the box empty.
        List<SearchHistoryBean.DataBean> kept = (List<SearchHistoryBean.DataBean>) PrefsObjectUtils.getObject(activity, "home_search_history");
        assertEquals(1, kept.size());
        assertEquals("冠心病", kept.get(0).getSearchkey());
        assertEquals("", ((EditText) activity.findViewById(ResourceIds.et_content)).getText().toString());

        // Tapping the row itself puts its keyword in the box.
        tap(activity, "冠心病");
        assertEquals("冠心病", ((EditText) activity.findViewById(ResourceIds.et_content)).getText().toString());
    }

    /** Starts the screen as the home search box does. */
    static SearchActivity open(String hint) {
        // A null hint is passed through as is, which gives a screen with no hint.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("hintData", hint);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // An await whose condition is already true is called before the activity is returned.
        TestBackend.await(() -> true);
        return activity;
    }

    /** The texts the screen shows, after a layout pass. */
    static List<String> shown(android.app.Activity activity) {
        // The views need real positions because children compares a pager child's left edge with
        // the pager's scroll offset.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // a pager scrolls as it draws
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The children on screen: of a pager, only the page shown, not those it keeps beside it. */
    private static List<View> children(View view) {
        // For a ViewPager, only the child whose left edge equals scrollX is kept; with pages at
        // left 0 and 1080 and scrollX 1080, only the second one is kept.
        List<View> out = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    out.add(child);
                }
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is left out, so typed text in the search box never counts as shown.
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        }
        for (View child : children(view)) {
            collect(child, out);
        }
    }

    /** Taps the row showing the text (the nearest clickable view around it). */
    static void tap(android.app.Activity activity, String text) {
        // Lays out first so that find sees current positions and skips the pager pages that are
        // off screen.
        shown(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        // Walks up the parents to the first view that has a click listener, so tapping a text
        // clicks its row.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text + " in " + shown(activity));
        }
        view.performClick();
        // lets a pager finish scrolling to the page tapped
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown(activity);
        }
        TestBackend.await(() -> true);
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text equals
     * the argument; hidden subtrees and off-screen pager pages are not searched.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (View child : children(view)) {
            View found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The keywords the server keeps for a user, newest first. */
    List<String> history(String userId) {
        List<String> out = new ArrayList<>();
        // user_id is compared as a string, so the id has to be given in the same form as the store
        // holds it, e.g. "10001" or "0".
        for (JsonElement e : backend.server.store.list("search", "history")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                out.add(e.getAsJsonObject().get("searchkey").getAsString());
            }
        }
        return out;
    }
}
