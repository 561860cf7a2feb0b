/*
 * Fills the error-report screen for drug D1001 and checks what reaches the server's feedback list.
 * In the first test, a signed-in user picks the instruction-error kind, types a text and submits.
 * The report is stored with that user, a fixed title and content prefixed by the drug name, and
 * the screen finishes after a success toast. The second test shows that an empty error text only
 * raises a toast. It then picks the newer-version kind, whose content is a year and month chosen
 * through two popup pickers. choose drives those pickers, and reports reads the stored list.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.SubmitDrugErrorActivity;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** An error report on a drug's instructions, sent to the server and kept there. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SubmitDrugErrorTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWrongContentReportIsStoredWithTheUserAndTheScreenCloses() {
        backend.signIn("10001");
        // The drug id and name go in through createIntent. The name then prefixes each report's
        // content, joined by a hyphen.
        SubmitDrugErrorActivity activity = open();
        activity.findViewById(ResourceIds.text_instruction_error).performClick();
        ((EditText) activity.findViewById(ResourceIds.feedback_et_content)).setText("用法用量写错了");
        activity.findViewById(ResourceIds.submit).performClick();

        // The screen finishing is what the test waits on before reading the stored report.
        TestBackend.await(activity::isFinishing);
        JsonObject report = reports().get(0).getAsJsonObject();
        assertEquals("10001", report.get("user_id").getAsString());
        assertEquals("说明书纠错", report.get("title").getAsString());
        assertEquals("苯磺酸氨氯地平片-用法用量写错了", report.get("content").getAsString());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsReportedByTheDatePickedAndAnEmptyErrorIsNotSent() {
        SubmitDrugErrorActivity activity = open();
        activity.findViewById(ResourceIds.text_instruction_error).performClick();
        activity.findViewById(ResourceIds.submit).performClick();
        // The empty submit sends nothing, which the final count of exactly one report confirms.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(ResourceIds.text_new_instruction).performClick();
        // Last year is chosen so the date lies in the past on any run. The row text is the year
        // number followed by 年.
        String year = Calendar.getInstance().get(Calendar.YEAR) - 1 + "年";
        choose(activity, ResourceIds.rl_year, year);
        choose(activity, ResourceIds.rl_month, "3月");
        // Once both year and month are chosen, the select hint is no longer shown.
        assertFalse(activity.findViewById(ResourceIds.text_select).isShown());
        activity.findViewById(ResourceIds.submit).performClick();

        TestBackend.await(activity::isFinishing);
        assertEquals(1, reports().size());
        assertEquals("苯磺酸氨氯地平片-" + year + "-3月",
                reports().get(0).getAsJsonObject().get("content").getAsString());
    }

    private SubmitDrugErrorActivity open() {
        return Robolectric.buildActivity(SubmitDrugErrorActivity.class,
                SubmitDrugErrorActivity.createIntent(app, "D1001", "苯磺酸氨氯地平片")).setup().get();
    }

    /** Opens a date picker and taps the row that shows text. */
    private static void choose(SubmitDrugErrorActivity activity, int picker, String text) {
        activity.findViewById(picker).performClick();
        // Idling the main looper lets the click's posted work run, so the popup exists before it
        // is read. The second idle, after the row tap, lets the choice be applied.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the most recent PopupWindow recorded by the application's shadow, and it
        // must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        // Screens.row finds the row that shows the text. The click goes to its ll_item child.
        Screens.row(content, text).findViewById(ResourceIds.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonArray reports() {
        return backend.server.store.list("drugtools", "feedback");
    }
}
