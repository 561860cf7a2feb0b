/*
 * Checks IntentRouter's login gate. With no stored user token, it returns an intent for
 * AccountLoginActivity that carries the calling page as login_from. With a token and a user id
 * stored, getLoginIntent, buildIntent and loginIntent each return null.
 */
package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.PrefsStore;
import cn.dorvebex.android.account.activity.AccountLoginActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentRouterTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // PrefsStore is initialised before each test on the plain Application, so the router reads
        // an empty userConfig unless a test writes to it.
        PrefsStore.init(context);
    }

    @Test
    public void aLoggedOutUserIsSentToTheLoginScreenWithThePageAskedFrom() {
        // Only the page name is checked on the returned intent; the label text and the null
        // arguments are passed without being checked.
        Intent intent = IntentRouter.getLoginIntent(context, "TopicFragment", "话题圈首页-发动态点击", null, null);

        assertEquals(AccountLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TopicFragment", intent.getStringExtra("login_from"));
    }

    @Test
    public void aLoggedInUserGetsNoLoginIntentUnderAnyOfTheCallForms() {
        // Storing both a token and a user id makes the user count as signed in for all three call
        // forms below.
        PrefsStore.userConfig.edit().putString("user_token", "token-1").putString("user_id", "7").commit();

        assertNull(IntentRouter.getLoginIntent(context, "KnowledgeFragment", null, null, null));
        assertNull(IntentRouter.buildIntent(context, "GuidelineDetailActivity", "指南详情-下载前检测", null, null, false));
        assertNull(IntentRouter.loginIntent(context, "HomeEntryFragment", null, null));
    }
}
