/*
 * Receives a push-notification tap and forwards it. It reads type, id, task_id, url and title from
 * the data Uri's query, or else from the extras bundle, and from plain string extras when still no
 * type is found. The fields are packed into JSON for PushIntents.buildPushIntent, and the built
 * intent opens, or MainActivity when there is none. Finally task_id is reported through
 * PushTaskUploader and the screen closes.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.auth.PushIntents;

import upload.PushTaskUploader;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送点击的跳转
 */
public class PushBridgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("PushBridgeActivity", "进来了");
        Intent intent = getIntent();
        // With no intent, the main screen opens and nothing is parsed.
        if (intent == null) {
            startActivity(new Intent(this, MainActivity.class));
            return;
        }

        String type = null;
        Long id = null;
        String url = null;
        String task_id = null;
        String title = null;

        // 从 Uri 参数读取
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                // A missing or non-numeric id throws and is ignored, leaving id null; "42" gives
                // 42.
                id = Long.parseLong(uri.getQueryParameter("id"));
            } catch (Exception e) {
            }
            type = uri.getQueryParameter("type");
            task_id = uri.getQueryParameter("task_id");
            url = uri.getQueryParameter("url");
            title = uri.getQueryParameter("title");
        } else {
            // 从 extras 读取
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
                task_id = bundle.getString("task_id");
                String idText = bundle.getString("id");
                try {
                    id = Long.parseLong(idText);
                } catch (Exception e) {
                }
                url = bundle.getString("url");
                title = bundle.getString("title");
            }
        }

        // 没有 type 时改读 Intent 的 String 参数
        if (TextUtils.isEmpty(type)) {
            // This pass replaces every field, so a Uri without a type loses its url and title
            // unless the extras carry them. id keeps its earlier value when the extra does not
            // parse.
            type = intent.getStringExtra("type");
            task_id = intent.getStringExtra("task_id");
            String idText = intent.getStringExtra("id");
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            try {
                id = Long.parseLong(idText);
            } catch (Exception e) {
            }
        }

        Intent pushIntent = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so absent fields are left out of the
            // JSON rather than written as null.
            jsonObject.put("type", type);
            jsonObject.put("id", id);
            jsonObject.put("task_id", task_id);
            jsonObject.put("url", url);
            jsonObject.put("title", title);

            pushIntent = PushIntents.buildPushIntent(this, jsonObject.toString());
        } catch (JSONException e) {
            Log.e(className, e.toString());
        }

        // If building failed or gave no intent, the main screen opens instead.
        if (pushIntent != null) {
            startActivity(pushIntent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }

        // 有 task_id 时上报
        if (!TextUtils.isEmpty(task_id)) {
            new PushTaskUploader(task_id).execute();
        }

        finish();

    }
}
