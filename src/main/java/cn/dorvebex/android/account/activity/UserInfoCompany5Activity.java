/*
 * Shows the hospitals for the Company's company3 and chosen level, plus a final manual-entry row,
 * and returns the user's pick to the screen that started it. onCreate first requires a stored user
 * token, sending the user to login and finishing when it is empty; otherwise it reads the Company
 * and the from tag, sets up the list and starts a HospitalTask. Picking a real hospital writes its
 * id and name into the Company and finishes with it as the result; picking the manual row opens
 * UserInfoEditActivity instead. An OK result from that editor or from the search screen is
 * forwarded up unchanged, and this screen finishes.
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
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import account.adapter.CompanyUserInfoAdapter;

import app.api.UserApi;

import app.auth.ModelListParser;

import app.ui.SnackbarHelper;

import app.storage.PrefsStore;

import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;

/**
 * 选择医院
 */
public class UserInfoCompany5Activity extends BaseActivity {

    private Context mContext;

    private Company company;

    private String from;

    /**
     * Read only to gate entry; it is not sent with the hospital request.
     */
    private String token;

    private ListView listView;
    /**
     * Rebuilt by each load with the manual-entry row last; item clicks index it by position.
     */
    private ArrayList hospitals;
    private CompanyUserInfoAdapter adapter;

    private View progressView;
    private LinearLayout noNetLayout;
    private HospitalTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_certify_mul_select_company);
        mContext = this;

        token = PrefsStore.userConfig.getString("user_token", "");
        // Checked before the extras are read, so a missing token ends the screen before any view
        // or task is set up.
        if (TextUtils.isEmpty(token)) {
            Intent loginIntent = IntentRouter.getLoginIntent(mContext, null, null, null);
            if (loginIntent != null) {
                startActivity(loginIntent);
            }
            // On this early return initViews never runs and loadTask stays null, which is why
            // onDestroy checks it for null.
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            company = (Company) extras.getSerializable("company");
            from = extras.getString("from");
        }
        initViews();
        bindListeners();

        // Started after initViews because execute runs onPreExecute at once, and that method
        // touches progressView and noNetLayout.
        loadTask = new HospitalTask(String.valueOf(company.company3));
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews() {
        setHeaderTitle("选择医院");
        setupHeaderBack();

        listView = findViewById(ResourceIds.listview1);
        adapter = new CompanyUserInfoAdapter(mContext, hospitals);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is written into the shared Company before branching, so picking the
                // manual row leaves company4 at -1 when the Company goes to the editor.
                company.company4 = ((Company) hospitals.get(position)).id;
                // The appended manual row carries id -1; tapping a hospital with id 42 instead
                // sets company4 to 42, copies its name, and returns at once with edit_type 6.
                if (company.company4 != -1L) {
                    company.name = ((Company) hospitals.get(position)).name;

                    Bundle bundle = new Bundle();
                    bundle.putInt("edit_type", 6);
                    bundle.putSerializable("company", company);
                    Intent intent = new Intent(mContext, UserInfoCompany4Activity.class);
                    intent.putExtras(bundle);
                    // Returns straight to the caller; UserInfoCompany4Activity receives it in
                    // onActivityResult and forwards it further up.
                    UserInfoCompany5Activity.this.setResult(RESULT_OK, intent);
                    UserInfoCompany5Activity.this.finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    bundle.putSerializable("company", company);
                    Intent intent = new Intent(mContext, UserInfoEditActivity.class);
                    intent.putExtras(bundle);
                    // The editor's OK result comes back through onActivityResult and is forwarded
                    // as this screen's result.
                    startActivityForResult(intent, 4);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask runs only once, so a retry cancels any pending task and starts a
                // new one with the same parent id.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new HospitalTask(String.valueOf(company.company3));
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvSearch = findViewById(ResourceIds.tv_search);
        if (tvSearch != null) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DorvebexUser user = new DorvebexUser();
                    user.company = company;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dorvebex_user", user);
                    bundle.putString("search_from", from);
                    Intent intent = new Intent(mContext, CompanySearchActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored: an OK from the editor (4) or from search (1) is forwarded
        // with its extras and this screen finishes; any other result leaves it open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(mContext, UserInfoCompany4Activity.class);
            intent.putExtras(data.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Loads hospitals for one parent id; company.level is read in the background when the request
     * is made, not when the task is built.
     */
    class HospitalTask extends AsyncTask<Object, Void, String> {

        private String companyId;

        private boolean networkAvailable = false;
        private Exception error;

        HospitalTask(String parentId) {
            this.companyId = parentId;
        }

        @Override
        protected void onPreExecute() {
            // A nonzero network type counts as connected; on zero nothing is fetched, and
            // showResult shows the retry layout without touching the list.
            networkAvailable = DeviceUtils.getNetworkType(mContext) != 0;
            if (networkAvailable) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String results = null;
            try {
                if (networkAvailable) {
                    String level = company.level;

                    results = UserApi.getHospitals(companyId, level);
                }
            } catch (Exception e) {
                error = e;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void showResult(String results) {
            progressView.setVisibility(View.GONE);
            // No network, a request error or an empty body each return early, leaving the list and
            // its manual row as they were.
            if (!networkAvailable) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            } else if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoCompany5Activity.this,
                        error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(results)) {
                return;
            }
            try {
                // A parse failure shows its message and falls through, so the list ends up holding
                // only the manual row.
                hospitals = ModelListParser.parseCompanyList(results);
            } catch (Exception e) {
                e.printStackTrace();
                SnackbarHelper.showInfo(UserInfoCompany5Activity.this, e.getMessage());
                hospitals = null;
            }
            // A null or failed parse becomes an empty list, so the manual-entry row is still
            // shown.
            if (hospitals == null) {
                hospitals = new ArrayList();
            }
            // Each load builds a fresh list, so exactly one manual-entry row is added, always
            // last.
            Company manualEntry = new Company();
            manualEntry.id = -1L;
            manualEntry.name = "其他（手动填写）";
            hospitals.add(manualEntry);
            adapter.setItems(hospitals);
            adapter.notifyDataSetChanged();
        }
    }


}
