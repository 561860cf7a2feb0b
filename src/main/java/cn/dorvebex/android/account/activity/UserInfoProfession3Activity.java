/*
 * Third step of the profession picker: it shows the child list passed in as pro3List without
 * loading it first. On a tap it stores the item's code and name in profession3 and name, then
 * requests that item's own children. A non-empty answer replaces the list on the same screen so
 * the user can go a level deeper, with the next tap overwriting profession3. An empty answer ends
 * the pick by returning the profession and research areas as RESULT_OK, which
 * UserInfoProfession2Activity receives and forwards from its onActivityResult.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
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

public class UserInfoProfession3Activity extends BaseActivity {
    private String token;
    private Activity activity;
    private Profession3ListTask listTask;

    /**
     * professions backs the adapter and tap positions; it starts as the same list object as
     * pro3List and is replaced by each successful load.
     */
    private ArrayList professions, areasData, pro3List;

    private ListView listView;
    private ProfessionUserInfoAdapter adapter;
    private View progressView;
    private LinearLayout noNetLayout;


    private Profession profession;

    private void bindListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while the list is null or empty.
                if (professions != null && professions.size() > 0) {
                    profession.profession3 = ((Profession) professions.get(position)).code;
                    profession.name = ((Profession) professions.get(position)).name;
                    // The previous request is cancelled so only the latest tap's answer can
                    // replace the list or close the screen.
                    if (listTask != null) {
                        listTask.cancel(true);
                    }
                    listTask = new Profession3ListTask(String.valueOf(profession.profession3));
                    listTask.execute();
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listTask != null) {
                    listTask.cancel(true);
                }
                //传入二级公共号
                listTask = new Profession3ListTask(String.valueOf(profession.profession2));
                listTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews(){
        setHeaderTitle("专业背景");
        setupHeaderBack();
        listView = findViewById(ResourceIds.us_list);
        adapter = new ProfessionUserInfoAdapter(activity, professions);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        // The list comes from the extras, so nothing is requested on open; a request is made only
        // on a tap or a retry.
        adapter.setItems(professions);
        adapter.notifyDataSetChanged();
    }


    /**
     * Same gating as the second screen's list task: onPreExecute's connection check decides
     * whether a request is made, and errors are held until the UI thread. Unlike there, it also
     * reads research areas and may finish the screen.
     */
    class Profession3ListTask extends AsyncTask {
        private boolean hasNetwork;
        private Exception error;
        private String code;

        Profession3ListTask(String code) {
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
                error = e;
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            onListLoaded((String) o);
        }

        protected void onListLoaded(final String jsonText) {
            progressView.setVisibility(View.GONE);
            if (!hasNetwork) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoProfession3Activity.this,
                        error.getMessage(),SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(jsonText)) {
                return;
            }
            try {
                // If parseProfessionList throws, professions keeps the list shown before the tap,
                // so the branch below re-shows it instead of finishing. A response without a data
                // object fails at the research step, after professions was already replaced.
                professions = ModelListParser.parseProfessionList(jsonText);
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
            }
            // A null or empty child list means the tapped item has no children, so the edited
            // profession goes back with edit_type 8 and whatever research areas were read.
            if (professions != null && professions.size() > 0) {
                adapter.setItems(professions);
                adapter.notifyDataSetChanged();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("edit_type", 8);
                bundle.putSerializable("profession", profession);
                bundle.putStringArrayList("areasData", areasData);
                // The class on this intent does not route anything; setResult hands the extras to
                // whichever activity started this one.
                Intent intent = new Intent(activity, UserInfoProfession2Activity.class);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            // Any network type other than 0 counts as connected here.
            hasNetwork = DeviceUtils.getNetworkType(activity) != 0;
            if (hasNetwork) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);
        activity = this;
        token = UserSession.getUserToken();
        // Missing token: open login and close; the return keeps views and listeners from being set
        // up.
        if (TextUtils.isEmpty(token)) {
            Intent intent = IntentRouter.buildLoginIntent(activity, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            // Both values come from the bundle UserInfoProfession2Activity builds when its detail
            // load finds a third level.
            profession = (Profession) bundle.getSerializable("profession");
            pro3List = (ArrayList) bundle.getSerializable("pro3List");
            professions = pro3List;
        }
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onListLoaded from touching views or calling finish after
        // destruction.
        if (listTask != null) {
            listTask.cancel(true);
            listTask = null;
        }

    }
}
