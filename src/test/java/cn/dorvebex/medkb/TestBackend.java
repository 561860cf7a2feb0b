package cn.dorvebex.medkb;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.constants.AppConfig;
import app.storage.PrefsStore;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import server.BackendServer;

/**
 * Test rule: starts the backend replacement on a free loopback port and points the app's setting at it
 * for one test. {@code signIn} logs a seeded user in the way a login leaves the app (token in user_config);
 * {@code await} runs the main looper until the app's asynchronous work has shown its result.
 */
public class TestBackend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        System.setProperty(OkHttp3Utils.BACKEND_PROPERTY, server.baseUrl());
        PrefsStore.init(RuntimeEnvironment.getApplication());
        // Animations end at once, as with a device's animations turned off: the looper's simulated frames move the
        // clock, so a never-ending one (the home's auto-scrolling updates) could keep an idle looper busy for ever.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
    }

    @Override
    protected void after() {
        // Screens leave the tabs static cues (reload the home, the feed, the followed topics; a retry count); the
        // next test starts as a fresh process does, or a main screen it builds anew would reload before its views exist.
        AppConfig.refreshHomeOnShow = false;
        AppConfig.reloadTopicFeedsOnShow = false;
        AppConfig.reloadListsOnShow = false;
        AppConfig.reloadFollowedTopics = false;
        AppConfig.refreshResponseCount = 0;
        System.clearProperty(OkHttp3Utils.BACKEND_PROPERTY);
        server.stop();
    }

    /** Gives the seeded user a token on the server and stores it as the app's logged-in user. */
    public void signIn(String userId) {
        JsonObject user = server.store.find("users", "users", "user_id", userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (server.store) {
            user.addProperty("token", token);
        }
        PrefsStore.userConfig.edit().putString("user_id", userId).putString("user_token", token)
                .putString("user_nick", user.get("nick").getAsString()).commit();
    }

    /** Runs the main looper until {@code done} holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on its clock until {@code layout} is back at rest (its finish animations run on the clock). */
    public static void awaitSettled(SmartRefreshLayout layout) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.getState() == RefreshState.None;
        });
    }
}
