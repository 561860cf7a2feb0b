/*
 * Walks the app's start path in one Robolectric test, building each screen by hand from the intent
 * the previous one recorded, since Robolectric records started activities but does not launch
 * them. The consent screen is started for a result, so its result code and intent are handed back
 * to the loading screen by receiveResult before the intro control appears. After the main screen
 * has its search hint, a dialog and feed items, the looper runs one more second, then the visible
 * texts of the window and any showing dialog are printed and the window is drawn into a PNG.
 */
package cn.dorvebex.medkb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res.ResourceIds;
import cn.dorvebex.medkb.activity.LoadingActivity;
import cn.dorvebex.medkb.activity.PolicyDialogActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/**
 * The start command (README "Start"): the backend replacement up, the real AppApplication from the
 * manifest, the launcher activity, the privacy consent ticked and agreed as a user does, the intro
 * entered, and the main screen left up; prints the texts it shows and writes target/start-main.png.
 * Not a *Test, so the normal run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the backend before start runs and points the app at it, so the screens below load
     * from it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Prints the application class the manifest produced and the backend's base URL.
        System.out.println("Application: " + context.getClass().getName() + ", backend " + backend.server.baseUrl());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // setup() takes the activity through create, start and resume.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        // The consent screen is built from the intent the loading screen recorded, not launched by
        // the framework.
        Intent consent = shadowOf(loading).getNextStartedActivityForResult().intent;
        Activity policy = Robolectric.buildActivity(PolicyDialogActivity.class, consent).setup().get();
        print("Consent", policy.getWindow().getDecorView());
        ((CheckBox) policy.findViewById(ResourceIds.rb_read_type)).performClick();
        policy.findViewById(ResourceIds.agree).performClick();
        // Hands the consent screen's result back by hand; without it the loading screen never
        // learns consent was given.
        shadowOf(loading).receiveResult(consent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        // Waits for the intro control to be shown before clicking it.
        TestBackend.await(() -> loading.findViewById(ResourceIds.img_into).getVisibility() == View.VISIBLE);

        loading.findViewById(ResourceIds.img_into).performClick();
        Intent next = shadowOf(loading).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Three waits in turn: the search hint filled in, some dialog shown, and the feed holding
        // at least one item.
        TestBackend.await(() -> !TextUtils.isEmpty(((TextView) main.findViewById(ResourceIds.et_search_hint)).getHint()));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView feed = main.findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // the feed sizes its pager 300 ms after its first page: let that and the next frames run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = main.getWindow().getDecorView();
        print("Main screen", window);
        // The latest dialog may already be dismissed, so it is printed only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Pop-up message", dialog.getWindow().getDecorView());
        }
        // createBitmap rejects a width or height of 0, so each side is at least 1 pixel when the
        // window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        window.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        File png = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: " + png.getAbsolutePath());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    /**
     * Depth-first over the view tree; a view that is not VISIBLE is skipped together with all its
     * children. A text view shows its hint when its text is empty, and newlines become spaces so
     * each text prints on one line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = TextUtils.isEmpty(text.getText()) ? text.getHint() : text.getText();
            if (!TextUtils.isEmpty(shown)) {
                System.out.println("  " + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
