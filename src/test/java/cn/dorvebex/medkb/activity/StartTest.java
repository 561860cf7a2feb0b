/*
 * Robolectric tests follow app start-up from LoadingActivity to MainActivity. Without stored
 * consent the launcher first starts PolicyDialogActivity for a result. On a first open it then
 * shows the four-page intro. Otherwise it requests the cover from /getcover-v2 and starts either
 * LoadingAdActivity or, when no cover is given, MainActivity directly. The launcher's state lives
 * in PrefsStore.appConfig under is_agreed_privacy and is_first_open_app, which tests preset with
 * commit() to skip steps. touchLink fires a span in the consent text, and waitForNextScreen pumps
 * the main looper until the launcher's network work starts the next screen.
 */
package cn.dorvebex.medkb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import server.Envelope;

/** The launcher, the privacy consent, the intro, the splash ad and the wake-up link up to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives each test a fresh backend and, with it, its own routes; routes set with server.route
     * hold only for that test.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aFirstStartAsksConsentShowsTheIntroAndOpensTheHomeTabWithTheServersData() {
        // With no stored consent, the launcher's first start is the consent screen.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent consent = shadowOf(loading).getNextStartedActivity();
        assertEquals(PolicyDialogActivity.class.getName(), consent.getComponent().getClassName());

        Activity policy = Robolectric.buildActivity(PolicyDialogActivity.class, consent).setup().get();
        // each link of the consent text opens its page, titled
        TextView content = policy.findViewById(ResourceIds.tv_content);
        touchLink(content, "《医知源用户协议》");
        Intent page = shadowOf(policy).getNextStartedActivity();
        assertEquals(PolicyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example/agreement", page.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(PolicyWebActivity.class, page).setup().get();
        // The opened web page must show the short title 用户协议, found anywhere under its window.
        assertTrue(Screens.find(web.getWindow().getDecorView(), "用户协议") != null);
        touchLink(content, "《医知源隐私政策》");
        page = shadowOf(policy).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals("https://www.example/privacy", page.getStringExtra("url"));

        View window = policy.getWindow().getDecorView();
        // 同意 only counts after the 我已阅读并同意 box is ticked. The consent then sets RESULT_OK and
        // stores is_agreed_privacy, and that result is handed back to the launcher by hand.
        Screens.touch(window, "我已阅读并同意");
        Screens.touch(window, "同意");
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(PrefsStore.appConfig.getBoolean("is_agreed_privacy", false));
        shadowOf(loading).receiveResult(consent, shadowOf(policy).getResultCode(), null);

        // After consent on a first open, the launcher shows the intro pager. Its enter button
        // clears is_first_open_app and starts the main screen.
        assertEquals(View.VISIBLE, loading.findViewById(ResourceIds.view_pager).getVisibility());
        loading.findViewById(ResourceIds.img_into).performClick();
        assertFalse(PrefsStore.appConfig.getBoolean("is_first_open_app", true));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView hint = main.findViewById(ResourceIds.et_search_hint);
        // The search hint comes from the server, so it is awaited before it is compared.
        TestBackend.await(() -> hint.getHint() != null);
        assertEquals("搜索疾病、药品、指南", hint.getHint().toString());
        // the start was counted on the server (RecordPresenter)
        TestBackend.await(() -> backend.server.store.list("home", "usage").size() == 1);
        assertEquals(1, backend.server.store.list("home", "usage").size());
    }

    @Test
    public void aStartAfterConsentShowsTheAdWhoseSkipOpensTheMainScreen() {
        // commit() writes the preferences synchronously before the launcher is built, so it skips
        // consent and the intro and goes straight to the cover request.
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent ad = waitForNextScreen(loading);
        assertEquals(LoadingAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad screen gets a countdown of 3 seconds and the cover image URL as extras.
        assertEquals(3, ad.getIntExtra("second", 0));
        assertEquals("https://static.example/res/resource/cover-1.png", ad.getStringExtra("url_loading_ad_img"));

        Activity adScreen = Robolectric.buildActivity(LoadingAdActivity.class, ad).setup().get();
        adScreen.findViewById(ResourceIds.btn_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void anAdTapHandsItsLinkToTheMainScreenWhichOpensItInTheBrowser() {
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity adScreen = Robolectric.buildActivity(LoadingAdActivity.class, waitForNextScreen(loading)).setup().get();
        // Tapping the ad passes its link to the main screen as url_loading_ad_link, and the main
        // screen opens it in a browser view tagged from=ad_loading.
        adScreen.findViewById(ResourceIds.ad_start).performClick();
        Intent next = shadowOf(adScreen).getNextStartedActivity();
        assertEquals("https://app.example/html/daily-qa?daily_qa_id=1", next.getStringExtra("url_loading_ad_link"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app.example/html/daily-qa?daily_qa_id=1", page.getDataString());
        assertEquals("ad_loading", page.getStringExtra("from"));
    }

    @Test
    public void theAdsCountdownEndOpensTheMainScreenAndNoAdOpensItAtOnce() {
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity adScreen = Robolectric.buildActivity(LoadingAdActivity.class, waitForNextScreen(loading)).setup().get();
        // Advancing the looper 4 s passes the 3 s countdown, so the ad screen starts the main
        // screen on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());

        // An error answer for the cover means there is no ad, and the launcher starts the main
        // screen directly.
        backend.server.route("/getcover-v2", req -> Envelope.payError("no cover"));
        Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForNextScreen(again).getComponent().getClassName());
    }

    @Test
    public void aSkipWhileTheAdIsStillLoadingShowsTheFourIntroPagesOnce() {
        // is_first_open_app is left at its default, so this counts as a first open. The latch
        // holds the cover answer until the skip has been tapped, so the answer arrives after the
        // intro is already built.
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).commit();
        CountDownLatch skipped = new CountDownLatch(1);
        backend.server.route("/getcover-v2", req -> {
            skipped.await(10, TimeUnit.SECONDS);
            return Envelope.payError("no cover");
        });
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.findViewById(ResourceIds.tv_skip).performClick();
        skipped.countDown();
        ViewPager pager = loading.findViewById(ResourceIds.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // the ad request ends and its 2 s wait passes
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void refusingConsentEndsTheAppAndAgreeingWithoutTheTickDoesNothing() {
        // Here the consent screen is read as started for a result, the way the launcher expects
        // its answer.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent consent = shadowOf(loading).getNextStartedActivityForResult().intent;
        Activity policy = Robolectric.buildActivity(PolicyDialogActivity.class, consent).setup().get();

        // 同意 without the tick leaves the screen open and stores no consent.
        Screens.touch(policy.getWindow().getDecorView(), "同意");
        assertFalse(policy.isFinishing());
        assertFalse(PrefsStore.appConfig.getBoolean("is_agreed_privacy", false));

        // 不同意 opens a confirmation dialog. Its cancel button ends the consent screen with
        // RESULT_CANCELED, and the launcher finishes when it receives that result.
        Screens.touch(policy.getWindow().getDecorView(), "不同意");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceIds.btn_cancel).performClick();
        assertTrue(policy.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(policy).getResultCode());
        shadowOf(loading).receiveResult(consent, shadowOf(policy).getResultCode(), null);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aWakeUpLinkIsKeptForTheMainScreenWhichOpensItsGuidelineOnce() {
        PrefsStore.appConfig.edit().putBoolean("is_agreed_privacy", true).putBoolean("is_first_open_app", false).commit();
        backend.server.route("/getcover-v2", req -> Envelope.payError("no cover"));
        // A view link of type 6 with id 301 is kept by the launcher. The main screen it starts is
        // flagged CLEAR_TASK and opens guideline 301 with from=link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?type=6&id=301&channelCode=wechat"));
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
        Intent next = waitForNextScreen(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent guideline = shadowOf(main).getNextStartedActivity();
        assertEquals(GuidelineDetailActivity.class.getName(), guideline.getComponent().getClassName());
        assertEquals(301L, guideline.getLongExtra("guideline_id", 0));
        assertEquals("link", guideline.getStringExtra("from"));

        // A second main screen opens nothing, so the kept link is used up after one use.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Taps the link that covers phrase, as LinkMovementMethod does on a tap there (Robolectric lays no text out to
     * find it by position).
     */
    private static void touchLink(TextView text, String phrase) {
        // Finds the first occurrence of phrase in the text and takes the clickable spans over that
        // range. It fails unless the first span starts and ends exactly on the phrase, then calls
        // that span's onClick with the view.
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(phrase);
        ClickableSpan[] links = spanned.getSpans(at, at + phrase.length(), ClickableSpan.class);
        assertEquals(at, spanned.getSpanStart(links[0]));
        assertEquals(at + phrase.length(), spanned.getSpanEnd(links[0]));
        links[0].onClick(text);
    }

    /** Runs the launcher's ad request and its 2 s wait until it starts the next screen. */
    private static Intent waitForNextScreen(Activity loading) {
        // Stops as soon as the launcher has started a screen, or after 100 rounds of 100 ms looper
        // time plus a 10 ms real sleep. The sleep lets background requests post their answers to
        // the looper. Returns null if nothing was started in that time.
        for (int i = 0; i < 100 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return shadowOf(loading).getNextStartedActivity();
    }
}
