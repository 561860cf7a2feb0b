/*
 * Second step of a school picker. It loads the schools under the caller's chosen `school1` on a
 * background task and lists them, with a manual-entry row added at the end. Tapping a real school
 * writes its id and name into the incoming `School` and returns it to the caller. Tapping the
 * manual row opens `UserInfoEditActivity`, and an OK result from that screen is passed straight
 * back to the caller. A saved user token is required; without one the screen opens login and
 * closes. Tapping the no-network layout runs the load again.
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
import app.res.ResourceIds;

import app.api.UserApi;
import app.auth.ModelListParser;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import account.adapter.SchoolUserInfoAdapter;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;

public class UserInfoSchool2Activity extends BaseActivity {

    private Context mContext;
    private ListView listView;
    /**
     * Raw list of `School` objects. It is null until `showSchools` parses a response. The item
     * click indexes into this field by position, so it must stay the same list the adapter was
     * last given.
     */
    private ArrayList schools;
    private SchoolUserInfoAdapter adapter;
    private View progressView;
    private LinearLayout noNetLayout;
    /**
     * The most recent load task. It is cancelled on retry and in `onDestroy`, so a cancelled
     * task's `onPostExecute` never runs.
     */
    private SchoolLoadTask loadTask;
    private String userToken;
    /**
     * Taken from the caller's extras. `school1` selects which list to load. `school2` and `name`
     * are filled in when a row is chosen, and the whole object is sent back.
     */
    private School school;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Intent intent = new Intent(mContext, UserInfoSchool1Activity.class);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);
        mContext = this;

        // 获取当前登录用户token
        userToken = PrefsStore.userConfig.getString("user_token", "");

        // Without a token, the screen finishes and returns before any views are set up, so no load
        // task is started.
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = IntentRouter.buildLoginIntent(mContext, null, null, null);
            if (intent != null) startActivity(intent);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a `Serializable` `School` under the key "school", because
            // `initViews` reads `school.school1` straight away.
            school = (School) intent.getExtras().getSerializable("school");
        }
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews() {
        setHeaderTitle("学校");
        setupHeaderBack();
        listView = findViewById(ResourceIds.us_list);
        // `schools` is still null here. The parsed list reaches the adapter later through
        // `setSchools`.
        adapter = new SchoolUserInfoAdapter(mContext, schools);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);

        // 读取数据
        loadTask = new SchoolLoadTask(String.valueOf(school.school1));
        loadTask.execute();
    }

    private void bindListeners() {
        // listview点击响应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row's id goes into `school2` before branching. An id of -1 marks the
                // manual-entry row that `showSchools` appends.
                school.school2 = ((School)schools.get(position)).id;

                if (school.school2 == -1) {
                    // 跳转其他学校页，手动输入
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    bundle.putSerializable("school", school);
                    Intent intent = new Intent(mContext, UserInfoEditActivity.class);
                    intent.putExtras(bundle);
                    // Request code 4. The edit screen's result comes back through
                    // `onActivityResult`.
                    startActivityForResult(intent, 4);
                } else {
                    school.name = ((School)schools.get(position)).name;
                    // 返回选择的学校
                    Bundle bundle = new Bundle();
                    bundle.putInt("edit_type", 5);
                    bundle.putSerializable("school", school);
                    Intent intent = new Intent(mContext, UserInfoSchool1Activity.class);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old task is cancelled first, so only the newest request updates the list and
                // views.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new SchoolLoadTask(String.valueOf(school.school1));
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 调用接口返回学校信息
     */
    class SchoolLoadTask extends AsyncTask {

        private Exception e;
        private String schoolId;
        private boolean online = false;

        SchoolLoadTask(String schoolId) {
            this.schoolId = schoolId;
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                if (online) {
                    return UserApi.getSchools(schoolId);
                }
            } catch (Exception e) {
                this.e = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            showSchools((String) o);
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 is treated as offline. In that case the progress and no-net
            // views are left unchanged here, and `showSchools` shows the no-net layout.
            online = (DeviceUtils.getNetworkType(mContext) != 0);
            if (online) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Checks run in a fixed order: hide progress, then offline, then the stored exception,
         * then an empty response. Only after all of these does it parse. Each early return leaves
         * the current list and adapter as they were.
         */
        protected void showSchools(String result) {
            progressView.setVisibility(View.GONE);
            if (!online) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (e != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoSchool2Activity.this, e.getMessage(),
                        SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                schools = ModelListParser.parseSchoolList(result);
            } catch (Exception e) {
                e.printStackTrace();
                SnackbarHelper.showInfo(UserInfoSchool2Activity.this, e.getMessage());
                // On a parse failure the list is cleared, so the next step starts from an empty
                // list.
                schools = null;
            }
            if (schools == null) {
                schools = new ArrayList();
            }
            // The manual-entry row is appended after parsing. It is therefore always last, and
            // it is present even when the parser returns null or fails on the server list.
            School s = new School();
            s.id = -1L;
            s.name = "其他（手动填写）";
            schools.add(s);

            // The adapter receives the new list, and `notifyDataSetChanged` redraws the rows.
            adapter.setSchools(schools);
            adapter.notifyDataSetChanged();
        }
    }
}
