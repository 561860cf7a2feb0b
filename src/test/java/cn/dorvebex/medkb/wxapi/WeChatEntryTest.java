/*
 * Runs WXEntryActivity, LoadingAdActivity and QuickWebLoader under Robolectric and checks which
 * activity each one starts and whether it finishes. fromWeChat builds the intent WeChat would
 * deliver. miniProgramAd starts the loading ad screen set up for a mini program and taps its start
 * view. installWeChat makes the shadow package manager report a com.tencent.mm package. In the
 * second test the order of calls matters: the ad runs once before installWeChat and once after, so
 * both outcomes are seen in one test. Every check reads getNextStartedActivity, which takes the
 * next queued intent off the activity's shadow.
 */
package cn.dorvebex.medkb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.res.ResourceIds;
import app.res.StringResources;
import cn.dorvebex.medkb.activity.LoadingActivity;
import cn.dorvebex.medkb.activity.LoadingAdActivity;

import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.bridge.JSBridge;
import com.quick.jsbridge.view.QuickWebLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WeChat calling into the app, and the app opening a WeChat mini program. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WeChatEntryTest {

    /**
     * Only the command type extra is set here; callers chain any further extras onto the returned
     * intent, as the second case adds an extInfo string.
     */
    private static Intent fromWeChat(int command) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", command);
    }

    @Test
    public void aMessageRequestFromWeChatBringsTheAppForwardAndAShownMessageOpensNothing() {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(3)).setup().get();
        // setup() runs create, start and resume, so anything the entry activity starts in those
        // callbacks is already queued on its shadow.
        assertEquals(LoadingActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        Activity shown = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(4)
                .putExtra("_wxappextendobject_extInfo", "topic=5")).setup().get();
        // With command type 4 and extInfo "topic=5", the entry screen starts nothing and only
        // finishes.
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertTrue(shown.isFinishing());
    }

    /**
     * Returns the screen after its ad_start view has been clicked. The click is what makes it act
     * on the open_type, miniprogram and link extras, so callers only inspect the result.
     */
    private static Activity miniProgramAd() {
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), LoadingAdActivity.class);
        ad.putExtra("second", 3);
        ad.putExtra("open_type", "miniprogram");
        ad.putExtra("miniprogram", "gh_meeting01");
        ad.putExtra("url_loading_ad_link", "pages/meeting/index?id=9");
        ad.putExtra("url_loading_ad_img", "https://static.example/res/resource/cover-1.png");
        Activity screen = Robolectric.buildActivity(LoadingAdActivity.class, ad).setup().get();
        screen.findViewById(ResourceIds.ad_start).performClick();
        return screen;
    }

    /**
     * Only the package name is filled in. Robolectric resets the package manager between tests, so
     * the install lasts for the current test method only.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aMiniProgramAdOpensItsPageInWeChatAndWithoutWeChatNothingOpens() {
        // No package named com.tencent.mm exists yet, so the ad opens nothing and the screen still
        // finishes.
        Activity noWeChat = miniProgramAd();
        assertNull(shadowOf(noWeChat).getNextStartedActivity());
        assertTrue(noWeChat.isFinishing());

        installWeChat();
        Activity screen = miniProgramAd();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The intent is addressed to WeChat's package. The ad's miniprogram extra arrives as the
        // mini program user name, and its link extra arrives as the path.
        assertEquals("com.tencent.mm", opened.getComponent().getPackageName());
        assertEquals("gh_meeting01", opened.getStringExtra("_launch_wxminiprogram_username"));
        assertEquals("pages/meeting/index?id=9", opened.getStringExtra("_launch_wxminiprogram_path"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPagesMiniProgramLinkOpensTheAppsMiniProgramInWeChat() {
        installWeChat();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickWebLoader.class);
        intent.putExtra("bean", new QuickBean("https://kb.example/html/entry?id=101"));
        QuickWebLoader loader = Robolectric.buildActivity(QuickWebLoader.class, intent).setup().get();
        // The bridge URL names the jumpToWxMini method and carries JSON parameters after '?'. Only
        // path is supplied, so the user name asserted below comes from the app's own string
        // resource.
        JSBridge.callJava(loader, "JSBridge://knowledge:1/jumpToWxMini?{\"path\":\"pages/guide/index?id=3\"}", loader.hasConfig());

        Intent opened = shadowOf(loader).getNextStartedActivity();
        assertEquals("com.tencent.mm", opened.getComponent().getPackageName());
        assertEquals(loader.getString(StringResources.mini_user_name_medkb), opened.getStringExtra("_launch_wxminiprogram_username"));
        assertEquals("pages/guide/index?id=3", opened.getStringExtra("_launch_wxminiprogram_path"));
    }
}
