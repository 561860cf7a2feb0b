/*
 * Drives an H5 page in QuickWebLoader through JSBridge.callJava, the way the page's script calls
 * into Java. The test then checks the share sheet dialog and the JavaScript answers that the
 * loader evaluates back into its WebView. openPage starts the loader on PAGE, and openShare sends
 * an openShare call with a chosen port and returns the sheet's grid. Each call's port shows up in
 * the answer's JSON, which is how the tests match an answer to its call.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import app.res.ResourceIds;
import app.resource.IdResources;
import cn.dorvebex.medkb.TestBackend;

import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.bridge.JSBridge;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An H5 page's share button opens the share sheet; WeChat friends and copying the link. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareSheetTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The same URL is both the loaded page and url_share, so the copied link can be compared with
     * it directly.
     */
    private static final String PAGE = "https://kb.example/html/entry?id=101";

    private static QuickWebLoader openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickWebLoader.class);
        intent.putExtra("bean", new QuickBean(PAGE));
        // setup() runs the activity up to resumed, so its WebView exists before any bridge call.
        return Robolectric.buildActivity(QuickWebLoader.class, intent).setup().get();
    }

    /** The page's script asks to share itself; the sheet that opens. */
    private static GridView openShare(QuickWebLoader loader, int port) {
        JSBridge.callJava(loader, "JSBridge://share:" + port + "/openShare?{\"url_share\":\"" + PAGE
                + "\",\"title\":\"肺炎\",\"description\":\"肺炎的诊疗\"}", loader.hasConfig());
        // The latest dialog is the sheet this call just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(ResourceIds.gv_share);
    }

    @Test
    public void sharingAPageToWeChatFriendsAnswersThePageAndCopyingTheLinkFillsTheClipboard() {
        QuickWebLoader loader = openPage();
        WebView page = loader.findViewById(IdResources.wv);

        GridView sheet = openShare(loader, 1);
        // The sheet offers three items; item 0 shares to WeChat friends and item 2 copies the
        // link.
        assertEquals(3, sheet.getAdapter().getCount());
        sheet.performItemClick(null, 0, 0);
        // The answer arrives asynchronously, so the test polls. String.valueOf handles the null
        // returned before any script has been evaluated.
        TestBackend.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"state\":true"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"port\":\"1\""));
        // Choosing an item has to dismiss the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second sheet opened on port 2 is used for the copy item, so its answer cannot be
        // confused with the first one.
        openShare(loader, 2).performItemClick(null, 2, 0);
        ClipboardManager clipboard = (ClipboardManager) loader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // an entry page shares a picture to WeChat friends: the page hears that the share went through
    @Test
    public void aPictureSharedToWeChatAnswersThePage() {
        QuickWebLoader loader = openPage();
        WebView page = loader.findViewById(IdResources.wv);

        // downloadImage returns "" at once; the real answer, tagged with port 3 and code 1, comes
        // later through the WebView.
        assertEquals("", JSBridge.callJava(loader, "JSBridge://knowledge:3/downloadImage?{\"url_img\":"
                + "\"https://kb.example/img/mindmap.png\",\"type\":1}", loader.hasConfig()));
        TestBackend.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"port\":\"3\""));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"code\":1"));
    }
}
