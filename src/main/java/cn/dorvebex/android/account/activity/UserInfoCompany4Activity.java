/*
 * Lets the user pick an institution type for the organization in the incoming Company, then hands
 * off to UserInfoCompany5Activity to pick a hospital. initViews starts an InstitutionTypeTask that
 * fetches type names for company.company3, and showResult turns the reply's data_list into
 * name-only Company rows. Tapping a row stores its name in company.level and opens the next step
 * for a result. Any OK result that comes back is forwarded up with the child's extras, and this
 * screen finishes, so a completed choice unwinds the whole chain.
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

import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择医疗卫生机构类型
 */
public class UserInfoCompany4Activity extends BaseActivity {

    private Context mContext;

    /**
     * Shared with the rest of the chain: company3 selects which types to load, level is written on
     * item click, and the same object is passed on to the next screen.
     */
    private Company company;

    private String from;

    private ListView listView;
    /**
     * Starts null and is replaced, never appended to, by each parsed reply; the item click indexes
     * it by position, so it must hold the list the adapter shows.
     */
    private ArrayList companies;
    private CompanyUserInfoAdapter adapter;

    private View progressView;
    private LinearLayout noNetLayout;
    private InstitutionTypeTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_certify_mul_select_company);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            company = (Company) extras.getSerializable("company");
            from = extras.getString("from");
        }
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute is not called, so a reply that arrives after the screen
        // is gone never touches its views.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews() {
        setHeaderTitle("选择医疗卫生机构类型");
        setupHeaderBack();

        listView = findViewById(ResourceIds.listview1);
        adapter = new CompanyUserInfoAdapter(mContext, companies);
        listView.setAdapter(adapter);

        // These lookups must come before execute, because execute runs onPreExecute at once on
        // this thread and that method touches progressView and noNetLayout.
        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        loadTask = new InstitutionTypeTask(String.valueOf(company.company3));
        loadTask.execute();
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Only the tapped type's name is kept, in company.level, which
                // UserInfoCompany5Activity then sends as its hospital filter.
                company.level = ((Company)companies.get(position)).name;
                bundle.putSerializable("company", company);
                bundle.putString("from", from);
                Intent intent = new Intent(mContext, UserInfoCompany5Activity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask runs only once, so a retry cancels any pending task and builds a
                // fresh one for the same parent id.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new InstitutionTypeTask(String.valueOf(company.company3));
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
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK from the next step (4) or from search (1) is
        // handled the same way; a cancelled child leaves this screen open.
        if (resultCode == RESULT_OK) {
            // The class in this Intent routes nothing; setResult hands the Intent to whichever
            // activity started this one, so only its extras matter.
            Intent intent = new Intent(mContext, UserInfoCompany3Activity.class);
            intent.putExtras(data.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class InstitutionTypeTask extends AsyncTask<Object, Void, String> {

        private String companyId;

        private boolean networkAvailable = false;
        private Exception error;

        InstitutionTypeTask(String parentId) {
            this.companyId = parentId;
        }

        @Override
        protected void onPreExecute() {
            // A nonzero network type counts as connected; on zero no spinner is shown, no request
            // is made, and showResult brings up the retry layout.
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
                    // No type filter is sent at this step; the level picked here becomes the
                    // filter on the next screen.
                    String institutionType = null;

                    results = UserApi.getHospitals(companyId, institutionType);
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
            // Checks run in order: no network shows the retry layout, then a request error shows
            // its message, then an empty body does nothing; each of these leaves the list as it
            // was.
            if (!networkAvailable) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            } else if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoCompany4Activity.this,
                        error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(results)) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(results);
                String errMsg = obj.optString("err_msg");
                // A non-empty err_msg is shown to the user, then jumps to the catch, which only
                // logs it. The adapter is then refreshed with whatever companies already held.
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showSnackbarWithIcon(UserInfoCompany4Activity.this,
                            errMsg, SnackbarIconEnum.NET);
                    throw new Exception(errMsg);
                }
                // A missing or empty data_list returns before the adapter update, so any earlier
                // list stays shown.
                JSONArray array = obj.optJSONArray("data_list");
                if (array == null || array.length() == 0) {
                    return;
                } else {
                    // Each array entry becomes a Company with only its name set; for data_list
                    // ["A","B"] the list holds two rows named A and B.
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        String name = array.optString(i);
                        Company companyNew = new Company();
                        companyNew.name = name;
                        list.add(companyNew);
                    }

                    companies = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a successful parse or after the catch; in the catch case companies
            // still holds the previous list, or null before any load.
            adapter.setItems(companies);
            adapter.notifyDataSetChanged();
        }
    }
}
