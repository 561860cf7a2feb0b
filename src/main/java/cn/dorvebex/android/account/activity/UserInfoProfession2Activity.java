/*
 * Second step of a profession picker. It loads the child professions of the code in
 * profession.profession1 and lists them. On a tap it stores the chosen code in profession2 and
 * requests that item's own children. If children come back, they go to UserInfoProfession3Activity
 * for a third pick; otherwise the edited Profession and research areas become this screen's
 * result, and a result coming back from the third screen is forwarded unchanged to the caller.
 * Every step shares and changes the one Profession from the launching intent, so onCreate must
 * read it before initViews starts the first load.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import account.adapter.ProfessionUserInfoAdapter;

import app.api.UserApi;
import app.auth.ModelListParser;
import app.auth.UserSession;
import router.IntentRouter;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户中心更多资料编辑页面
 */

public class UserInfoProfession2Activity extends BaseActivity {
    private String token;
    private Context mContext;
    private Profession2ListTask listTask;
    private Profession2DetailTask detailTask;
    /**
     * professions backs the adapter and is indexed by tap position, so it must only be replaced
     * together with adapter.setItems; areasData is filled only by the detail task and sent back
     * with the result.
     */
    private ArrayList professions, areasData;

    private ListView listView;
    private ProfessionUserInfoAdapter adapter;
    private View progressView;
    private LinearLayout noNetLayout;


    /**
     * Profession being edited, taken from the launching intent; taps write into it and it travels
     * with every result or launch this screen makes.
     */
    private Profession profession;

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Profession selectedProfession = (Profession) professions.get(position);
                // The second-level code is stored before the detail request starts, so it is
                // already set on whatever object is later handed to the third screen or returned.
                profession.profession2 = selectedProfession.code;
                detailTask = new Profession2DetailTask(selectedProfession);
                detailTask.execute();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });

        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An earlier load is cancelled first; a cancelled AsyncTask skips onPostExecute,
                // so only the newest request can update the list or the retry layout.
                if (listTask != null) {
                    listTask.cancel(true);
                }
                //传入一级公共号
                listTask = new Profession2ListTask(String.valueOf(profession.profession1));
                listTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        setHeaderTitle("专业背景");
        setupHeaderBack();
        listView = findViewById(ResourceIds.us_list);
        adapter = new ProfessionUserInfoAdapter(mContext, professions);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);

        // Relies on profession having been set in onCreate; the first load starts as soon as the
        // views exist.
        listTask = new Profession2ListTask(String.valueOf(profession.profession1));
        listTask.execute();
    }


    /**
     * Loads the child professions of one code. hasNetwork is decided on the UI thread in
     * onPreExecute and read later in doInBackground, so without a connection no request is made
     * and null is delivered.
     */
    class Profession2ListTask extends AsyncTask {
        private boolean hasNetwork;
        private Exception error;
        private String code;

        Profession2ListTask(String code) {
            hasNetwork = false;
            this.code = code;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String s = null;
            try {
                if (hasNetwork) {
                    s = UserApi.getProfessions(code);
                }
            } catch (Exception e) {
                // The exception is held rather than thrown so that onListLoaded can show its
                // message on the UI thread.
                error = e;
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            onListLoaded((String) o);
        }

        protected void onListLoaded(final String jsonText) {
            // The spinner is hidden on every outcome, including the no-network and error returns
            // below.
            progressView.setVisibility(View.GONE);
            if (!hasNetwork) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoProfession2Activity.this,
                        error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(jsonText)) {
                return;
            }
            try {
                // If parsing throws, professions keeps its previous contents and the adapter is
                // refreshed with those unchanged items.
                professions = ModelListParser.parseProfessionList(jsonText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter.setItems(professions);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            // Any network type other than 0 counts as connected; when it is 0 the views are left
            // alone until onListLoaded shows the retry layout.
            hasNetwork = DeviceUtils.getNetworkType(mContext) != 0;
            if (hasNetwork) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the children of the tapped profession with the same API call as the list task, then
     * picks between opening a third-level screen and returning a result. It does no connection
     * check, so a missing network surfaces only as an error message. Its profession field is the
     * tapped item and shadows the outer one, which is reached through
     * UserInfoProfession2Activity.this.
     */
    class Profession2DetailTask extends AsyncTask {
        private Exception error;
        private Profession profession;

        Profession2DetailTask(Profession profession) {
            this.profession = profession;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String response = null;
            try {
                response = UserApi.getProfessions(String.valueOf(profession.code));
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            onDetailLoaded((String) o);
        }

        protected void onDetailLoaded(final String jsonText) {
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoProfession2Activity.this,
                        error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(jsonText)) {
                return;
            }
            // If the profession list cannot be parsed, an error is shown and the screen stays open.
            // Other exceptions are only logged. Whatever was parsed before the exception still decides
            // the branch below, so a failure in the research part can still lead to the third
            // level.
            ArrayList pro3List = null;
            boolean listParsed = false;
            try {
                pro3List = ModelListParser.parseProfessionList(jsonText);
                listParsed = true;
                // areasData is rebuilt on every detail response; each element of data.research is
                // read as a string in order, so a two-element array yields a two-entry list.
                areasData = new ArrayList<>();
                JSONObject obj = new JSONObject(jsonText);
                JSONObject data = obj.optJSONObject("data");
                JSONArray research = data.optJSONArray("research");
                if (research != null && research.length() > 0) {
                    for (int i = 0; i < research.length(); i++) {
                        String area = research.getString(i);
                        areasData.add(area);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!listParsed) {
                    SnackbarHelper.showSnackbarWithIcon(UserInfoProfession2Activity.this,
                            e.getMessage(), SnackbarIconEnum.NET);
                    return;
                }
            }
            // A non-empty child list means a third level exists; request code 4 brings that
            // screen's answer back to onActivityResult.
            if (pro3List != null && pro3List.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("profession", UserInfoProfession2Activity.this.profession);
                bundle.putSerializable("pro3List", pro3List);
                Intent intent = new Intent(mContext, UserInfoProfession3Activity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            } else {
                // No third level, so profession3 is cleared and the name is copied from the tapped
                // item (the inner field), making the returned profession name the second-level
                // choice; it is sent with edit_type 8 and the research areas.
                UserInfoProfession2Activity.this.profession.profession3 = null;
                UserInfoProfession2Activity.this.profession.name = profession.name;
                Bundle bundle = new Bundle();
                bundle.putInt("edit_type", 8);
                bundle.putSerializable("profession", UserInfoProfession2Activity.this.profession);
                bundle.putStringArrayList("areasData", areasData);
                Intent intent = new Intent(mContext, UserInfoProfession1Activity.class);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is forwarded whatever the request code: the third screen's extras become
        // this screen's result and this screen closes, so the pick goes straight back to the
        // caller. Other result codes leave the user here to choose again.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // When the returned intent has no extras the screen still closes, but no new result is
            // set.
            if (bundle != null) {
                Intent resultIntent = new Intent(mContext, UserInfoProfession1Activity.class);
                resultIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, resultIntent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);
        mContext = UserInfoProfession2Activity.this;
        token = UserSession.getUserToken();
        // Without a session token the user is sent to login and this screen closes; the return
        // skips view setup and the first request.
        if (TextUtils.isEmpty(token)) {
            Intent intent = IntentRouter.buildLoginIntentWithExtras(mContext, null, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            profession = (Profession) intent.getExtras().getSerializable("profession");
        }
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled with interruption; a cancelled task skips onPostExecute, so no
        // callback touches views or calls finish after destruction.
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }
}
