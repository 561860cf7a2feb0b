/*
 * Robolectric tests check the web viewer, the online PDF viewer and the image viewers on SDK 35,
 * where MediaStore accepts RELATIVE_PATH. Small helpers read the header title, the URL the SDK
 * WebView loaded, and whether any text view in a window shows a given message. Tests build each
 * viewer from a hand-made or captured intent. Image saving is checked through the shadow content
 * resolver: the rows inserted and deleted and the bytes written to a registered output stream.
 */
package cn.dorvebex.medkb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.android.widget.HackyViewPager;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.account.activity.SettingPrivacyActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** The web page, online PDF and image viewers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ViewersTest {

    /**
     * Each test gets its own backend; the image test serves its picture bytes through a route on
     * it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(ResourceIds.app_header_title)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // Reads the URL from the SDK WebView in wv_content, which is what the viewer asked to
        // load.
        return ((WebView) activity.findViewById(ResourceIds.wv_content)).getUrl();
    }

    /** Whether a text view under {@code view} (the snack bar included) shows {@code text}. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theUserAgreementOpensInTheWebViewerUnderItsTitle() {
        // Opens the agreement from the privacy settings row. The viewer shows 用户协议 as its header,
        // and its back button finishes without starting another screen.
        Activity settings = Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
        settings.findViewById(ResourceIds.layout_agreement).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();

        Activity web = Robolectric.buildActivity(ViewWebActivity.class, opened).setup().get();
        assertEquals("用户协议", header(web));
        assertEquals("https://www.example/agreement", loaded(web));
        web.findViewById(ResourceIds.app_header_left).performClick();
        assertTrue(web.isFinishing());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void backOnAPageOpenedFromAPushStepsBackInThePageBeforeLeavingForTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewWebActivity.class);
        intent.putExtra("from", "push");
        intent.putExtra("url", "https://app.example/html/activity?id=1");
        Activity web = Robolectric.buildActivity(ViewWebActivity.class, intent).setup().get();
        WebView page = web.findViewById(ResourceIds.wv_content);
        // the user follows a link inside the page
        shadowOf((android.webkit.WebView) page.getView()).pushEntryToHistory("https://app.example/html/activity?id=1");
        shadowOf((android.webkit.WebView) page.getView()).pushEntryToHistory("https://app.example/html/activity?id=2");

        // With history to go back to, the first back stays in the page. The second, with no
        // history left, leaves for the main screen because the page was opened from a push.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuidelinePdfOpensInTheOnlineViewerPage() throws Exception {
        String pdf = "https://files.example/guideline/12.pdf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPdfOnlineActivity.class);
        intent.putExtra("pdf_url", pdf);
        intent.putExtra("title", "高血压指南");
        Activity viewer = Robolectric.buildActivity(ViewPdfOnlineActivity.class, intent).setup().get();

        assertEquals("高血压指南", header(viewer));
        // The PDF URL is URL-encoded as the pdf_url parameter of the docsite viewer page, which
        // the WebView then loads.
        assertEquals("https://product.docsite.example/pdf/viewer.do?pdf_url=" + URLEncoder.encode(pdf, "UTF-8"),
                loaded(viewer));
    }

    @Test
    public void aDocsiteLinkThatIsNoPdfFileCarriesTheUsersTokenAndNoLinkClosesTheViewer() throws Exception {
        backend.signIn("10001");
        String token = PrefsStore.userConfig.getString("user_token", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPdfOnlineActivity.class);
        intent.putExtra("pdf_url", "https://mind.docsite.example/map?id=3");
        Activity viewer = Robolectric.buildActivity(ViewPdfOnlineActivity.class, intent).setup().get();
        // A link that is no PDF file gets "&token=" plus the stored user token added before the
        // whole link is encoded into the viewer URL.
        assertEquals("https://product.docsite.example/pdf/viewer.do?pdf_url="
                + URLEncoder.encode("https://mind.docsite.example/map?id=3&token=" + token, "UTF-8"), loaded(viewer));

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ViewPdfOnlineActivity.class);
        // With no pdf_url the viewer finishes already in onCreate.
        assertTrue(Robolectric.buildActivity(ViewPdfOnlineActivity.class, empty).create().get().isFinishing());
    }

    @Test
    public void anArticlesImagesSwipeAndTheOneOnScreenIsSavedToTheGallery() {
        // The third image's URL answers with the body "image 5003". The saved bytes must equal
        // that body exactly.
        backend.server.route("/n/5003.jpg", req -> "image 5003");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://images.example/n/5001.jpg",
                "https://images.example/n/5002.jpg", "https://images.example/n/5003.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageListActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("pageIndex", 1);
        Activity viewer = Robolectric.buildActivity(ViewImageListActivity.class, intent).setup().get();
        // The header shows the one-based position over the count: pageIndex 1 of three shows 2/3,
        // and moving to item 2 shows 3/3.
        assertEquals("2/3", header(viewer));

        ((HackyViewPager) viewer.findViewById(ResourceIds.view_pager)).setCurrentItem(2);
        assertEquals("3/3", header(viewer));

        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes written to row 1 of the external images table are captured in saved, so the file's
        // content can be compared after the save.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        viewer.findViewById(ResourceIds.iv_download).performClick();
        // The success message can appear in the snack bar, so the whole window is searched for it.
        TestBackend.await(() -> shows(viewer.getWindow().getDecorView(), "图片保存成功"));

        assertArrayEquals("image 5003".getBytes(StandardCharsets.UTF_8), saved.toByteArray());
        // The saved row goes under Pictures/dorvebex; a media-scan broadcast follows, and the
        // download button is enabled again afterwards.
        assertEquals("Pictures/dorvebex", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(viewer.findViewById(ResourceIds.iv_download).isEnabled());
    }

    @Test
    public void aSingleImageThatCantBeFetchedIsNotKeptAndNoDownloadHidesTheButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class);
        intent.putExtra("url", "https://images.example/n/missing.png");
        Activity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        viewer.findViewById(ResourceIds.iv_download).performClick();
        // A fetch of a missing image still inserts a row first, with MIME type image/png. That row
        // is then deleted once, and no success message is shown.
        TestBackend.await(() -> !resolver.getDeleteStatements().isEmpty());

        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(1, resolver.getDeleteStatements().size());
        assertFalse(shows(viewer.getWindow().getDecorView(), "图片保存成功"));

        // With no_download set to 1, the download button is made invisible, not gone, so the
        // layout keeps its place.
        intent.putExtra("no_download", 1);
        Activity noSave = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, noSave.findViewById(ResourceIds.iv_download).getVisibility());
    }
}
