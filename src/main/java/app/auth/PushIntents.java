/*
 * Turns a push payload, given as JSON text, into an Intent that opens the matching screen. The
 * "type" field picks the target: three article types go to NewsDetailActivity with the id and an
 * article_type, several types build an app H5 URL for QuickWebLoader wrapped in a QuickBean,
 * activity_normal goes to QuickWebLoader or ViewWebActivity depending on the url, and any other
 * type opens MainActivity. Each Intent it returns carries task_id, type and from=push as extras.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.dorvebex.android.common.util.UrlParamUtil;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushIntents {

    /**
     * 根据推送消息的 JSON 构造跳转 Intent，解析失败时返回已创建的 Intent 或 null
     */
    public static Intent buildPushIntent(Context context, String intentContent) {
        if (TextUtils.isEmpty(intentContent)) {
            return null;
        }
        // The opt getters return defaults rather than throw, so malformed text fails at the
        // JSONObject constructor while this is still null, and the method then returns null.
        Intent intent = null;
        try {
            JSONObject intentObject = new JSONObject(intentContent);
            // 必要参数
            String intentType = intentObject.optString("type");
            String taskId = intentObject.optString("task_id");
            // A missing or non-numeric id becomes 0, which still flows into content_id or into the
            // built URLs; an entry push with no id yields a path ending in entry?id=0.
            long contentId = intentObject.optLong("id",0);
            // optString gives an empty string, not null, for an absent key, so the url.contains
            // test below cannot hit a null.
            String url = intentObject.optString("url");
            intentObject.optString("title");
            intent = new Intent();
            // NEW_TASK is what Android requires to start an Activity from a non-Activity Context;
            // CLEAR_TOP closes activities above an existing instance of the target in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Holds the extras common to all branches; it is merged into whichever Intent the
            // switch leaves in place.
            Bundle bundle = new Bundle();
            // 必要参数 添加进扩展中
            bundle.putString("task_id", taskId);
            bundle.putString("type", intentType);
            Log.d("====", "推送");
            // The three article branches put both from=push and source=push, so those screens can
            // read either key.
            bundle.putString("from","push");
            // type defaults to the empty string, so a payload without it falls to default and
            // opens MainActivity.
            switch (intentType){
                // The three article cases differ only in article_type (research, classical,
                // druginfo); each stores the id as a long under content_id.
                case "news_research": //科研
                    intent.setClass(context, NewsDetailActivity.class);
                    bundle.putLong("content_id",contentId);
                    bundle.putString("article_type", "research");
                    bundle.putString("source","push");
                    break;
                case "case_classical":
                    intent.setClass(context, NewsDetailActivity.class);
                    bundle.putLong("content_id",contentId);
                    bundle.putString("article_type", "classical");
                    bundle.putString("source","push");
                    break;
                case "drug_news": //药品资讯
                    intent.setClass(context, NewsDetailActivity.class);
                    bundle.putLong("content_id",contentId);
                    bundle.putString("article_type", "druginfo");
                    bundle.putString("source","push");
                    break;
                // Each H5 case builds a path on the same host with the id appended, passes it
                // first through getAppUrl and then addUrlParam, and hands the result to
                // QuickWebLoader inside a QuickBean under the "bean" extra.
                case "entry":
                    intent.setClass(context, QuickWebLoader.class);
                    String entryUrl = IntentUtil.getAppUrl(context, "https://h5.app.example" +
                            "/html/entry?id=" + contentId);
                    String entryPath = IntentUtil.addUrlParam(context,entryUrl);
                    intent.putExtra("bean", new QuickBean(entryPath));
                    break;
                case "activity_normal"://跳转app H5页页面
                    // A plain substring test: daily_qa_id appearing anywhere in url, not only as a
                    // query key, takes this branch.
                    if(url.contains("daily_qa_id")){
                        String dailyId = UrlParamUtil.parseParams(url).get("daily_qa_id");
                        // A fresh Intent replaces the one built above, so the NEW_TASK and
                        // CLEAR_TOP flags added earlier are not on it; the common bundle is still
                        // added after the switch.
                        intent = new Intent(context, QuickWebLoader.class);
                        String dailyQaPath = IntentUtil.addUrlParam(context,
                                IntentUtil.getAppUrl(context,"https://h5.app.example" +
                                        "/html/daily-qa?daily_qa_id=" + dailyId));
                        intent.putExtra("bean", new QuickBean(dailyQaPath));
                    }else{
                        // ViewWebActivity receives the raw url through the bundle rather than a
                        // QuickBean.
                        bundle.putString("url", url);
                        intent.setClass(context, ViewWebActivity.class);
                    }
                    break;
                // Same steps as entry, with the id sent as dynamic_id; topic_question and
                // topic_answer below send it as reply_id and qa_id.
                case "topic_trends":
                    intent.setClass(context, QuickWebLoader.class);
                    String trendsUrl = IntentUtil.getAppUrl(context, "https://h5.app.example" +
                            "/html/dynamic-info?dynamic_id=" + contentId);
                    String trendsPath = IntentUtil.addUrlParam(context,trendsUrl);
                    intent.putExtra("bean", new QuickBean(trendsPath));
                    break;
                case "topic_question":
                    intent.setClass(context, QuickWebLoader.class);
                    String questionUrl = IntentUtil.getAppUrl(context, "https://h5.app.example" +
                            "/html/reply-detail?reply_id=" + contentId);
                    String questionPath = IntentUtil.addUrlParam(context,questionUrl);
                    intent.putExtra("bean", new QuickBean(questionPath));
                    break;
                case "topic_answer":
                    intent.setClass(context, QuickWebLoader.class);
                    String answerUrl = IntentUtil.getAppUrl(context, "https://h5.app.example" +
                            "/html/qa-detail?qa_id=" + contentId);
                    String answerPath = IntentUtil.addUrlParam(context,answerUrl);
                    intent.putExtra("bean", new QuickBean(answerPath));
                    break;
                // Unknown types, including an empty one, open MainActivity with only the common
                // extras.
                default:
                    intent.setClass(context, MainActivity.class);
            }
            // Runs after the switch so every branch, including those that set "bean" directly,
            // also gets task_id, type and from.
            intent.putExtras(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

}
