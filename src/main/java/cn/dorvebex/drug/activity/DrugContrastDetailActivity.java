/*
 * Shows two drugs side by side in a WebView. readIntentExtras takes the two drug ids from the
 * launching intent, and loadDetails starts one background task per id to fetch and decrypt that
 * drug's full details. Each task copies the parsed "data" object into the slot-one or slot-two
 * fields. When the later of the two succeeds, storeHistoryEntry records the pair in the user cache
 * and fillTemplate fills an HTML asset and loads it. A JavaScript bridge registered as
 * "drugListener" lets the page open an image viewer.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.api.DrugApi;
import app.model.UserCacheRecord;
import app.res.LayoutIds;
import app.res.ResourceIds;
import storage.CacheStoreFactory;
import app.util.WebViewUtils;

import cache.CacheStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.AesCbcCipher;
import cn.dorvebex.drug.db.bean.UserCacheTypeEnum;
import cn.dorvebex.drug.model.BaseDrugNet;
import cn.dorvebex.medkb.activity.ViewImageActivity;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugContrastDetailActivity extends BaseActivity {

    /**
     * Set in onCreate before the detail tasks start, so it is ready when storeHistoryEntry runs
     * after both loads.
     */
    private CacheStore cacheManager;

    private String oneDrugId;
    private String twoDrugId;
    private WebView webView;
    private BaseDrugNet drugNet;
    protected String title = "药物对比";

    /**
     * Slot-one and slot-two display values start empty and are overwritten in handleResult; Gson
     * leaves absent JSON fields null, so after loading they can be null, which fillTemplate turns
     * into the text "null".
     */
    private CharSequence  oneGenericName = "", twoGenericName = "", oneSpecification = "",
            twoSpecification = "", oneIndications = "", twoIndications = "", oneDosage = "", twoDosage = "";
    private String oneContraindications = "", twoContraindications = "", oneOverdosage = "", twoOverdosage = "", oneToxicological = "", twoToxicological = "",
            onePackage = "", twoPackage = "";

    /**
     * Each flag turns true only once its task's JSON has parsed; rendering waits for both, and
     * both are set from onPostExecute on the main thread, so they never race.
     */
    private boolean oneLoaded = false, twoLoaded = false;


    /**
     * The two tasks run independently and may finish in either order; whichever finishes second
     * triggers saving and rendering.
     */
    private void loadDetails() {
        new LoadDetailTask(oneDrugId, 1).execute();
        new LoadDetailTask(twoDrugId, 2).execute();
    }

    /**
     * Builds the page from the asset template by replacing placeholders line by line. Because of
     * the else-if chain, at most one placeholder is replaced per line, so a line holding two
     * placeholders keeps the second one unreplaced. Indications, contraindications and toxicology
     * go through WebViewUtils.formatRichText; the other fields are inserted as they are.
     */
    private void fillTemplate() {
        InputStreamReader inputReader = null;
        BufferedReader buffReader = null;
        try {
            //逐行读取html文件
            inputReader = new InputStreamReader(getResources().getAssets().open("drug_contrast_result.html"));
            buffReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder strBuilder = new StringBuilder();
            // readLine strips line terminators and append adds none back, so the finished HTML is
            // one continuous line.
            while ((line = buffReader.readLine()) != null) {
                if (line.contains("${oneName}")) {
                    line = line.replace("${oneName}", oneGenericName);
                } else if (line.contains("${twoName}")) {
                    line = line.replace("${twoName}", twoGenericName);

                } else if (line.contains("${one_jixing}")) {
                    if (oneOverdosage != null) {
                        line = line.replace("${one_jixing}", oneOverdosage);
                    } else {
                        line = line.replace("${one_jixing}", "null");
                    }
                } else if (line.contains("${two_jixing}")) {
                    if (twoOverdosage != null) {
                        line = line.replace("${two_jixing}", twoOverdosage);
                    } else {
                        line = line.replace("${two_jixing}", "null");
                    }

                } else if (line.contains("${one_guige}")) {
                    if (oneSpecification != null) {
                        line = line.replace("${one_guige}", oneSpecification);
                    } else {
                        line = line.replace("${one_guige}", "null");
                    }
                } else if (line.contains("${two_guige}")) {
                    if (twoSpecification != null) {
                        line = line.replace("${two_guige}", twoSpecification);
                    } else {
                        line = line.replace("${two_guige}", "null");
                    }

                } else if (line.contains("${one_Indications}")) {
                    if (oneIndications != null) {
                        line = line.replace("${one_Indications}", WebViewUtils.formatRichText(oneIndications.toString(), true));
                    } else {
                        line = line.replace("${one_Indications}", "null");
                    }
                } else if (line.contains("${two_Indications}")) {
                    if (twoIndications != null) {
                        line = line.replace("${two_Indications}", WebViewUtils.formatRichText(twoIndications.toString(), true));
                    } else {
                        line = line.replace("${two_Indications}", "null");
                    }
                } else if (line.contains("${one_use}")) {
                    if (oneDosage != null) {
                        line = line.replace("${one_use}", oneDosage);
                    } else {
                        line = line.replace("${one_use}", "null");
                    }
                } else if (line.contains("${two_use}")) {
                    if (twoDosage != null) {
                        line = line.replace("${two_use}",  twoDosage);
                    } else {
                        line = line.replace("${two_use}", "null");
                    }


                } else if (line.contains("${one_jinji}")) {
                    if (oneContraindications != null) {
                        line = line.replace("${one_jinji}", WebViewUtils.formatRichText(oneContraindications, true));
                    } else {
                        line = line.replace("${one_jinji}", "null");
                    }
                } else if (line.contains("${two_jinji}")) {
                    if (twoContraindications != null) {
                        line = line.replace("${two_jinji}", WebViewUtils.formatRichText(twoContraindications, true));
                    } else {
                        line = line.replace("${two_jinji}", "null");
                    }
                } else if (line.contains("${one_zuoyong}")) {
                    // Unlike the other placeholders, here an empty string also produces the text
                    // "null", not only a null value.
                    if (!TextUtils.isEmpty(oneToxicological)) {
                        line = line.replace("${one_zuoyong}", WebViewUtils.formatRichText(oneToxicological, true));
                    } else {
                        line = line.replace("${one_zuoyong}", "null");
                    }
                } else if (line.contains("${two_zuoyong}")) {
                    if (twoToxicological != null) {
                        line = line.replace("${two_zuoyong}", WebViewUtils.formatRichText(twoToxicological, true));
                    } else {
                        line = line.replace("${two_zuoyong}", "null");
                    }

                } else if (line.contains("${one_baozhuang}")) {
                    if (onePackage != null) {
                        line = line.replace("${one_baozhuang}", onePackage);
                    } else {
                        line = line.replace("${one_baozhuang}", "null");
                    }
                } else if (line.contains("${two_baozhuang}")) {
                    if (twoPackage != null) {
                        line = line.replace("${two_baozhuang}", twoPackage);
                    } else {
                        line = line.replace("${two_baozhuang}", "null");
                    }
                }

                strBuilder.append(line);
            }
           // The same HTML string is handed to the tracking hook and then loaded with no base URL
           // as UTF-8 text/html.
           JSHookAop.loadDataWithBaseURL(webView, null, strBuilder.toString(), "text/html", "utf-8", null);
           webView.loadDataWithBaseURL(null, strBuilder.toString(), "text/html", "utf-8", null);
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            //关闭流
            try {
                if (inputReader != null)
                    inputReader.close();
                if (buffReader != null)
                    buffReader.close();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Keeps contrast history as one comma-separated string in the cache record with fileId "1" and
     * type drug_contrast_ids, newest entry first. Each entry is "oneId-oneName-twoId-twoName"; for
     * example saved "a-X-b-Y" plus new "c-Z-d-W" becomes "c-Z-d-W,a-X-b-Y". A pair already present
     * is not saved again, so its position stays unchanged.
     */
    private void storeHistoryEntry() {
        StringBuilder resBuilder = new StringBuilder();
        resBuilder.append(oneDrugId + "-" + oneGenericName + "-" +
                twoDrugId + "-" + twoGenericName);
        UserCacheRecord userCacheTable = cacheManager.findEntry("1",
                UserCacheTypeEnum.drug_contrast_ids);
        boolean isUpdate = true;
        if (null != userCacheTable) {
            String savedStr = userCacheTable.content;
            if (!savedStr.isEmpty()) {
                // Wrapping both sides in commas matches whole entries only: ",11-A-2-B," does not
                // contain ",1-A-2-B,", so a prefix does not count as a duplicate.
                if (("," + savedStr + ",").contains("," + resBuilder.toString() + ",")) {
                    isUpdate = false;
                    resBuilder = new StringBuilder(savedStr);
                } else {
                    resBuilder.append(",").append(savedStr);
                }
            }
            // An existing record with empty content ends up holding just the new entry.
            userCacheTable.content = resBuilder.toString();
        } else {
            userCacheTable = new UserCacheRecord();
            userCacheTable.fileId = "1";
            userCacheTable.cacheType = UserCacheTypeEnum.drug_contrast_ids.name();
            userCacheTable.content = resBuilder.toString();
        }

        if (isUpdate) {
            cacheManager.saveEntry(userCacheTable, true);
        }

    }

     /**
      * Fetches one drug's details off the main thread; order 1 fills slot one and any other value
      * fills slot two.
      */
     class LoadDetailTask extends AsyncTask {

        LoadDetailTask(String id, int order){
            drugId = id;
            type = order;
        }
        private String drugId;
        private int type;

        /**
         * Returns null when the response is empty or when fetching or decrypting throws; the
         * exception is only logged.
         */
        @Override
        protected String doInBackground(Object... params) {
            String resultStr = null;
            try {
                String encryptedResult = DrugApi.getDrugFullDetail(drugId);
                if (!TextUtils.isEmpty(encryptedResult)) {
                    //解密
                    resultStr = AesCbcCipher.decrypt(encryptedResult,
                            "YOUR_DECRYPTION_KEY");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStr;
        }

        /**
         * A null result shows a load-failure toast. Malformed JSON or a missing "data" object
         * returns silently, leaving this slot unloaded, so the comparison page is never rendered.
         */
        protected void handleResult(String resultData) {
            if (resultData == null) {
                Toast.makeText(DrugContrastDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObjectData = jsonObject == null ? null : jsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                return;
            }
            // The shared drugNet field is overwritten by whichever task finishes; the values are
            // copied out immediately below.
            drugNet = new Gson().fromJson(jsonObjectData.toString(), BaseDrugNet.class);

            if (type == 1) {
                oneLoaded = true;
                oneGenericName = drugNet.genericName;
                oneSpecification = drugNet.specification;
                oneIndications = drugNet.indications;
                oneDosage = drugNet.dosageAndAdministration;
                oneOverdosage = drugNet.overdosage;
                oneContraindications = drugNet.contraindications;
                oneToxicological = drugNet.toxicological;
                onePackage = drugNet.m_package;

            } else {
                twoLoaded = true;
                twoGenericName = drugNet.genericName;
                twoSpecification = drugNet.specification;
                twoIndications = drugNet.indications;
                twoDosage = drugNet.dosageAndAdministration;
                twoOverdosage = drugNet.overdosage;
                twoContraindications = drugNet.contraindications;
                twoToxicological = drugNet.toxicological;
                twoPackage = drugNet.m_package;
            }


            // Checked after this task's flag is set, so the later of the two successful tasks
            // triggers saving and rendering exactly once.
            if (oneLoaded && twoLoaded) {
                // 用户缓存
                storeHistoryEntry();
                fillTemplate();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }
    }

    /**
     * Without a "oneId" extra both ids stay null, and onCreate still starts the detail tasks with
     * them.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("oneId") == false) {
            return;
        }
        oneDrugId = intent.getStringExtra("oneId");
        twoDrugId = intent.getStringExtra("twoId");
    }
    /**
     * Order matters: JavaScript and the bridge are set up before any page loads, and cacheManager
     * and the ids are set before loadDetails starts the tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drug_contrast_detail);
        setHeaderTitle("药物对比");
        setupHeaderBack();
        // Remote WebView debugging follows WebViewUtils.isDebuggable for this context.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(this));

        webView = findViewById(ResourceIds.webView);


        //使WebView支持JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //js监听图片点击，webView加载的时候添加Javascript绑定到java对象
        webView.addJavascriptInterface(new JsImageBridge(context), "drugListener");
        cacheManager = CacheStoreFactory.getInstance(getApplicationContext());
        readIntentExtras();
        loadDetails();
    }

    /**
     * 内部类, js回调后执行的操作
     */
    public class JsImageBridge {
        /**
         * Stores the given context into the activity's context field, which openImage then uses to
         * start the viewer.
         */
        private JsImageBridge(Context context) {
            DrugContrastDetailActivity.this.context = context;
        }

        /**
         * Called from page script as drugListener.openImage(url); opens ViewImageActivity with the
         * URL under the "url" extra.
         */
        @JavascriptInterface
        public void openImage(String imageUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("url", imageUrl);
            Intent intent = new Intent(context, ViewImageActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }
}
