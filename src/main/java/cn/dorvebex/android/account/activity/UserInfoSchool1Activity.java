/*
 * Shows a list of schools fetched from the server and lets the user pick one as the first step of
 * a school choice. The School object passed in the "school" extra is carried along. The tapped
 * row's id is stored in its school1 field, and the object is sent to UserInfoSchool2Activity with
 * request code 4. When that screen returns OK with extras, they are forwarded to this screen's
 * caller and this screen closes. SchoolLoadTask loads the list once the views are set up, and
 * again whenever the no-network layout is tapped.
 */
package cn.dorvebex.android.account.activity;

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

import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.res.ResourceIds;

import account.adapter.SchoolUserInfoAdapter;

import app.api.UserApi;

import java.util.ArrayList;

import app.ui.SnackbarHelper;

import app.auth.ModelListParser;

public class UserInfoSchool1Activity extends BaseActivity {


    private Context mContext;
    private ListView listView;
    /**
     * Null until a load parses a response; each load replaces the list rather than changing it,
     * and the same reference is handed to the adapter.
     */
    private ArrayList schools;
    /**
     * The selection in progress, received from the caller and updated in place before it is passed
     * on.
     */
    private School school;
    private View progressView;
    private LinearLayout noNetLayout;

    //data load task
    private SchoolLoadTask loadTask;
    private SchoolUserInfoAdapter schoolAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);

        mContext = this;
        Intent intent = this.getIntent();
        if (intent != null) {
            school = (School) intent.getExtras().getSerializable("school");
        }
        initViews();
        bindEvents();
    }

    private void initViews() {
        setHeaderTitle("");
        setupHeaderBack();
        listView = findViewById(ResourceIds.us_list);
        schoolAdapter = new SchoolUserInfoAdapter(mContext, schools);
        listView.setAdapter(schoolAdapter);

        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        // Loading starts as soon as the views exist, with a null keyword passed to
        // UserApi.getSchools.
        loadTask = new SchoolLoadTask(null);
        loadTask.execute();
    }

    private void bindEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // position indexes into the same list the adapter displays, because showSchools
                // gives both the same reference.
                school.school1 = ((School) schools.get(position)).id;
                data.putSerializable("school", school);
                Intent intent = new Intent(mContext, UserInfoSchool2Activity.class);
                intent.putExtras(data);
                startActivityForResult(intent, 4);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry cancels any earlier load before starting a fresh one, so only the newest
                // task stays referenced.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new SchoolLoadTask(null);
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries extras closes this screen; a cancelled or empty result
        // leaves the list on screen.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class SchoolLoadTask extends AsyncTask<Object, Object, String> {
        private String keyword;
        private boolean online = false;
        private Exception error;

        SchoolLoadTask(String param) {
            keyword = param;
        }

        @Override
        protected void onPreExecute() {
            if (DeviceUtils.getNetworkType(mContext) == 0) {
                online = false;
            } else {
                online = true;
            }
            // The spinner appears only when online; when offline, showSchools shows the no-network
            // layout instead.
            if (online) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String json = null;
            try {
                if (online) {
                    json = UserApi.getSchools(keyword);
                }
            } catch (Exception e) {
                error = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            showSchools(json);
        }

        protected void showSchools(String json) {
            // The spinner is hidden first so that every outcome, including the early returns,
            // clears it.
            progressView.setVisibility(View.GONE);
            if (!online) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoSchool1Activity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                // If parsing fails, schools keeps its previous value, and the adapter is given
                // that value again.
                schools = ModelListParser.parseSchoolList(json);
            } catch (Exception e) {
                e.printStackTrace();
                SnackbarHelper.showInfo(UserInfoSchool1Activity.this, e.getMessage());
            }
            schoolAdapter.setItems(schools);
            schoolAdapter.notifyDataSetChanged();
        }
    }

}
