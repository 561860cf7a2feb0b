/*
 * Robolectric tests drive the feedback screen against the TestBackend rule and judge the result by
 * what lands in its server store: uploaded pictures in "topics/uploads" and sent feedback in
 * "mine/feedback". Each test first uses the open helper to pick the suggestion type, so every
 * submit carries a type. Pictures reach the screen by answering its ACTION_GET_CONTENT request
 * with file URIs written to the cache directory, and that answer starts the upload. A submit must
 * wait until every picture's upload has answered, which is why the tests wait on the store and
 * then on the clock before submitting.
 */
package cn.dorvebex.medkb.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import cn.dorvebex.medkb.ui.activity.MainActivity;

/** Feedback from the 我的 tab: a type, text and a picked picture, uploaded and stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * A fresh backend for each test; sign-ins and the server store it exposes do not carry over
     * between tests.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds the screen from start, which the second and third tests pass as null, and runs it up
     * to resumed with setup(). It then opens the type dialog and taps its suggestion entry, which
     * the first test expects to be stored as feedback_type "advice".
     */
    private FeedbackActivity open(Intent start) {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
        screen.findViewById(ResourceIds.layout_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_suggest).performClick();
        return screen;
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndStoredOnTheServer() throws Exception {
        backend.signIn("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ResourceIds.tv_my).performClick();
        main.findViewById(ResourceIds.layout_feedback).performClick();
        FeedbackActivity screen = open(shadowOf(main).getNextStartedActivity());
        RecyclerView grid = screen.findViewById(ResourceIds.rv_list);
        // The picture grid fills in after setup, so its first child, the add tile, is awaited
        // before it is tapped.
        TestBackend.await(() -> grid.getChildCount() > 0);
        // Tapping the add tile asks first; the dialog's positive button is what starts the picker
        // intent read on the next lines.
        grid.getChildAt(0).findViewById(ResourceIds.imageItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.positive).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A four-byte file in the cache directory is passed back as the picker's result, and that
        // result starts its upload.
        File picture = new File(screen.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) screen.findViewById(ResourceIds.et_content)).setText("搜索结果翻页后回到了第一页");
        // sent before the upload answers: the feedback waits rather than leave the picture out
        screen.findViewById(ResourceIds.tv_submit).performClick();
        // The first submit comes before the upload has answered, so it is refused with this toast
        // instead of sending the feedback without the picture.
        assertEquals("图片尚未上传成功", ShadowToast.getTextOfLatestToast());
        // Waits until the upload reaches the server, then gives its answer 500 ms of wall-clock
        // time to get back to the screen. The empty feedback list shows that the refused tap was
        // not queued to send later.
        TestBackend.await(() -> backend.server.store.list("topics", "uploads").size() == 1);
        long answered = System.currentTimeMillis() + 500;   // the upload's answer reaches the screen
        TestBackend.await(() -> System.currentTimeMillis() > answered);
        assertEquals(0, backend.server.store.list("mine", "feedback").size());

        screen.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(screen::isFinishing);
        JsonObject stored = backend.server.store.list("mine", "feedback").get(0).getAsJsonObject();
        assertEquals("advice", stored.get("feedback_type").getAsString());
        assertEquals("搜索结果翻页后回到了第一页", stored.get("content").getAsString());
        // The stored pic must be the exact path the server gave the upload, so the feedback points
        // at the uploaded file and not at the local URI.
        assertEquals(backend.server.store.list("topics", "uploads").get(0).getAsJsonObject().get("path").getAsString(),
                stored.get("pic").getAsString());
        assertEquals("10001", stored.get("user_id").getAsString());
        assertTrue(screen.isFinishing());
    }

    // eight pictures picked at once and one closed again: seven pictures and a single add tile, and the
    // feedback carries the seven pictures' uploads, whatever order the uploads finish in
    @Test
    public void closingOneOfEightPicturesLeavesOneAddTileAndSendsTheOtherSeven() throws Exception {
        backend.signIn("10001");
        FeedbackActivity screen = open(null);
        RecyclerView grid = screen.findViewById(ResourceIds.rv_list);
        TestBackend.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(ResourceIds.imageItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.positive).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ClipData pictures = null;
        // Writes eight files and puts all their URIs into one ClipData; the first URI creates it
        // and the other seven are added as items, as a multi-select picker returns them.
        for (int i = 0; i < 8; i++) {
            File picture = new File(screen.getCacheDir(), "screen" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            if (pictures == null) {
                pictures = ClipData.newRawUri("pictures", Uri.fromFile(picture));
            } else {
                pictures.addItem(new ClipData.Item(Uri.fromFile(picture)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(pictures);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        // Nine adapter items means eight pictures plus one add tile; position 0 holds the first
        // picked file, screen0.png.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 9 && grid.findViewHolderForAdapterPosition(0) != null);

        // Closing the first picture must drop the count by exactly one, leaving seven pictures and
        // one add tile rather than two add tiles.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.img_close).performClick();
        assertEquals(8, grid.getAdapter().getItemCount());

        // All eight uploads reach the server, the closed picture's included, so the feedback
        // itself must leave the closed one out.
        TestBackend.await(() -> backend.server.store.list("topics", "uploads").size() == 8);
        long answered = System.currentTimeMillis() + 500;   // the uploads' answers reach the screen
        TestBackend.await(() -> System.currentTimeMillis() > answered);
        ((EditText) screen.findViewById(ResourceIds.et_content)).setText("关掉的图片不该提交");
        screen.findViewById(ResourceIds.tv_submit).performClick();
        TestBackend.await(screen::isFinishing);
        String pic = backend.server.store.list("mine", "feedback").get(0).getAsJsonObject().get("pic").getAsString();
        // The pic field holds the uploads' paths joined by commas: seven entries, with screen1
        // present and screen0 (the closed one) absent. The field itself is passed as the failure
        // message.
        assertEquals(pic, 7, pic.split(",").length);
        assertTrue(pic, pic.contains("-screen1.png") && !pic.contains("-screen0.png"));
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndNothingIsSent() {
        // No sign-in and no text: the submit stops at the empty-content check with this toast and
        // stores nothing.
        FeedbackActivity screen = open(null);
        screen.findViewById(ResourceIds.tv_submit).performClick();
        assertEquals("请详细描述您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.store.list("mine", "feedback").size());
    }
}
