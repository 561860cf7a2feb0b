/*
 * Drives the guideline detail screen's download control against the test backend and checks three
 * outcomes: the offline record in the user database, the file under the storage path, and the
 * intent that opens it. Each test signs a seeded user in, opens a detail screen, taps the download
 * control and waits on the looper until a record for the attachment URL reaches the finished flag
 * of 2 (or, in the failure test, disappears). The record is looked up by attachment URL
 * throughout, so that URL is the link between the tap, the stored file and the opened document.
 * Two gates are exercised before any download: a paid guideline the user has not bought, and a
 * profile the server reports as incomplete.
 */
package cn.dorvebex.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.guideline.download.StoragePaths;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.android.account.activity.UserInfoActivity;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.guideline.model.GuidelineOffline;
import cn.dorvebex.medkb.TestBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Downloading a guideline's attachment from the detail screen and opening it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GuidelineDownloadTest {

    /**
     * Attachment URL of guideline 7003; offline records are looked up by this string, so it must
     * match what the detail screen downloads.
     */
    private static final String FILE_7003 = "https://files.guides.example/guideline/attachment.ajax.php?id=7003";

    /**
     * A fresh backend per test, so each test signs its user in again before opening a screen.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private UserDao userDao;

    @Before
    public void setUp() throws Exception {
        GuidelineBrowseTest.useAppInstance();
        // The DAO that reads the offline records the download writes, taken from the Robolectric
        // application.
        userDao = DataBaseContext.getUserDaoInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadStoresTheFileOpensItAndTheSecondTapOpensTheOfflineCopy() throws Exception {
        // User 10001 is signed in before opening, because openReady waits for the profile-complete
        // flag the app stores for the signed-in user.
        backend.signIn("10001");
        GuidelineDetailActivity detail = openReady(7003);

        // The download runs asynchronously; the await below runs the looper until the record
        // reaches the finished flag.
        detail.findViewById(ResourceIds.ll_download).performClick();
        TestBackend.await(() -> downloaded(FILE_7003));
        GuidelineOffline record = userDao.getGuidelineOfflineByUrl(FILE_7003);
        assertEquals(2, record.download_flag);
        File file = new File(StoragePaths.getStoragePath() + "/" + record.file_name);
        // The first bytes must read %PDF, the PDF header, which shows the stored file holds the
        // attachment and not an error page.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));
        // A finished download also opens the file, so a start intent is already recorded.
        assertOpened(shadowOf(detail).getNextStartedActivity(), FILE_7003);

        // the server has no copy any more: the second tap opens the stored file
        backend.server.store.list("guidelines", "guidelines").remove(backend.server.store.find("guidelines", "guidelines", "id", "7003"));
        // With the server's entry removed, an open can only come from the stored record and file.
        detail.findViewById(ResourceIds.ll_download).performClick();
        assertOpened(shadowOf(detail).getNextStartedActivity(), FILE_7003);
        // The same record id shows the second tap reused the record and did not download again.
        assertEquals(record.id, userDao.getGuidelineOfflineByUrl(FILE_7003).id);
    }

    @Test
    public void aStoredFileThatIsGoneIsDownloadedAgainOnConfirm() {
        backend.signIn("10001");
        GuidelineDetailActivity detail = openReady(7003);
        detail.findViewById(ResourceIds.ll_download).performClick();
        TestBackend.await(() -> downloaded(FILE_7003));
        GuidelineOffline first = userDao.getGuidelineOfflineByUrl(FILE_7003);
        File file = new File(StoragePaths.getStoragePath() + "/" + first.file_name);
        // The record now points at a file that no longer exists.
        assertTrue(file.delete());
        // Drains the open intent of the first download so the last assertion sees only the second
        // one.
        shadowOf(detail).getNextStartedActivity();

        detail.findViewById(ResourceIds.ll_download).performClick();
        // The tap on a record whose file is gone shows a dialog; its OK button confirms the new
        // download.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_ok).performClick();
        // Waiting on downloaded() alone would pass at once on the old finished record, so the wait
        // also requires a new id.
        TestBackend.await(() -> downloaded(FILE_7003) && userDao.getGuidelineOfflineByUrl(FILE_7003).id != first.id);
        assertTrue(userDao.getGuidelineOfflineByUrl(FILE_7003).id != first.id);
        // One record in all: the old record was replaced, not kept beside the new one.
        assertEquals(1, userDao.countGuidelineOffline(null));
        // The path built from the first record's file name exists again after the new download.
        assertTrue(file.exists());
        assertOpened(shadowOf(detail).getNextStartedActivity(), FILE_7003);
    }

    @Test
    public void paidGuidelineDownloadsOnlyWhenTheServerSaysDownloadFlgY() {
        backend.signIn("10002");
        // The profile-complete flag is set locally so the profile gate cannot be what stops this
        // download.
        PrefsStore.userConfig.edit().putInt("is_user_profile_complete", 1).commit();
        GuidelineDetailActivity notBought = GuidelineBrowseTest.open(7001);
        TextView open = notBought.findViewById(ResourceIds.btn_open);
        // This label on the open button is what the screen shows for this user and guideline
        // before the tap.
        TestBackend.await(() -> "VIP打开".contentEquals(open.getText()));
        notBought.findViewById(ResourceIds.ll_download).performClick();
        // The tap neither opens anything nor writes a record.
        assertNull(shadowOf(notBought).getNextStartedActivity());
        assertNull(userDao.getGuidelineOfflineByUrl("https://files.guides.example/guideline/attachment.ajax.php?id=7001"));

        // user 10001 bought 7001 (seed guide_purchases): download_flg "Y", and the download check passes
        backend.signIn("10001");
        GuidelineDetailActivity bought = openReady(7001);
        bought.findViewById(ResourceIds.ll_download).performClick();
        TestBackend.await(() -> downloaded("https://files.guides.example/guideline/attachment.ajax.php?id=7001"));
        // await returns silently on timeout, so this assertion is what fails the test if the
        // download never finished.
        assertTrue(downloaded("https://files.guides.example/guideline/attachment.ajax.php?id=7001"));
    }

    @Test
    public void incompleteProfileIsSentToTheProfileScreenFirst() {
        // The server's user record reports an incomplete profile before sign-in, so the app's
        // profile check stores 0.
        backend.server.store.find("users", "users", "user_id", "10002").addProperty("user_profile_complete", 0);
        backend.signIn("10002");
        GuidelineDetailActivity detail = GuidelineBrowseTest.open(7003);
        TextView open = detail.findViewById(ResourceIds.btn_open);
        // the guideline shown and the server's profile answer stored (CheckUserInfoCompleteTask)
        TestBackend.await(() -> "打开".contentEquals(open.getText()) && PrefsStore.userConfig.contains("is_user_certify"));
        // The default of -1 tells a missing value apart from the stored 0.
        assertEquals(0, PrefsStore.userConfig.getInt("is_user_profile_complete", -1));
        // The count before the tap, compared after it to show the redirect created no record.
        int records = userDao.countGuidelineOffline(null);
        detail.findViewById(ResourceIds.ll_download).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(records, userDao.countGuidelineOffline(null));
    }

    @Test
    public void failedDownloadLeavesNoOfflineRecordAndNoFile() {
        backend.signIn("10001");
        GuidelineDetailActivity detail = openReady(7005);
        // The record is keyed by this attachment URL, not by a URL carrying the guideline's own
        // id.
        String url = "https://files.guides.example/guideline/attachment.ajax.php?id=7099";
        detail.findViewById(ResourceIds.ll_download).performClick();
        // Checked before the looper runs: the record exists as soon as the download starts, and
        // the wait below sees it removed once the download fails.
        assertNotNull(userDao.getGuidelineOfflineByUrl(url));
        TestBackend.await(() -> userDao.getGuidelineOfflineByUrl(url) == null);
        assertNull(userDao.getGuidelineOfflineByUrl(url));
        // listFiles returns null when the storage directory does not exist, hence the null check
        // below.
        File[] left = new File(StoragePaths.getStoragePath()).listFiles((dir, name) -> name.startsWith("guideline_7005_"));
        assertTrue(left == null || left.length == 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Opens the detail screen and waits for the guideline and the profile check. */
    private GuidelineDetailActivity openReady(long id) {
        // The wait needs both a non-empty open label and a stored profile-complete flag of 1; with
        // the default 0, a flag not yet stored keeps it waiting. The assertFalse fails the test if
        // await timed out with an empty label.
        GuidelineDetailActivity detail = GuidelineBrowseTest.open(id);
        TextView open = detail.findViewById(ResourceIds.btn_open);
        TestBackend.await(() -> open.getText().length() > 0
                && PrefsStore.userConfig.getInt("is_user_profile_complete", 0) == 1);
        assertFalse(open.getText().length() == 0);
        return detail;
    }

    /**
     * Finished means a record exists and its flag is 2; a missing record or any other flag counts
     * as not finished.
     */
    private boolean downloaded(String url) {
        GuidelineOffline record = userDao.getGuidelineOfflineByUrl(url);
        return record != null && record.download_flag == 2;
    }

    /**
     * Two intents count as opening: an ACTION_VIEW for a PDF type, or an in-app start carrying the
     * URL as the pdf_url extra; only the second form is checked against url.
     */
    private static void assertOpened(Intent intent, String url) {
        assertNotNull(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            assertEquals("application/pdf", intent.getType());
        } else {
            assertEquals(url, intent.getStringExtra("pdf_url"));
        }
    }
}
