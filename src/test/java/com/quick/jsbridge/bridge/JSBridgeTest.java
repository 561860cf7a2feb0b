package com.quick.jsbridge.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.resource.IdResources;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.TestBackend;
import com.google.gson.JsonObject;
import app.util.PreferenceHolder;

/**
 * Drives the bridge as a page's script does: the page's prompt string goes to JSBridge.callJava
 * with the loader's answer to hasConfig, as QuickWebChromeClient.onJsPrompt passes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSBridgeTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PreferenceHolder is initialised by hand here because these tests run under a plain
        // Application, not the app's own.
        PreferenceHolder.init(app);
    }

    private QuickWebLoader open(String url) {
        Intent intent = new Intent(app, QuickWebLoader.class);
        // The URL sets the page's host, and the first test shows the bridge checks that host
        // before it runs a call.
        intent.putExtra("bean", new QuickBean(url));
        return Robolectric.buildActivity(QuickWebLoader.class, intent).setup().get();
    }

    private static String call(QuickWebLoader loader, String message) {
        return JSBridge.callJava(loader, message, loader.hasConfig());
    }

    /** The answer the page's JSBridge._handleMessageFromNative received last. */
    private static JSONObject answer(QuickWebLoader loader) throws Exception {
        // Queued main-thread work runs first, so an answer posted there has been evaluated before
        // the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) loader.findViewById(IdResources.wv)).getLastEvaluatedJavascript();
        String prefix = "JSBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        // The prefix is cut from the front, and the last two characters, the closing parenthesis
        // and the one after it, are cut from the end, leaving only the JSON object.
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    @Test
    public void aPageOutsideTheAppsSitesIsRefused() throws Exception {
        QuickWebLoader loader = open("https://other.org/page");
        // firstinstallstate succeeds on an app page in a later test, so the failure here comes
        // from the outside host alone.
        call(loader, "JSBridge://knowledge:3/firstinstallstate?{}");
        JSONObject answer = answer(loader);
        assertEquals("3", answer.getString("port"));
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void aCallNamingNoRegisteredMethodIsAnsweredWithAFailure() throws Exception {
        QuickWebLoader loader = open("https://kb.example/html/entry?id=1");
        // On an app page, a method name with nothing registered under the knowledge module is
        // answered with code 0 on its port 4.
        call(loader, "JSBridge://knowledge:4/nosuchaction?{}");
        JSONObject answer = answer(loader);
        assertEquals("4", answer.getString("port"));
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void knowledgeReportsTheFirstOpenOnceAndOpensTheScreenItNames() throws Exception {
        QuickWebLoader loader = open("https://kb.example/html/entry?id=1");

        // callJava itself returns an empty string; the result reaches the page only through the
        // evaluated script that answer() reads.
        assertEquals("", call(loader, "JSBridge://knowledge:1/firstinstallstate?{}"));
        JSONObject first = answer(loader);
        assertEquals(1, first.getInt("code"));
        // The first query reports true and the next one false, so reading the first-install state
        // uses it up.
        assertTrue(first.getJSONObject("result").getBoolean("state"));
        // This call has no ?json part and still gets an answer.
        call(loader, "JSBridge://knowledge:2/firstinstallstate");
        assertEquals(false, answer(loader).getJSONObject("result").getBoolean("state"));

        // relatedall starts KnowledgeDetailSkipListActivity with the keyword from the JSON
        // parameters as an extra; the id is not checked.
        call(loader, "JSBridge://knowledge:5/relatedall?{\"id\":2,\"keyword\":\"肺炎\"}");
        Intent started = shadowOf(loader).getNextStartedActivity();
        assertEquals("cn.dorvebex.medkb.knowledge.activity.KnowledgeDetailSkipListActivity", started.getComponent().getClassName());
        assertEquals("肺炎", started.getStringExtra("keyword"));
    }

    @Test
    public void topicDeletingTheDetailClosesThePageWithItsId() {
        QuickWebLoader loader = open("https://topics.example/html/dynamic-info?dynamic_id=9");

        // delecttopicdetail is spelled as the bridge registers it; the loader must set result code
        // 201, put contentid 9 in the result intent and finish.
        call(loader, "JSBridge://topic:1/delecttopicdetail?{\"contentid\":9}");

        assertEquals(201, shadowOf(loader).getResultCode());
        assertEquals(9, shadowOf(loader).getResultIntent().getIntExtra("contentid", 0));
        assertTrue(loader.isFinishing());
    }

    @Test
    public void newPageOpensTheUrlItIsGiven() {
        QuickWebLoader loader = open("https://kb.example/html/entry?id=1");

        // The pageUrl becomes the data string of the started intent; fromType 6 is sent but not
        // checked.
        call(loader, "JSBridge://new_page:1/openNewH5Page?{\"fromType\":6,\"pageUrl\":\"https://h5.example/p\"}");

        Intent started = shadowOf(loader).getNextStartedActivity();
        assertEquals("https://h5.example/p", started.getDataString());
    }

    @Test
    @Config(application = AppApplication.class)
    public void shareReportsTheCollectStateFromTheServer() throws Exception {
        backend.signIn("10001");
        JsonObject collected = new JsonObject();
        collected.addProperty("user_id", "10001");
        collected.addProperty("type", "drug_notice");
        collected.addProperty("id", "88");
        // The stored collection links user 10001 to item 88 of type drug_notice, so asking about
        // ID 88 must answer true and asking about 89 must answer false.
        backend.server.store.list("news", "collections").add(collected);
        QuickWebLoader loader = open("https://kb.example/html/entry?id=1");

        call(loader, "JSBridge://share:6/getCollectState?{\"ID\":\"88\"}");
        // The reply comes after a server round trip, so the test waits until the script mentions
        // port 6; String.valueOf turns a missing script into the text null instead of failing.
        TestBackend.await(() -> String.valueOf(shadowOf((WebView) loader.findViewById(IdResources.wv)).getLastEvaluatedJavascript()).contains("\"6\""));
        JSONObject answer = answer(loader);
        assertEquals("6", answer.getString("port"));
        assertTrue(answer.getJSONObject("result").getBoolean("state"));

        call(loader, "JSBridge://share:7/getCollectState?{\"ID\":\"89\"}");
        // A script already exists by now, so this wait needs no null guard while it looks for port
        // 7.
        TestBackend.await(() -> shadowOf((WebView) loader.findViewById(IdResources.wv)).getLastEvaluatedJavascript().contains("\"7\""));
        assertEquals(false, answer(loader).getJSONObject("result").getBoolean("state"));
    }
}
