/*
 * Drives the certification screens end to end against the test backend: a certified user
 * re-entering certification from the profile page, the role form refusing an incomplete submit and
 * then putting the user under review, the company picker walking province, city, district, kind
 * and hospital, and a user under review being locked out of the role choices. Each test signs in
 * user 10001, builds each screen from the intent the previous one started, and checks both the
 * screen and the server's stored user record.
 */
package cn.dorvebex.android.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.ResourceIds;
import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.Screens;
import cn.dorvebex.medkb.TestBackend;

/**
 * A certified user who edits the profile is sent to certification again (route user_certify), which
 * shows the status and opens the certification form of the chosen role; the form, once complete, puts the user
 * under review; a user under review can't choose.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCertifyActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Sets one field of user 10001 in the server store before sign-in, so the profile the app
     * loads already carries it. The store is locked while the property is written, so the write
     * cannot interleave with other code that synchronizes on the same store object.
     */
    private void profile(String key, String value) {
        JsonObject user = backend.server.store.find("users", "users", "user_id", "10001");
        synchronized (backend.server.store) {
            user.addProperty(key, value);
        }
    }

    @Test
    public void recertifyingOpensTheFormOfTheChosenRole() {
        // A certify_flg of doctor makes the user certified as a doctor, which the status line
        // below reads back as 已通过认证：医生.
        profile("certify_flg", "doctor");
        backend.signIn("10001");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The status text arrives from the server after the page is built, so the header is tapped
        // only once 已认证 is shown.
        TestBackend.await(() -> "已认证".contentEquals(((TextView) page.findViewById(ResourceIds.us_certify)).getText()));
        page.findViewById(ResourceIds.app_header_right_text).performClick();
        // Editing the profile of a certified user asks for confirmation first; OK on that dialog
        // is what starts certification.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_ok).performClick();
        Intent toCertify = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCertifyActivity.class.getName(), toCertify.getComponent().getClassName());
        // The edit_info extra tells the certify screen where it was opened from.
        assertEquals("edit_info", toCertify.getStringExtra("certify_from_spread"));

        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class, toCertify).setup().get();
        assertEquals("已通过认证：医生", ((TextView) certify.findViewById(ResourceIds.tv_certify_info)).getText().toString());
        // Picking the nurse role, even though the user is certified as a doctor, still opens the
        // doctor form with job_type nurse, carrying the loaded user with name and profession.
        certify.findViewById(ResourceIds.image_certified_nurse).performClick();
        Intent toForm = shadowOf(certify).getNextStartedActivity();
        assertEquals(DoctorCertifyUserInfoEditActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals("nurse", toForm.getStringExtra("job_type"));
        DorvebexUser user = (DorvebexUser) toForm.getSerializableExtra("dorvebex_user");
        assertEquals("李明", user.name);
        assertEquals("心血管内科", user.profession.name);
    }

    /**
     * Taps a row of the screen's listview1 list by position.
     */
    private static void tap(Activity activity, int position) {
        Screens.tap((ListView) activity.findViewById(ResourceIds.listview1), position);
    }

    @Test
    public void theFormSubmitsOnlyWhenCompleteAndPutsTheUserUnderReview() {
        backend.signIn("10001");
        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class).setup().get();
        // Waits for the progress view to stop being visible, i.e. for the status load to end,
        // before the role image is tapped.
        TestBackend.await(() -> certify.findViewById(ResourceIds.progress).getVisibility() != android.view.View.VISIBLE);
        certify.findViewById(ResourceIds.image_certified_nurse).performClick();
        Intent toForm = shadowOf(certify).getNextStartedActivity();
        ((DorvebexUser) toForm.getSerializableExtra("dorvebex_user")).car_class = new Carclass();
        DoctorCertifyUserInfoEditActivity form = Robolectric.buildActivity(DoctorCertifyUserInfoEditActivity.class,
                toForm).setup().get();
        JsonObject stored = backend.server.store.find("users", "users", "user_id", "10001");

        form.findViewById(ResourceIds.btn_submit).performClick();
        // Runs queued main-thread work so anything the submit posted has happened before the
        // checks that nothing started and no review flag was stored.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(stored.has("is_certifing"));

        // The title row opens a two-level SelectActivity chain: row 0 of the first list opens the
        // second list, and row 1 of that list starts a fresh form carrying the chosen title.
        form.findViewById(ResourceIds.layout_us_carclass).performClick();
        SelectActivity titles = Robolectric.buildActivity(SelectActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        tap(titles, 0); // 医师
        SelectActivity titles2 = Robolectric.buildActivity(SelectActivity.class,
                shadowOf(titles).getNextStartedActivity()).setup().get();
        tap(titles2, 1); // 主治医师
        DoctorCertifyUserInfoEditActivity form2 = Robolectric.buildActivity(DoctorCertifyUserInfoEditActivity.class,
                shadowOf(titles2).getNextStartedActivity()).setup().get();
        assertEquals("主治医师", ((TextView) form2.findViewById(ResourceIds.tv_us_carclass)).getText().toString());

        // The second submit is on the form built from the title picker, which now has the title;
        // the wait ends when that form finishes.
        form2.findViewById(ResourceIds.btn_submit).performClick();
        TestBackend.await(form2::isFinishing);
        // certify_type on the server is the role picked on the status screen, nurse, not the
        // doctor profession.
        assertEquals("nurse", stored.get("certify_type").getAsString());
        // The finished form starts the status screen, which now loads the under-review message.
        UserCertifyActivity status = Robolectric.buildActivity(UserCertifyActivity.class,
                shadowOf(form2).getNextStartedActivity()).setup().get();
        TextView info = status.findViewById(ResourceIds.tv_certify_info);
        TestBackend.await(() -> info.length() > 0);
        assertEquals("认证审核中，请等待", info.getText().toString());
    }

    /** The certification form's 单位 row opens the province list. */
    private CompanySelectActivity provinces() {
        // Same route as the second test up to the form, then the form's company row starts
        // CompanySelectActivity.
        backend.signIn("10001");
        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class).setup().get();
        TestBackend.await(() -> certify.findViewById(ResourceIds.progress).getVisibility() != android.view.View.VISIBLE);
        certify.findViewById(ResourceIds.image_certified_nurse).performClick();
        DoctorCertifyUserInfoEditActivity form = Robolectric.buildActivity(DoctorCertifyUserInfoEditActivity.class,
                shadowOf(certify).getNextStartedActivity()).setup().get();
        form.findViewById(ResourceIds.layout_us_company).performClick();
        CompanySelectActivity provinces = Robolectric.buildActivity(CompanySelectActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ListView provinceList = provinces.findViewById(ResourceIds.listview1);
        // The province rows come from the server, so the list is returned only once its adapter
        // has at least one row.
        TestBackend.await(() -> provinceList.getAdapter().getCount() > 0);
        return provinces;
    }

    /**
     * Builds the SelectActivity that the given screen started last.
     */
    private static SelectActivity next(Activity from) {
        return Robolectric.buildActivity(SelectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Backing out of the city list and picking a province again asks for that province's cities. */
    @Test
    public void aProvincePickedAgainAfterBackingOutOfItsCitiesOpensTheCities() {
        CompanySelectActivity provinces = provinces();
        tap(provinces, 0); // 东江省
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        SelectActivity cities = Robolectric.buildActivity(SelectActivity.class, toCities).setup().get();
        // The header's left button backs out of the city list; its result is then handed to the
        // province screen as the system would.
        cities.findViewById(ResourceIds.app_header_left).performClick();
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Getting a back result from the city list must not close the province list.
        assertFalse(provinces.isFinishing());

        tap(provinces, 0);
        Intent again = shadowOf(provinces).getNextStartedActivity();
        // The second tap asks for level 2, the city list, for the user whose company1 is 1, the id
        // of the first province.
        assertEquals(2, again.getIntExtra("level", 0));
        assertEquals(1L, ((DorvebexUser) again.getSerializableExtra("dorvebex_user")).company.company1);
    }

    /** A hospital picked from the list of its kind comes back with that kind. */
    @Test
    public void aHospitalPickedUnderItsKindComesBackWithTheKind() {
        CompanySelectActivity provinces = provinces();
        tap(provinces, 0); // 东江省
        SelectActivity cities = next(provinces);
        tap(cities, 0); // 临江市
        SelectActivity districts = next(cities);
        tap(districts, 0); // 河口区
        SelectActivity kinds = next(districts);
        tap(kinds, 1); // 中医医院
        SelectActivity hospitals = next(kinds);
        tap(hospitals, 0); // 临江市中医院
        // The hospital list ends the chain with a result intent; its user carries the hospital as
        // company name and the kind picked one step earlier, row 1, as company level.
        DorvebexUser user = (DorvebexUser) shadowOf(hospitals).getResultIntent().getSerializableExtra("dorvebex_user");
        assertEquals("临江市中医院", user.company.name);
        assertEquals("中医医院", user.company.level);
    }

    @Test
    public void aUserUnderReviewCannotChooseARole() {
        // is_certifing Y marks the stored user as under review before sign-in.
        profile("is_certifing", "Y");
        backend.signIn("10001");
        UserCertifyActivity certify = Robolectric.buildActivity(UserCertifyActivity.class).setup().get();
        TextView info = certify.findViewById(ResourceIds.tv_certify_info);
        TestBackend.await(() -> info.length() > 0);
        assertEquals("认证审核中，请等待", info.getText().toString());
        // Under review, the doctor and student role images are disabled.
        assertFalse(certify.findViewById(ResourceIds.image_certified_doctor).isEnabled());
        assertFalse(certify.findViewById(ResourceIds.image_certified_student).isEnabled());
    }
}
