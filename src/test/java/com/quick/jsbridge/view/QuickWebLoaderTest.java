/*
 * Checks how QuickWebLoader loads a page whose URL is built as the app's screens build it, with
 * IntentUtil adding the app name, version and user token as query parameters. It also checks that
 * the page title reaches the title view and how the back key moves through the page history before
 * closing.
 */
package com.quick.jsbridge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.webview.QuickWebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.resource.IdResources;
import app.storage.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickWebLoaderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        // The space in the token makes the encoding visible: it must appear as %20 in the loaded
        // URL.
        PrefsStore.userConfig.edit().putString("user_token", "tok 1").commit();
    }

    /** Opens a page as the app's screens do: the URL with the app's parameters, in a QuickBean. */
    private QuickWebLoader open(String pageUrl) {
        Intent intent = new Intent(app, QuickWebLoader.class);
        intent.putExtra("bean", new QuickBean(IntentUtil.addUrlParam(app, IntentUtil.getAppUrl(app, pageUrl))));
        return Robolectric.buildActivity(QuickWebLoader.class, intent).setup().get();
    }

    @Test
    public void opensThePageWithTheAppsParametersAndShowsItsTitle() {
        QuickWebLoader loader = open("https://kb.example/html/entry?id=7#top");
        WebView webView = loader.findViewById(IdResources.wv);

        // The added parameters go after the existing id=7 and before the #top fragment, each
        // joined with an ampersand.
        assertEquals("https://kb.example/html/entry?id=7&app_name=medkb_android&app_version=1.0&token=tok%201#top",
                shadowOf(webView).getLastLoadedUrl());

        // A chrome client is made directly for the loader, and the title it receives must show in
        // the nbTitle view.
        new QuickWebChromeClient(loader).onReceivedTitle(webView, "词条");
        assertEquals("词条", ((TextView) loader.findViewById(IdResources.nbTitle)).getText().toString());
    }

    @Test
    public void parametersThePageAlreadyHasAreKept() {
        QuickWebLoader loader = open("https://kb.example/html/entry?token=abc&app_name=x");
        // The token and app_name already in the URL keep their values abc and x; only the missing
        // app_version=1.0 is appended.
        assertEquals("https://kb.example/html/entry?token=abc&app_name=x&app_version=1.0",
                shadowOf((WebView) loader.findViewById(IdResources.wv)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageHistoryThenCloses() {
        QuickWebLoader loader = open("https://kb.example/html/entry?id=7");
        ShadowWebView webView = shadowOf((WebView) loader.findViewById(IdResources.wv));
        // canGoBack is forced true, so the first back press must step back in the page history
        // instead of closing.
        webView.setCanGoBack(true);

        loader.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(!loader.isFinishing());

        webView.setCanGoBack(false);
        loader.onBackPressed();
        // With no history left, the same key finishes the activity.
        assertTrue(loader.isFinishing());
    }
}
