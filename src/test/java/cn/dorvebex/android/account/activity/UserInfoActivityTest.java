/*
 * Checks the personal info page of user 10001: the profile fields shown from the server, an avatar
 * upload from a gallery picture, the entry-display switch, the nickname editor, the areas picker,
 * and a company chosen through search and saved. A small content provider stands in as the gallery
 * so that the picked URI resolves to a JPEG written to the cache dir; each change is checked in
 * the server store and, where a result returns, on the page.
 */
package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.res.ResourceIds;
import cn.dorvebex.medkb.TestBackend;
import server.UserInfoRoutes;

/**
 * The personal info page shows the profile from the server, uploads a new avatar, switches the entry
 * display and takes a changed nickname back from its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The stored record of user 10001, read afresh on every call.
     */
    private JsonObject user() {
        return backend.server.store.find("users", "users", "user_id", "10001");
    }

    /**
     * The text of the TextView with the given id, as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The gallery's provider: every picture it is asked for is the file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test after the provider is registered; stays null until then.
         */
        String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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

        // avatar: a picture from the gallery is uploaded
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 40 by 40 ARGB bitmap as a JPEG at quality 90, a real image file for the
            // upload to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery.test").path = picture.getPath();
        page.findViewById(ResourceIds.iv_user_avatar).performClick();
        // The avatar tap shows a dialog; choosing the gallery option and confirming starts an
        // ACTION_GET_CONTENT intent.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_select_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.positive_btn).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        // The upload is done once the stored avatar path contains /user/avatars/10001_.
        TestBackend.await(() -> user().get("avatar").getAsString().contains("/user/avatars/10001_"));
        assertTrue(user().get("avatar_size").getAsInt() > 0);

        // the entry-display switch of a knowledge-base editor
        CheckBox entry = page.findViewById(ResourceIds.cb_open);
        // The switch starts checked once the profile has loaded.
        TestBackend.await(entry::isChecked);
        entry.performClick();
        // Unchecking it stores is_show_entry on the server; the wait covers both the box and the
        // stored field.
        TestBackend.await(() -> !entry.isChecked() && user().has("is_show_entry"));
        assertEquals(0, user().get("is_show_entry").getAsInt());
        assertFalse(entry.isChecked());

        // nickname: its editor saves it, the page shows it and refuses a second change
        page.findViewById(ResourceIds.layout_nick).performClick();
        Intent toEditor = shadowOf(page).getNextStartedActivity();
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(ResourceIds.us_edit_text)).setText("李大夫");
        // The editor's header button saves the nickname to the server and finishes.
        editor.findViewById(ResourceIds.account_user_info_edit_header_right).performClick();
        TestBackend.await(editor::isFinishing);
        assertEquals("李大夫", user().get("nick").getAsString());
        // The nickname reaches the page only through the editor's result.
        shadowOf(page).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("李大夫", text(page, ResourceIds.tv_nick));
        page.findViewById(ResourceIds.layout_nick).performClick();
        // Once a nickname is set, tapping its row starts nothing.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** An unverified user the server lets edit taps the areas row first: the picker opens with the saved areas. */
    @Test
    public void theAreasRowTappedFirstOpensThePickerWithTheSavedAreas() {
        // is_edit Y is written to the store before sign-in, so the page loads with editing
        // allowed.
        user().addProperty("is_edit", "Y");
        backend.signIn("10001");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> text(page, ResourceIds.us_areas).length() > 0);
        page.findViewById(ResourceIds.us_areas_layout).performClick();
        Intent toPicker = shadowOf(page).getNextStartedActivity();
        assertEquals(AreasExpertiseActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker gets the saved profession code 111 and the saved areas, which include 高血压.
        assertEquals("111", toPicker.getStringExtra("professionCode"));
        assertTrue(toPicker.getStringArrayListExtra("mAreasData").contains("高血压"));
    }

    /** A company found by search comes back through the picker and the page's save keeps it. */
    @Test
    public void aCompanyFoundBySearchIsSavedAndShownFromTheServer() {
        backend.signIn("10001");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> text(page, ResourceIds.tv_company).length() > 0);
        page.findViewById(ResourceIds.us_company_layout).performClick();
        Intent toPicker = shadowOf(page).getNextStartedActivity();
        UserInfoCompany1Activity picker = Robolectric.buildActivity(UserInfoCompany1Activity.class, toPicker)
                .setup().get();
        picker.findViewById(ResourceIds.tv_search).performClick();
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        CompanySearchActivity search = Robolectric.buildActivity(CompanySearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(ResourceIds.et_search)).setText("中医");
        ListView list = search.findViewById(ResourceIds.paging_list_view);
        // The adapter's count includes header and footer views, so the wait is for at least one
        // real row beyond them.
        TestBackend.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Clicks the first row after the headers, the first search hit.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(search.isFinishing());

        // The search result goes to the company picker, then the picker's result to the page.
        shadowOf(picker).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(page).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("临江市中医院", text(page, ResourceIds.tv_company));
        // The header's right button saves the page to the server; the wait is on company4 of the
        // stored user becoming 1112.
        page.findViewById(ResourceIds.app_header_right_text).performClick();
        TestBackend.await(() -> "1112".equals(UserInfoRoutes.text(user(), "company4")));

        // A new page instance loads the saved profile again from the server, which must show the
        // new company and still the same profession.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> text(again, ResourceIds.tv_company).length() > 0);
        assertEquals("临江市中医院", text(again, ResourceIds.tv_company));
        assertEquals("心血管内科", text(again, ResourceIds.us_profession));
    }
}
