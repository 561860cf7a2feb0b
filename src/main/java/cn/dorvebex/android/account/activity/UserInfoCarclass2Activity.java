/*
 * Second level of the Carclass picker: it loads the children of the code chosen on the first
 * screen and returns the final choice. onCreate needs a user token from PrefsStore.userConfig,
 * otherwise it opens login and finishes. It then reads the Carclass from the "carclass" extra, and
 * initViews starts LoadCarModelTask with that object's code as the parent. Tapping an item writes
 * the child's name into the object and returns it with RESULT_OK, which the first screen relays to
 * its own caller.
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

import account.adapter.CarclassUserInfoAdapter;

import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;

/**
 * description: 用户信息-职称选择页面
 */

public class UserInfoCarclass2Activity extends BaseActivity {

    private Context mContext;
    private CarclassUserInfoAdapter adapter;
    private Carclass selected; // 当前选择的职称
    private ArrayList carclasses;
    private ListView listView;
    private LoadCarModelTask loadTask;
    private LinearLayout noNetLayout;
    private View progressView;
    /**
     * Read only to decide whether login is needed.
     */
    private String userToken;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);
        mContext = this;
        // The empty default makes a missing key take the login path below.
        userToken = PrefsStore.userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(userToken)) { //跳转到登录
            Intent intent = IntentRouter.createLoginIntent(mContext, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            // Returning here matters because initViews and selected are never set up on this path.
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            //获取上个页面选择的职称
            selected = (Carclass) bundle.getSerializable("carclass");
        }
        initViews();
        bindListeners();
    }

    private void initViews() {
        setHeaderTitle("职称");
        setupHeaderBack();

        listView = findViewById(ResourceIds.us_list);
        adapter = new CarclassUserInfoAdapter(mContext, this.carclasses);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);

        noNetLayout = findViewById(ResourceIds.layout_no_net);

        // The chosen first-level code becomes the parent code, so the same API call that the first
        // screen made with null now returns that code's children.
        loadTask = new LoadCarModelTask(String.valueOf(selected.code));
        loadTask.execute();
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both title2 and name get the child's name, while code and title1 keep the values
                // the first screen set.
                selected.title2 = ((Carclass) carclasses.get(position)).name;
                selected.name = ((Carclass) carclasses.get(position)).name;

                Bundle bundle = new Bundle();
                bundle.putInt("edit_type", 9);
                // The result goes under "car_class", and the first screen copies it into its own
                // result without reading it.
                bundle.putSerializable("car_class", selected);
                Intent intent = new Intent(mContext, UserInfoCarclass1Activity.class);
                intent.putExtras(bundle);
                // setResult only delivers the extras to the first screen's onActivityResult; the
                // class named in the intent does not start anything.
                setResult(RESULT_OK, intent);
                finish();
                // Tracking still runs after finish, which only schedules the close.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Retry reloads the same parent code and replaces any running load.
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCarModelTask(String.valueOf(selected.code));
                loadTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    protected void onDestroy() {
        super.onDestroy();
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Same steps as the first screen's loader, always given the chosen parent code: network check
     * and progress in onPreExecute, API call in the background, parse and refresh in onLoaded.
     */
    class LoadCarModelTask extends AsyncTask<Object, Void, String> {
        private boolean connected = false;
        private Exception e;
        private String parentCode;

        LoadCarModelTask(String parentCode) {
            this.parentCode = parentCode;
        }

        protected String doInBackground(Object... params) {
            String content = null;
            try {
                if (this.connected) {
                    content = UserApi.getCarClasses(parentCode);
                }
            } catch (Exception e) {
                this.e = e;
            }
            return content;
        }

        protected void onPreExecute() {
            // Any nonzero network type counts as connected; only then is a request made and
            // progress shown.
            this.connected = DeviceUtils.getNetworkType(mContext) != 0;
            if (this.connected) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        protected void onPostExecute(String content) {
            onLoaded(content);
        }

        protected void onLoaded(String content) {
            progressView.setVisibility(View.GONE);
            // Offline shows the retry panel and keeps whatever list was there before.
            if (!this.connected) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (this.e != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoCarclass2Activity.this, e.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                //没有更新到数据
                return;
            }

            try {
                // If parsing throws, carclasses keeps its earlier value, which may be null on the
                // first load, and the adapter is refreshed with that.
                carclasses = ModelListParser.parseCarclassList(content);
            } catch (Exception ex) {
                ex.printStackTrace();
                SnackbarHelper.showInfo(UserInfoCarclass2Activity.this, ex.getMessage());
            }
            adapter.setItems(carclasses);
            adapter.notifyDataSetChanged();
        }
    }
}
