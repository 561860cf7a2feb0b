/*
 * Shows the second level of the company selection. It fetches the list under the id stored in
 * company1 by the previous screen and shows it through a CompanyUserInfoAdapter. Tapping a row
 * writes that row's id into company2 of the same Company object and passes the object, with
 * "from", to UserInfoCompany3Activity; the search view opens CompanySearchActivity with the
 * Company wrapped in a DorvebexUser. A RESULT_OK from either screen is passed back unchanged to
 * the caller and this screen closes, so results travel back one screen at a time. The load task
 * and the click handler share the companies field.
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
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import app.api.UserApi;
import app.auth.ModelListParser;
import app.ui.SnackbarHelper;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 选择城市
 * */
public class UserInfoCompany2Activity extends BaseActivity {

    /**
     * Kept so the anonymous listeners and the inner task can build intents and check the network
     * with this activity.
     */
    private Context mContext;

    private CompanyUserInfoAdapter adapter;
    private CompanyListTask loadTask;
    private String from;

    private View progressView;
    private LinearLayout noNetLayout;

    /**
     * 列表控件
     */
    private ListView listView;

    private Company company;
    /**
     * Starts as null and is replaced by each successful parse in showResult; the click handler
     * takes rows from it by list position.
     */
    private ArrayList companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_certify_mul_select_company);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            company = (Company) bundle.getSerializable("company");
            from = bundle.getString("from");
        }
        // Views are looked up before the task below is started, because execute() runs
        // onPreExecute at once on this thread, and onPreExecute uses progressView and noNetLayout.
        initViews();
        bindListeners();

        //获取城市
        loadTask = new CompanyListTask(String.valueOf(company.company1));
        // The request is keyed by company1, the id picked on the previous screen; the retry
        // handler below rebuilds the task with the same value.
        loadTask.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once cancelled, this task does not reach onPostExecute, so showResult never updates
        // views after the activity is gone.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews() {
        setHeaderTitle("选择市区");
        setupHeaderBack();
        //列表控件
        listView = findViewById(ResourceIds.listview1);
        // companies is still null here; real rows arrive later through setItems.
        adapter = new CompanyUserInfoAdapter(mContext, companies);
        listView.setAdapter(adapter);
        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
    }

    private void bindListeners() {
        //单击列表项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
                //已经选择城市


                Company selectedCompany = (Company)companies.get(position);
                // position indexes the list last given to the adapter. Only company2 is written,
                // and the company1 chosen earlier stays in the object passed forward.
                company.company2 = selectedCompany.id;

                //编辑操作
                Bundle bundle = new Bundle();
                bundle.putSerializable("company", company);
                bundle.putString("from", from);
                Intent intent = new Intent(mContext, UserInfoCompany3Activity.class);
                intent.putExtras(bundle);
                // Request code 4 and the search's code 1 are not told apart on return; every
                // RESULT_OK is forwarded.
                startActivityForResult(intent, 4);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        //网络异常重新加载
        noNetLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An AsyncTask runs only once, so retry makes a new instance; the old one is
                // cancelled first so a late result from it cannot replace the new list.
                if(loadTask != null) loadTask.cancel(true);
                loadTask = new CompanyListTask(String.valueOf(company.company1));
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView searchView = findViewById(ResourceIds.tv_search);
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DorvebexUser user = new DorvebexUser();
                    user.company = company;
                    Bundle bundle = new Bundle();
                    // Search receives the Company wrapped in a DorvebexUser and reads the origin
                    // from "search_from", not "from".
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No edit_type is added here; the extras returned from further on, including the filled-in
        // Company, are forwarded as they are. The intent only travels back through setResult, so
        // naming UserInfoCompany1Activity in it starts nothing.
        if(resultCode == RESULT_OK) {
            Intent intent = new Intent(mContext, UserInfoCompany1Activity.class);
            Bundle bundle = data.getExtras();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Loads the list under the parent id given to the constructor, with the same steps as the task
     * in UserInfoCompany1Activity. The raw AsyncTask type makes the result arrive as Object.
     */
    class CompanyListTask extends AsyncTask {

        /**
         * Decided once in onPreExecute and read later by doInBackground and showResult, so they
         * agree on whether a request was sent.
         */
        private boolean online = false;
        /**
         * Recorded on the worker thread when the request throws, then checked in showResult before
         * the result is used.
         */
        private Exception error;
        private String companyId;

        CompanyListTask(String companyId){
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(Object[] objects) {
            String result = null;
            try {
                if(online){
                    result = UserApi.getHospitals(companyId,null);
                }
            } catch (Exception e){
                error = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String)o;
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 counts as offline; in that case no progress is shown and no
            // request is made.
            boolean online = DeviceUtils.getNetworkType(mContext) != 0;
            this.online = online;
            if(online) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        protected void showResult(String result) {
            progressView.setVisibility(View.GONE);
            // Offline runs show the retry layout; tapping it starts a fresh task with company1.
            if(!online){
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            //网络异常
            if(error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoCompany2Activity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // A null or empty response returns before parsing, leaving the current rows on screen.
            if(TextUtils.isEmpty(result)){
                return;
            }
            try {
                companies = ModelListParser.parseCompanyList(result);
            } catch (Exception e) {
                e.printStackTrace();
                SnackbarHelper.showInfo(UserInfoCompany2Activity.this, e.getMessage());
            }
            adapter.setItems(companies);
            adapter.notifyDataSetChanged();
        }
    }



}
