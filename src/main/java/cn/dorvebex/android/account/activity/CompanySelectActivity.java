/*
 * Walks a doctor's work unit down a tree of up to five levels, with one screen for each level.
 * Each instance loads the children of companyId from the server. A tap records the pick in the
 * shared DorvebexUser and then either opens the next level for a result (request code 2) or, at
 * level 5, returns the user or opens free-text entry for the added manual row. Results travel back
 * up the chain: an OK that carries a user is forwarded with setResult and finish, and code 101
 * marks the user as certifying, is passed up and closes the screen. Only type 2 builds a list, and
 * onCreate must set certifyType, companyId and level before initViews, because setupList reads
 * them at once.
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
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import account.adapter.CompanyAdapter;

import app.api.UserApi;

import app.auth.ModelListParser;

import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 多级单位，职业选择
 */

public class CompanySelectActivity extends BaseActivity {

    /**
     * Value of the "type" extra, or Integer.MAX_VALUE when it is absent, which matches no branch
     * here. Type 2 is the unit picker; the loader also has cases for 3, 4, 7 and 8.
     */
    private int certifyType;
    /**
     * 当前层级
     */
    private int level = 1;
    /**
     * jobType and certifyFromSpread are passed on unchanged to every screen this one opens.
     */
    private String jobType;
    /**
     * Shared along the chain by serializing it into each Intent; each level writes its pick into
     * company before handing the user on.
     */
    private DorvebexUser dorvebexUser;

    /**
     * Raw list of Company, replaced as a whole by each parse. The item-click listener indexes it
     * by list position, so it must match what the adapter shows.
     */
    private ArrayList companies;
    private CompanyAdapter adapter;
    private View progressView;

    private LinearLayout noNetLayout;

    private String fromActivity;
    private TextView searchView;
    /**
     * Parent id for the load: the user's current company or school id, or null for the top level.
     */
    private String companyId;

    /**
     * Kept so that onDestroy can cancel it.
     */
    private CompanyLoadTask loadTask;

    /**
     * Values of the "from" extra that mark a fresh start from an edit screen;
     * DoctorCertifyUserInfoEditActivity sends the first one.
     */
    private final String doctorActivityTag = "DoctorCertifyUserInfoEditActivity";

    private final String studentActivityTag = "StudentCertifyUserInfoEditActivity";
    private String certifyFromSpread;
    private ListView listView;


    /**
     * Reads searchView, which initViews looks up, so this must run after initViews.
     */
    private void setupClickListeners() {
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: setupList builds a fresh adapter and starts a new load task, replacing
                // the old loadTask reference.
                setupList();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("dorvebex_user", dorvebexUser);
                bundle.putString("certify_from_spread", certifyFromSpread);
                bundle.putString("job_type", jobType);
                Intent intent = new Intent(context, CompanySearchActivity.class);
                intent.putExtras(bundle);
                // The search result comes back as request 1, which matches neither level branch in
                // onActivityResult; only the 101 check and the final setResult apply to it.
                startActivityForResult(intent,1);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the next level or manual entry. An OK undoes this level's step and, when it
        // carries a user, forwards that user to the previous screen and finishes, so a finished
        // pick unwinds the chain one screen at a time.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            level--;
            if (data != null) {
                DorvebexUser user = (DorvebexUser) data.getSerializableExtra("dorvebex_user");
                Bundle params = new Bundle();
                params.putSerializable("dorvebex_user", user);
                Intent intent = new Intent();
                intent.putExtras(params);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 2) {
            // A child left by back sets no result, so the step is undone here as well.
            level--;
        }
        // 101 is the code the submit screen sets on success. It is passed upward unchanged, so
        // each screen in the chain marks the user as certifying and closes. Any other code is also
        // recorded as this screen's result.
        if (resultCode == 101) {

            dorvebexUser.is_certifing = "Y";
            setResult(resultCode);
            finish();
        } else {
            setResult(resultCode);
        }
    }
    private void setupList() {
        // Only the unit picker (type 2) gets a list and a load; for other types the list stays
        // empty.
        if (certifyType == 2) {
            // companies may still be null here; the adapter gets the real list from showResult.
            adapter = new CompanyAdapter(context, companies);
            listView.setAdapter(adapter);
            loadTask = new CompanyLoadTask(companyId);
            loadTask.execute();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is overwritten on every pick. A pick at levels 1 to 4 clears
                    // company.level and only level 4 sets it again, so the level-5 pick keeps it.
                    dorvebexUser.company.id = ((Company) companies.get(position)).id;
                    if (level < 5) {
                        dorvebexUser.company.level = "";
                    }
                    // Levels 1 to 3 store the picked code in company1 to company3, level 4 stores
                    // the picked name in company.level, and level 5 stores the code in company4.
                    // Example: picking code 17 at level 2 sets company2 = 17 and opens level 3.
                    switch (level) {
                        case 1: // 一级单位
                            dorvebexUser.company.company1 = ((Company) companies.get(position)).code;
                            break;
                        case 2: // 二级单位
                            dorvebexUser.company.company2 = ((Company) companies.get(position)).code;
                            break;
                        case 3: // 三级单位
                            dorvebexUser.company.company3 = ((Company) companies.get(position)).code;
                            break;
                        case 4:
                            dorvebexUser.company.level = ((Company) companies.get(position)).name;
                            break;
                        case 5:
                            dorvebexUser.company.company4 = ((Company) companies.get(position)).code;
                            break;
                        default:
                            break;
                    }
                    // Below level 5 the chain goes on. level is raised before the intent is built,
                    // so the next screen gets the new number, and the OK and CANCELED branches in
                    // onActivityResult bring it back down.
                    if (level < 5) {
                        level++;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dorvebex_user", dorvebexUser);
                        bundle.putString("certify_from_spread", certifyFromSpread);
                        bundle.putString("job_type", jobType);
                        Intent intent = new Intent(context, SelectActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("level", level);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                    } else if(dorvebexUser.company.company4 !=-1){
                        Bundle bundle = new Bundle();
                        // Only a final real pick stores the unit's name, which the edit screen
                        // shows and checks.
                        dorvebexUser.company.name=((Company) companies.get(position)).name;
                        bundle.putSerializable("dorvebex_user", dorvebexUser);
                        bundle.putString("certify_from_spread", certifyFromSpread);
                        bundle.putString("job_type", jobType);
                        Intent intent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
                        intent.putExtras(bundle);
                        // The intent only carries the user back to onActivityResult of the
                        // previous level; its target class is not started here.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dorvebex_user", dorvebexUser);
                        bundle.putString("certify_from_spread", certifyFromSpread);
                        bundle.putString("job_type", jobType);
                        Intent intent =new Intent(context,NoSelectEditActivity.class);
                        intent.putExtras(bundle);
                        intent.putExtra("type", certifyType);
                        startActivityForResult(intent, 2);
                    }

                    SensorsDataAutoTrackHelper.trackListView(parent,view,position);

                }
            });
        }
    }

    /**
     * setupList runs before searchView is looked up. It does not use searchView, but
     * setupClickListeners does, so that call must come after this method.
     */
    private void initViews() {
        listView =findViewById(ResourceIds.listview1);
        progressView = findViewById(ResourceIds.progress);
        noNetLayout = findViewById(ResourceIds.layout_no_net);
        setupList();
        // header
        setupHeaderBack();
        // 搜索按钮
        searchView = findViewById(ResourceIds.tv_search);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.account_certify_mul_select_company);

        context = this;

        Bundle bundle;
        Intent intent = getIntent();
        if (intent != null) {
            // MAX_VALUE as the default means a missing type matches no case below.
            certifyType = intent.getIntExtra("type", Integer.MAX_VALUE);
            bundle = intent.getExtras();
            // Extras are read without a check, so the caller must always send a bundle with the
            // user.
            dorvebexUser = (DorvebexUser) bundle.getSerializable("dorvebex_user");
            certifyFromSpread = bundle.getString("certify_from_spread");
            jobType = bundle.getString("job_type");
            fromActivity = intent.getStringExtra("from");
            if (dorvebexUser != null) {
                switch (certifyType) {
                case 2:
                    // The current id becomes the parent for the first load, so re-entering a level
                    // lists the children of what was last picked.
                    if(dorvebexUser.company.id!=null){
                        companyId = dorvebexUser.company.id.toString();
                    }
                    break;
                case 7:
                    if(dorvebexUser.school.id!=null){
                        companyId=dorvebexUser.school.id.toString();
                    }
                    break;
                    default:
                    }
            } else {
                companyId = null;
            }
            // Coming straight from an edit screen restarts the tree at the top and drops any
            // stored id. Other callers set the level through the "level" extra, which defaults to
            // 1.
            if (doctorActivityTag.equals(fromActivity) || studentActivityTag.equals(fromActivity)) {
                level = 1;
                companyId = null;
            } else {
                level = intent.getIntExtra("level", 1);
            }
        }
        // initViews starts the load, so every field above must be set before it runs.
        initViews();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so showResult never touches the views
        // of a destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void setupHeaderBack() {
        View backView = findViewById(ResourceIds.app_header_left);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle;
                    // For type 2, back just closes, returning to the previous level or the caller.
                    // Types 3, 4 and 7 start the matching edit screen again with the current user
                    // and close. Any other type does nothing on back.
                    switch (certifyType) {
                        case 2:
                            finish();
                            break;
                        case 3:
                        case 4:
                            bundle = new Bundle();
                            bundle.putSerializable("dorvebex_user", dorvebexUser);
                            bundle.putString("certify_from_spread", certifyFromSpread);
                            bundle.putString("job_type", jobType);
                            Intent doctorEditIntent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
                            doctorEditIntent.putExtras(bundle);
                            startActivity(doctorEditIntent);
                            finish();
                            break;
                        case 7:
                            bundle = new Bundle();
                            bundle.putSerializable("dorvebex_user", dorvebexUser);
                            Intent studentEditIntent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
                            studentEditIntent.putExtras(bundle);
                            startActivity(studentEditIntent);
                            finish();
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }



    /**
     * Loads one level's list off the main thread. onPreExecute checks the network on the UI
     * thread, doInBackground calls the API chosen by certifyType with parentId, and onPostExecute
     * hands the JSON to showResult.
     */
    class CompanyLoadTask extends AsyncTask<Object, Object, String> {

        /**
         * Holds an exception from doInBackground so that the UI thread can report it.
         */
        private Exception e;
        private String parentId;
        /**
         * Written in onPreExecute and read by both later steps; when it is false, the request is
         * skipped and the no-network layout is shown.
         */
        private boolean hasNetwork = false;

        CompanyLoadTask(String parentId) {
            this.parentId = parentId;
        }

        /**
         * 后台运行的子线程
         */
        @Override
        protected String doInBackground(Object... params) {

            String jsonResult = null;

            try {
                // Types 3 and 8 both load professions.
                if (hasNetwork) {
                    switch (certifyType) {
                        case 2:
                            jsonResult = UserApi.getHospitals(parentId, null);
                            break;
                        case 3:
                            jsonResult = UserApi.getProfessions(parentId);
                            break;
                        case 7:
                            jsonResult = UserApi.getSchools(parentId);
                            break;
                        case 4:
                            jsonResult = UserApi.getCarClasses(parentId);
                            break;
                        case 8:
                            jsonResult = UserApi.getProfessions(parentId);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                this.e = e;
            }

            // Null when offline, on failure, or for a type with no API call.
            return jsonResult;
        }

        /**
         * 结果展示
         */
        protected void showResult(String jsonResult) {

            progressView.setVisibility(View.GONE);

            // The checks run in order: no network, then a stored error, then an empty reply. Each
            // one ends the method, so at most one message appears.
            if (!hasNetwork) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }

            if (this.e != null) {
                SnackbarHelper.showSnackbarWithIcon(CompanySelectActivity.this, this.e.getMessage(), SnackbarIconEnum.NET);
                return;
            }

            if (TextUtils.isEmpty(jsonResult)) {
                return;
            }

            switch (certifyType) {
                case 2:
                    try {
                        // On a parse failure, companies keeps its previous value.
                        companies = ModelListParser.parseCompanyList(jsonResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Level 5 gets an extra row with id and code -1 for typing the unit by hand.
                    // With a parsed list of 3 units, the adapter shows 4 rows.
                    if (level == 5) {
                        if (companies == null) {
                            companies = new ArrayList();
                        }
                        Company company = new Company();
                        company.id = -1L;
                        company.code = -1L;
                        company.name = "其他（手动填写）";
                        companies.add(company);
                    }
                    // setItems runs before notifyDataSetChanged so the redraw uses the new list.
                    adapter.setItems(companies);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }


        @Override
        protected void onPostExecute(String jsonResult) {

            showResult(jsonResult);
        }

        /**
         * 开始运行子线程之前
         */
        @Override
        protected void onPreExecute() {

            // 检查网络
            hasNetwork = DeviceUtils.getNetworkType(context) != 0;

            // When offline, the views are left as they are here; showResult then shows the
            // no-network layout, and tapping it retries.
            if (hasNetwork) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }
    }

}
