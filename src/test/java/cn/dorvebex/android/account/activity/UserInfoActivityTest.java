package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.res.ResourceIds;
import app.util.StorageUtils;
import cn.dorvebex.medkb.TestBackend;

/**
 * J47: the personal info page shows the profile from the server, uploads a new avatar, switches the entry
 * display and takes a changed nickname back from its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private JsonObject user() {
        return backend.server.store.find("users", "users", "user_id", "10001");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceIds.positive_btn).performClick();
    }

    @Test
    public void showsTheProfileAndKeepsEachChangeOnTheServer() throws Exception {
        backend.signIn("10001");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> text(page, ResourceIds.us_name).length() > 0);
        assertEquals("李明", text(page, ResourceIds.us_name));
        assertEquals("心血管内科", text(page, ResourceIds.us_profession));
        assertEquals("临江市第一人民医院", text(page, ResourceIds.tv_company));
        assertEquals("临床医学院", text(page, ResourceIds.us_school));
        assertEquals("主治医师", text(page, ResourceIds.us_carclass));
        assertEquals("高血压", text(page, ResourceIds.us_areas));

        // avatar: camera, the picture taken is uploaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(ResourceIds.iv_user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_select_camera).performClick();
        confirmLatestDialog();
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(StorageUtils.getImageDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.await(() -> user().get("avatar").getAsString().contains("/user/avatars/10001_"));
        assertTrue(user().get("avatar_size").getAsInt() > 0);

        // the entry-display switch of a knowledge-base editor
        CheckBox entry = page.findViewById(ResourceIds.cb_open);
        TestBackend.await(entry::isChecked);
        entry.performClick();
        TestBackend.await(() -> !entry.isChecked() && user().has("is_show_entry"));
        assertEquals(0, user().get("is_show_entry").getAsInt());
        assertFalse(entry.isChecked());

        // nickname: its editor saves it, the page shows it and refuses a second change
        page.findViewById(ResourceIds.layout_nick).performClick();
        Intent toEditor = shadowOf(page).getNextStartedActivity();
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(ResourceIds.us_edit_text)).setText("李大夫");
        editor.findViewById(ResourceIds.account_user_info_edit_header_right).performClick();
        TestBackend.await(editor::isFinishing);
        assertEquals("李大夫", user().get("nick").getAsString());
        shadowOf(page).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("李大夫", text(page, ResourceIds.tv_nick));
        page.findViewById(ResourceIds.layout_nick).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
