/*
 * Checks that the Router's route names, and IntentUtils.buildCertifyIntent, lead to the activity
 * classes the app's callers expect. One test builds the certify intent for a user under review and
 * starts UserCertifyActivity to read the message it shows. The other resolves each name into an
 * intent, checks the target and that the content_id extra survives, then checks that the "user"
 * route starts nothing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.res.ResourceIds;
import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.account.activity.UserCertifyActivity;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.chenenyu.router.Router;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens' @Route names, as the app's callers reach them through the Router. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RoutesTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aUserUnderReviewIsRoutedToTheCertifyScreenThatSaysSo() {
        // Signs in seeded user 10001 so the certify screen has a signed-in user to work with.
        backend.signIn("10001");
        DorvebexUser user = new DorvebexUser();
        // is_certifing "Y" marks the user as under review, which the screen must report with its
        // waiting message.
        user.is_certifing = "Y";
        Intent intent = IntentUtils.buildCertifyIntent(context, user, "edit_info");
        assertEquals(UserCertifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("edit_info", intent.getStringExtra("certify_from_spread"));

        Activity certify = Robolectric.buildActivity(UserCertifyActivity.class, intent).setup().get();
        assertEquals("认证审核中，请等待", ((TextView) certify.findViewById(ResourceIds.tv_certify_info)).getText().toString());
    }

    @Test
    public void eachRouteNameReachesItsScreenAndUserReachesNone() {
        // routes and names are parallel arrays: names[i] must resolve to routes[i].
        Class<?>[] routes = {DrugsDetailMoreActivity.class, GuidelineDetailActivity.class,
                NewsDetailActivity.class, AccountLoginActivity.class, UserCertifyActivity.class};
        String[] names = {"drugs_detail", "guide_detail", "news_detail", "user_login", "user_certify"};
        for (int i = 0; i < names.length; i++) {
            Intent intent = Router.build(names[i]).with("content_id", 5001L).getIntent(context);
            // The route name is the assertion message, so a failure shows which name resolved
            // wrongly.
            assertEquals(names[i], routes[i].getName(), intent.getComponent().getClassName());
            assertEquals(5001L, intent.getLongExtra("content_id", 0));
        }

        // A bare Activity serves as the host so the test can read, through its shadow, whatever
        // the route starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("user").with("user_info", new DorvebexUser()).go(host);
        // The "user" route must not start any activity, even when given a user.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
