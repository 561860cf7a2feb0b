package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import app.api.DrugApi;
import app.data.DrugsParser;

import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.drug.model.DrugsCategoryTree;
import cn.dorvebex.drug.model.DrugsDetail;
import cn.dorvebex.medkb.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The drug library's answers as the drug screens read them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DrugLibraryAnswersTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** The 须知 tab decrypts the top level with the THFM key, the notice drill-down with the key it passes. */
    @Test
    public void noticeCategoriesDecryptWithTheKeyEachScreenPasses() throws Exception {
        String top = DrugApi.getNoticeCategories(null, "1.0");
        ArrayList<DrugsCategoryTree> categories =
                DrugsParser.parseCategories(AesCbcCipher.decrypt(top, "THFMcW9FSW5SeDZiZ2ZFdw"), null);
        assertEquals("特殊人群用药", categories.get(0).categoryName);

        String middle = DrugApi.getNoticeCategories(categories.get(0).treeCode, "1.0");
        assertEquals("妊娠期用药", DrugsParser.parseCategoryList(AesCbcCipher.decrypt(middle, "YOUR_DECRYPT_KEY"))
                .get(0).categoryName);
        try {
            new JSONObject(AesCbcCipher.decrypt(middle, "THFMcW9FSW5SeDZiZ2ZFdw"));
            fail("another key must not give the answer");
        } catch (Exception expected) {
            // the screens show their network notice here
        }
    }

    /** The home list asks a top type, the drill-down a category, then the drugs of its leaf, each with its key. */
    @Test
    public void categoryTreeDownToDrugs() throws Exception {
        String home = AesCbcCipher.decrypt(DrugApi.getDrugCategories("H"), "DECRYPTION_KEY_PLACEHOLDER");
        ArrayList<DrugsCategoryTree> top = DrugsParser.parseCategories(home, null);
        assertEquals(2, top.size());
        assertEquals("心血管系统药物", top.get(1).categoryName);

        String middle = AesCbcCipher.decrypt(DrugApi.getDrugCategories(top.get(1).treeCode), "THFMcW9FSW5SeDZiZ2ZFdw");
        DrugsCategoryTree leaf = DrugsParser.parseCategoryList(middle).get(0);
        assertEquals("H0201", leaf.treeCode);

        String drugs = AesCbcCipher.decrypt(DrugApi.getDrugCategoriesLast(leaf.treeCode, 1, 200), "THFMcW9FSW5SeDZiZ2ZFdw");
        ArrayList<DrugsDetail> list = DrugsParser.parseDrugsDetails(drugs);
        assertEquals(2, list.size());
        assertEquals("D1001", list.get(0).detailId);
    }

    /** 说明书 search finds by generic or trade name; 须知 search finds notices; a body that is no cipher text throws. */
    @Test
    public void searchFindsDrugsAndNoticesAndABadBodyThrows() throws Exception {
        String drugs = AesCbcCipher.decrypt(DrugApi.searchDrugNames("代文", 1, 1, 200), "THFMcW9FSW5SeDZiZ2ZFdw");
        assertEquals(1, new JSONObject(drugs).getJSONObject("data").getInt("count"));
        DrugsDetail found = DrugsParser.parseDetailsWithId(drugs).get(0);
        assertEquals("D1002", found.detailId);
        assertEquals("缬沙坦胶囊", found.genericName);

        String notices = AesCbcCipher.decrypt(DrugApi.searchDrugNames("降压", 2, 1, 200), "THFMcW9FSW5SeDZiZ2ZFdw");
        assertEquals("N5001", DrugsParser.parseDetailsWithId(notices).get(0).detailId);

        try {
            new JSONObject(AesCbcCipher.decrypt("<html>502 Bad Gateway</html>", "THFMcW9FSW5SeDZiZ2ZFdw"));
            fail("a body that is no cipher text must not give an answer");
        } catch (Exception expected) {
            // as with another key: the screens show their network notice
        }
    }
}
