/*
 * Shows a drug review screen that fetches three kinds of warnings for one drug in parallel and
 * renders them as HTML in a WebView. The drug bean and a general id come in through the launching
 * intent; initViews starts three AsyncTasks whose onPostExecute callbacks fill interactionList,
 * compatibilityList and foodTabooList. Each callback sets its own loaded flag and calls
 * renderIfReady, so the page is built only once, after all three tasks have finished. The
 * generated HTML calls back into DrugJsBridge with a row index or id. The bridge turns that into a
 * detail or "more" URL and opens it in QuickWebLoader.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.DrugApi;
import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.WebViewUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.UiUtils;
import cn.dorvebex.drug.model.BaseDrugNet;
import cn.dorvebex.drug.model.DrugDrugCheck;
import cn.dorvebex.drug.model.DrugFoodTaboo;
import cn.dorvebex.drug.model.FilterRoutes;
import cn.dorvebex.drug.model.Incompatibility;
import cn.dorvebex.drug.model.InteractionDetailBean;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugReviewActivity extends BaseActivity {

    private WebView webView;
    private View progressView;

    /**
     * Read from the intent extras in initViews; its genericName feeds the interaction query and
     * its detailId feeds the compatibility and food taboo queries.
     */
    private BaseDrugNet drugBean;
    private String genericName;
    // 向服务器请求到的数量
    private int compatibilityCount;

    /**
     * Each flag is set in its task's onPostExecute even when the request failed, so a failed
     * request still lets the page render, just without that section.
     */
    private boolean interactionLoaded = false;
    private boolean compatibilityLoaded = false;
    private boolean foodTabooLoaded = false;

    /**
     * Taken as-is from the intent and concatenated into the "more" URLs through its string form.
     */
    private Serializable generalId;

    /**
     * Raw lists of model objects; rows in the generated HTML carry indexes into these lists, so
     * their order must not change between rendering and a click.
     */
    private List interactionList = new ArrayList();
    private List compatibilityList = new ArrayList();
    private List foodTabooList = new ArrayList();

    class InteractionTask extends AsyncTask<Void, Void, JSONObject> {

        // 相互作用的父级
        @Override
        protected JSONObject doInBackground(Void... params) {

            try {
                // A JSONException from the API call becomes a null result, which onPostExecute
                // treats as "no interactions".
                return DrugApi.checkDrug(genericName, "相互作用");
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            //设置进度条可见
            progressView.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the main thread, like every AsyncTask callback here, so the shared lists and
         * flags are touched from one thread only.
         */
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                JSONArray seriousList = result.optJSONArray("seriousList");
                JSONArray cautiousList = result.optJSONArray("cautiousList");
                JSONArray attentionList = result.optJSONArray("attentionList");
                JSONArray contraindicationArray = result.optJSONArray("contraindicationsList");
                List contraindicationItems = parseInteractions(contraindicationArray, "禁忌");
                List seriousItems = parseInteractions(seriousList, "严重");
                List cautiousItems = parseInteractions(cautiousList, "谨慎");
                List attentionItems = parseInteractions(attentionList, "注意");
                // The order is serious, then contraindication, then cautious, then attention; only
                // the first two entries are rendered, and zuoyongClick1 looks rows up by this same
                // order.
                interactionList.addAll(seriousItems);
                interactionList.addAll(contraindicationItems);
                interactionList.addAll(cautiousItems);
                interactionList.addAll(attentionItems);
            }

            // Set outside the null check so a failed fetch still counts as done for renderIfReady.
            interactionLoaded = true;
            renderIfReady();
        }
    }

    /** 配伍*/
    // 具体的内容
    class CompatibilityTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Queries compatibility by the drug's detailId; on a JSONException it returns null,
         * leaving the list empty.
         */
        @Override
        protected JSONObject doInBackground(Void... params) {

            try {
                return DrugApi.getCompatibility(drugBean.detailId);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            //设置进度条可见
            progressView.setVisibility(View.VISIBLE);
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The server's total count, shown in the "more" header; it can be larger than
                    // the number of items kept in the list.
                    compatibilityCount = result.optInt("count");
                    JSONObject items = result.optJSONObject("items");
                    // The items object is nested two levels deep: each outer key maps to an object
                    // whose keys map to arrays of incompatibility entries.
                    Iterator keyIterator = items.keys();
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        JSONObject value = (JSONObject) items.get(key);
                        Iterator typeIterator = value.keys();
                        while (typeIterator.hasNext()) {
                            String type = (String) typeIterator.next();
                            JSONArray array = (JSONArray) value.get(type);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemJson = array.optJSONObject(i);
                                Incompatibility incompatibility = new Incompatibility(itemJson);
                                compatibilityList.add(incompatibility);

                                // The break ends only the innermost array loop. With two entries
                                // in the first array, entry 0 makes the size 1 and entry 1 makes
                                // it 2, which breaks. Every later array still adds its first entry
                                // before breaking, but only indexes 0 and 1 are rendered.
                                if (compatibilityList.size() > 1) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Marked done even when the result was null or parsing threw part way, so rendering is
            // not blocked.
            compatibilityLoaded = true;
            renderIfReady();
        }
    }

    /**
     * Fetches the drug-food taboo entries for the drug's detailId as a plain JSON array.
     */
    class FoodTabooTask extends AsyncTask<Void, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(Void... params) {

            try {
                return DrugApi.getDrugFoodTaboo(drugBean.detailId);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            //设置进度条可见
            progressView.setVisibility(View.VISIBLE);
        }

        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            // The list is emptied first, so a null result leaves an empty list rather than stale
            // entries.
            foodTabooList.clear();

            if (result != null) {
                // Replaces the field with a freshly built list rather than filling the existing
                // one.
                foodTabooList = parseFoodTaboos(result);
            }

            foodTabooLoaded = true;
            renderIfReady();
        }
    }

    public class DrugJsBridge {

        /**
         * Writes the passed context into the enclosing activity's context field, which the bridge
         * methods then use to build URLs and start activities.
         */
        private DrugJsBridge(Context context) {
            DrugReviewActivity.this.context = context;
        }

        // 药品相互作用 --- 更多
        @JavascriptInterface
        public void moreInteractionClick1(String type) {
            // The "more interactions" link is keyed only by generalId; the type argument from the
            // page is not used.
            String url = "https://drugs.example/v2/native/drugCheck/effectCheckList?id="+generalId;
            url = IntentUtil.getAppUrl(context, url);
            url = IntentUtil.addUrlParam(context, url);
            openWebPage(url);
        }

        // 配伍禁忌 --- 更多
        @JavascriptInterface
        public void moreInteractionClick2 (String heh){
            String url = "https://drugs.example/v2/native/drugCheck/patibilityCheckList?id="+generalId;
            url = IntentUtil.getAppUrl(context, url);
            url = IntentUtil.addUrlParam(context, url);
            openWebPage(url);
        }

        // 药食禁忌
        @JavascriptInterface
        public void yaoShiClick(String type) {
            // Despite its name, type receives the drugFoodTabooId that buildFoodTabooHtml put into
            // the onclick call after JS-escaping, so the page decodes it back to the original id.
            String url = "https://drugs.example/v2/native/drugCheck/drugFoodDetail?drugFoodTabooId="+type;
            url = IntentUtil.getAppUrl(context, url);
            url = IntentUtil.addUrlParam(context, url);
            openWebPage(url);
        }

        // 相互作用/禁忌 --- 跳转到详情
        @JavascriptInterface
        public void zuoyongClick1 (String type, int position){
            // position is the row index j written by buildInteractionHtml, so it is 0 or 1 and
            // indexes interactionList in its rendered order.
            InteractionDetailBean interactionDetailBean = (InteractionDetailBean) interactionList.get(position);
            String url;
            // Type 1 entries are drug-food taboos and open a taboo detail. Any other type opens a
            // drug-pair detail, using the two drug ids joined by a comma.
            if (interactionDetailBean.base.type == 1) {
                url = "https://drugs.example/v2/native/drugCheck/drugFoodDetail?drugFoodTabooId=" + interactionDetailBean.base.drugFoodTabooId;
                url = IntentUtil.getAppUrl(context, url);
                url = IntentUtil.addUrlParam(context, url);
            } else {
                url = "https://drugs.example/v2/native/drugCheck/effectCheckDetail?strIds="
                        + interactionDetailBean.base.dgDrugOneIdStr + "," + interactionDetailBean.base.dgDrugTwoIdStr;
                url = IntentUtil.getAppUrl(context, url);
                url = IntentUtil.addUrlParam(context, url);
            }
            openWebPage(url);
        }

        // 配伍禁忌 --- 跳转到详情
        @JavascriptInterface
        public void zuoyongClick2(String type, int position) {
            // position is the row index i written by buildCompatibilityHtml and indexes
            // compatibilityList in the same order.
            Incompatibility incompatibility = (Incompatibility) compatibilityList.get(position);

            String url;
            // When detailId is empty or is the literal text "null", the detail is identified by
            // its patibilityId, solution, patibility and type fields instead of by detailId.
            if (TextUtils.isEmpty(incompatibility.detailId) || incompatibility.detailId.equals("null")) {
                url = "https://drugs.example/v2/native/drugCheck/patibilityCheckDetail?patibilityId="+incompatibility.patibilityId
                        +"&bean.patibilityId="+incompatibility.solution
                        +"&patibility="+incompatibility.patibility
                        +"&type="+incompatibility.type;
                url = IntentUtil.getAppUrl(context, url);
                url = IntentUtil.addUrlParam(context, url);
            } else {
                url = "https://drugs.example/v2/native/drugCheck/patibilityCheckDetail?detailId=" + incompatibility.detailId;
                url = IntentUtil.getAppUrl(context, url);
                url = IntentUtil.addUrlParam(context, url);
            }
            openWebPage(url);
        }
    }

    private void initViews() {
        // 设置状态栏颜色
        UiUtils.setStatusBarColor(this, ColorResIds.white);
        // 给Header里面的左边按钮监听
        setupHeaderBack();
        // 给Header里面的中间按钮设置文字
        this.setHeaderTitle("审查");
        // Remote debugging of WebView content is switched on only when WebViewUtils reports the
        // app as debuggable.
        WebView.setWebContentsDebuggingEnabled(WebViewUtils.isDebuggable(this));

        webView = findViewById(ResourceIds.wv_content);
        progressView = findViewById(ResourceIds.progress);
        // js 可用
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled, or the inline onclick handlers in the generated HTML would
        // never reach the bridge.
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new DrugJsBridge(context), "drugListener");

        // 给webView加载一个webViewClient事件
        webView.setWebViewClient(new WebViewClient() {
            // Hides the spinner when the page has loaded; onPageStarted shows it again for each
            // new load.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.setVisibility(View.VISIBLE);

            }
        });

        // The extras must contain a BaseDrugNet under "drugBean"; genericName is read from it
        // straight away and detailId is used by two of the tasks.
        Bundle bundle = getIntent().getExtras();
        drugBean = (BaseDrugNet)bundle.getSerializable("drugBean");
        generalId = bundle.getSerializable("generalId");

        genericName = drugBean.genericName;

        // The tasks start only after progressView is found, because each onPreExecute uses it.
        // They can finish in any order; renderIfReady waits for all three.
        new InteractionTask().execute();
        new CompatibilityTask().execute();
        new FoodTabooTask().execute();
    }

    /**
     * Maps each array element to a DrugFoodTaboo. optString yields an empty string for a missing
     * key, so absent fields show up as blanks instead of failing.
     */
    private List parseFoodTaboos(JSONArray array) {
        List list = new ArrayList();
        for(int i=0; i<array.length(); i++){
            JSONObject obj = array.optJSONObject(i);
            DrugFoodTaboo item = new DrugFoodTaboo();
            item.chemParentDrugName = obj.optString("chemParentDrugName");
            item.drugFoodTabooId = obj.optString("drugFoodTabooId");
            item.chemParentDrugName = obj.optString("chemParentDrugName");
            item.dftFood = obj.optString("dftFood");
            list.add(item);
        }
        return list;
    }

    /**
     * Tags every entry with the given grade label so the rendered row can show it as a prefix.
     */
    private List parseInteractions(JSONArray array, String grade) {
        List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                InteractionDetailBean interactionDetailBean = new InteractionDetailBean();
                DrugDrugCheck dr = new DrugDrugCheck();
                // getInt and getString throw on missing keys. The catch sits outside the loop, so
                // one malformed element stops parsing and only the entries before it are returned.
                dr.type = json.getInt("type");
                if (json.getInt("type") == 0) {
                    dr.dgDrugOneIdStr = json.getString("drugCheckId");
                    dr.dgDrugTwoIdStr = json.getString("drugId");
                    dr.dgDrugOneName = json.getString("drugCheckName");
                    dr.dgDrugTwoName = json.getString("drugName");
                } else {
                    dr.drugFoodTabooId = json.getString("drugFoodTabooId");
                    dr.drugFoodTabooName = json.getString("drugFoodTabooName");
                    dr.drugFoodTabooParentDrugName = json.getString("drugFoodTabooParentDrugName");
                }
                dr.dgGrade = grade;
                interactionDetailBean.base = dr;
                list.add(interactionDetailBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the inner block that loadDetailPage substitutes into the template. Each section is
     * added only when its list is non-empty, in the order interactions, compatibility, food
     * taboos.
     */
    private String buildTipHtml() {
        boolean show = FilterRoutes.filterRoutes(drugBean);
        StringBuilder tipBuilder = new StringBuilder();
        tipBuilder.append("<div class='infor_block'>");
        if(interactionList!= null && interactionList.size()>0){
            tipBuilder.append(buildInteractionHtml("相互作用",interactionList));
        }
        // The compatibility section also needs FilterRoutes.filterRoutes(drugBean) to return true;
        // otherwise it is left out even when data exists.
        if(compatibilityList!=null&&compatibilityList.size()>0&&show){
            tipBuilder.append(buildCompatibilityHtml("配伍禁忌",compatibilityList));
        }
        if(foodTabooList!=null&&foodTabooList.size()>0){
            tipBuilder.append(buildFoodTabooHtml("药食禁忌",foodTabooList));
        }
        tipBuilder.append("</div>");
        return tipBuilder.toString();
    }

    // 配伍禁忌
    private String buildCompatibilityHtml(String subTit,List items){
        if(TextUtils.isEmpty(subTit)||items==null||items.isEmpty()){
            return "";
        }
        StringBuilder subTipBuilder = new StringBuilder();
        subTipBuilder.append("<div class='interactionWrapper'>");
        subTipBuilder.append("<div class='flex-between interaction_top'>");
        subTipBuilder.append("<div class='bold subTit'>");
        subTipBuilder.append(subTit);
        subTipBuilder.append("</div>");
        // The "more" link passes the title to moreInteractionClick2, which ignores it and opens
        // the list page by generalId.
        subTipBuilder.append("<div class='review_more' onclick=moreInteractionClick2('");
        subTipBuilder.append(subTit);
        subTipBuilder.append("')><span class='r_more'>");
        // Uses the server-reported compatibilityCount rather than items.size(). The list is cut
        // short while parsing, so the two can differ.
        subTipBuilder.append("共"+ compatibilityCount +"组，查看更多");
        subTipBuilder.append(subTit);
        subTipBuilder.append("</span>");
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        subTipBuilder.append("<div class='review_ul alter_height_auto'>");

        // 最多显示两条
        for(int i=0;i<items.size()&&i<2;i++){
            // The loop index i is written into the onClick call, which makes zuoyongClick2 receive
            // the same index into compatibilityList.
            Incompatibility incompatibility = (Incompatibility) items.get(i);
            subTipBuilder.append("<a class='review_li ' href='javascript:void(0)'>");
            subTipBuilder.append("<div class='flex-center' onClick=zuoyongClick2('");
            subTipBuilder.append(subTit);
            subTipBuilder.append("',");
            subTipBuilder.append(i);
            subTipBuilder.append(");>");
            // Entries whose patibility text contains "不可配" get the incompatible icon, and all
            // others get the compatible icon.
            if (incompatibility.patibility.contains("不可配")) {
                subTipBuilder.append("<img class='r_pic' src='file:///android_asset/images/ic_incompatibility.png' />");
            } else {
                subTipBuilder.append("<img class='r_pic' src='file:///android_asset/images/ic_compatible.png' />");
            }
            subTipBuilder.append("<div class='flex-item overflow-normal' >");
            // Server text is HTML-encoded before insertion, so markup characters in drug names
            // appear as text instead of being parsed.
            subTipBuilder.append(TextUtils.htmlEncode(incompatibility.patibility + ": " + incompatibility.type + "-" + incompatibility.showName));
            subTipBuilder.append("</div>");
            subTipBuilder.append("<img class='r_sign' src='file:///android_asset/images/yongyaocankao_jinru.png' />");
            subTipBuilder.append("</div>");
            subTipBuilder.append("</a>");
        }
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        return subTipBuilder.toString();
    }

    // 相互作用
    private String buildInteractionHtml(String subTit,List items){
        if(TextUtils.isEmpty(subTit)||items==null||items.isEmpty()){
            return "";
        }
        StringBuilder subTipBuilder = new StringBuilder();
        subTipBuilder.append("<div class='interactionWrapper'>");
        subTipBuilder.append("<div class='flex-between interaction_top'>");
        subTipBuilder.append("<div class='bold subTit'>");
        subTipBuilder.append(subTit);
        subTipBuilder.append("</div>");
        subTipBuilder.append("<div class='review_more' onclick=moreInteractionClick1('");
        subTipBuilder.append(subTit);
        subTipBuilder.append("')><span class='r_more'>");
        // Unlike the compatibility header, the total here is the number of parsed interactions.
        // For example, three serious and two cautious entries show 共5组 while only two rows are
        // drawn.
        subTipBuilder.append("共"+items.size()+"组，查看更多"+subTit);
        subTipBuilder.append("</span>");
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        subTipBuilder.append("<div class='review_ul alter_height_auto'>");

        // 最多显示两条
        for(int j=0;j<items.size()&&j<2;j++){
            // Index j goes into zuoyongClick1 and must match the entry's position in
            // interactionList, which it does because items is that list.
            InteractionDetailBean item = (InteractionDetailBean) items.get(j);
            subTipBuilder.append("<a class='review_li ' href='javascript:void(0)'>");
            subTipBuilder.append("<div class='flex-center' onClick=zuoyongClick1('");
            subTipBuilder.append(subTit);
            subTipBuilder.append("',");
            subTipBuilder.append(j);
            subTipBuilder.append(");>");
            // Type 1 picks the taboo icon and the food-taboo name fields, while any other type
            // shows the two drug names.
            if (item.base.type == 1) {
                subTipBuilder.append("<img class='r_pic' src='file:///android_asset/images/ic_taboo.png' />");
            } else {
                subTipBuilder.append("<img class='r_pic' src='file:///android_asset/images/warn.png' />");
            }
            subTipBuilder.append("<div class='flex-item overflow-normal' >");
            if (item.base.type == 1) {
                subTipBuilder.append(TextUtils.htmlEncode(item.base.dgGrade + ": " + item.base.drugFoodTabooParentDrugName + "-" + item.base.drugFoodTabooName));
            } else {
                subTipBuilder.append(TextUtils.htmlEncode(item.base.dgGrade + ": " + item.base.dgDrugOneName + "-" + item.base.dgDrugTwoName));
            }
            subTipBuilder.append("</div>");
            subTipBuilder.append("<img class='r_sign' src='file:///android_asset/images/yongyaocankao_jinru.png' />");
            subTipBuilder.append("</div>");
            subTipBuilder.append("</a>");
        }
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        return subTipBuilder.toString();
    }

    // 药食禁忌
    private String buildFoodTabooHtml(String subTit,List items){
        if(TextUtils.isEmpty(subTit)||items==null||items.isEmpty()){
            return "";
        }
        StringBuilder subTipBuilder = new StringBuilder();
        subTipBuilder.append("<div class='interactionWrapper'>");
        subTipBuilder.append("<div class='flex-between interaction_top'>");
        subTipBuilder.append("<div class='bold subTit'>");
        subTipBuilder.append(subTit);
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        subTipBuilder.append("<div class='review_ul alter_height_auto'>");

        // Every food taboo entry is rendered, with no two-row limit and no "more" link, unlike the
        // other two sections.
        for(int k=0;k<items.size();k++){
            DrugFoodTaboo item = (DrugFoodTaboo) items.get(k);
            subTipBuilder.append("<a class='review_li ' href='javascript:void(0)'>");
            subTipBuilder.append("<div class='flex-center' onClick=yaoShiClick('");
            subTipBuilder.append(escapeJsString(item.drugFoodTabooId));
            subTipBuilder.append("');>");
            subTipBuilder.append("<img class='r_pic' src='file:///android_asset/images/warn2.png' />");
            subTipBuilder.append("<div class='flex-item overflow-normal' >");
            subTipBuilder.append(TextUtils.htmlEncode("不宜合用: " + item.dftFood + "-" + item.chemParentDrugName));
            subTipBuilder.append("</div>");
            subTipBuilder.append("<img class='r_sign' src='file:///android_asset/images/yongyaocankao_jinru.png' />");
            subTipBuilder.append("</div>");
            subTipBuilder.append("</a>");
        }
        subTipBuilder.append("</div>");
        subTipBuilder.append("</div>");
        return subTipBuilder.toString();
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // A char is one UTF-16 unit, so %04x always fits; supplementary characters come
                // out as two escapes, one per surrogate, which JavaScript joins back together.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Wraps the generated sections in a drug_tipWrapper div and injects it into the bundled
     * template at its ${content} placeholder.
     */
    private void loadDetailPage() {
        StringBuilder buf = new StringBuilder();
        buf.append("<div class='drug_tipWrapper'>");
        buf.append(buildTipHtml());
        buf.append("</div>");
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(getResources().getAssets().open(
                    "drug_detail_more_new.html"));
            bufReader = new BufferedReader(inputReader);
            StringBuilder html = new StringBuilder();
            String line;
            // readLine drops line terminators, so the template lines are joined without newlines
            // in the final HTML.
            while ((line = bufReader.readLine()) != null) {
                // Every line holding the placeholder gets the full generated block, so a template
                // with two placeholders would show the content twice.
                if (line.contains("${content}")) {
                    line = line.replace("${content}", buf.toString());
                }
                html.append(line);
            }
            // The JSHookAop call receives the same arguments as the direct WebView load that
            // follows it.
            JSHookAop.loadDataWithBaseURL(webView,null, html.toString(), "text/html", "utf-8",null);
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8",null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Both readers are closed, and any failure here is only printed, so closing never
                // throws out of this method.
                if (inputReader != null) {
                    inputReader.close();
                }
                if(bufReader!=null){
                    bufReader.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Called from each task's onPostExecute, so the first two completions do nothing and the third
     * one hides the spinner and builds the page.
     */
    private void renderIfReady() {
        if (interactionLoaded && compatibilityLoaded && foodTabooLoaded) {
            progressView.setVisibility(View.GONE);
            loadDetailPage();
        }
    }

    /**
     * Opens the URL in QuickWebLoader, wrapped in a QuickBean under the "bean" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, QuickWebLoader.class);
        intent.putExtra("bean", new QuickBean(url));
        startActivity(intent);
    }

    /**
     * The layout is set before initViews because initViews looks up the WebView and progress views
     * by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drug_review);

        initViews();
    }
}
