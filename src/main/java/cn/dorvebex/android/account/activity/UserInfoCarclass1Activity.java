/*
 * Shows the first level of a two-level Carclass picker and passes the pick on to a second screen.
 * onCreate reads the current Carclass from the "carclass" extra, then initViews attaches the list
 * and starts LoadCarclassTask with a null parent code to fetch the top level. Tapping an item
 * copies its code and name into that same object and opens UserInfoCarclass2Activity with request
 * code 4. Any RESULT_OK coming back is relayed with its extras to this screen's caller, which then
 * finishes.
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

import app.api.UserApi;
import app.auth.ModelListParser;
import app.ui.SnackbarHelper;

import account.adapter.CarclassUserInfoAdapter;

import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * description: 用户信息-职称选择页面
 */

public class UserInfoCarclass1Activity extends BaseActivity {

    private Activity activity;
    private CarclassUserInfoAdapter adapter;
    private Carclass selected; // 当前选择的职称
    /**
     * Raw list that stays null until a load parses successfully; the click handler casts each
     * element to Carclass.
     */
    private ArrayList carclasses;
    private ListView listView;
    private LoadCarclassTask loadTask;
    private LinearLayout noNetLayout;
    private View progressView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_list);
        activity = this;
        // 取得上个页面选择的代码
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // This object is edited in place by the click handler and sent on to the second
            // screen.
            this.selected = (Carclass) bundle.getSerializable("carclass");
        }

        initViews();
        bindListeners();
    }

    private void initViews() {
        setHeaderTitle("职称");
        setupHeaderBack();

        listView = findViewById(ResourceIds.us_list);
        // The adapter starts with the still-null list; onLoaded hands it the parsed items later.
        adapter = new CarclassUserInfoAdapter(activity, this.carclasses);
        listView.setAdapter(adapter);

        progressView = findViewById(ResourceIds.progress);

        noNetLayout = findViewById(ResourceIds.layout_no_net);

        // A null parent code asks for the top level; the second screen passes the chosen code
        // instead.
        loadTask = new LoadCarclassTask(null);
        loadTask.execute();
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes carclasses directly, so the list and the adapter must hold
                // the same items.
                selected.code = ((Carclass) carclasses.get(position)).code;
                selected.title1 = ((Carclass) carclasses.get(position)).name;
                Bundle bundle = new Bundle();
                bundle.putSerializable("carclass", selected);
                Intent intent = new Intent(activity, UserInfoCarclass2Activity.class);
                intent.putExtras(bundle);
                // onActivityResult checks only the result code, not this request code 4.
                startActivityForResult(intent, 4);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // The no-network panel doubles as a retry button and replaces any running load.
        noNetLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadCarclassTask(null);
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras from the second screen, such as edit_type and car_class, are copied unchanged
        // into this screen's result.
        if (resultCode == RESULT_OK) {
            Intent resultIntent = new Intent(activity, UserInfoActivity.class);
            resultIntent.putExtras(data.getExtras());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Loads Carclass entries for a parent code: the network check and progress display happen in
     * onPreExecute, the API call happens in the background, and parsing and list refresh happen in
     * onLoaded.
     */
    class LoadCarclassTask extends AsyncTask<Object, Void, String> {
        private boolean connected = false;
        private Exception e;
        private String parentCode;

        LoadCarclassTask(String parentCode) {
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
            // Any nonzero network type counts as connected; progress is shown and the offline
            // panel hidden only when a request will be sent.
            this.connected = DeviceUtils.getNetworkType(activity) != 0;
            if (this.connected) {
                progressView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
            }
        }

        protected void onPostExecute(String content) {
            onLoaded(content);
        }

        protected void onLoaded(String content) {
            // Progress is hidden on every path, including offline, where it was never shown.
            progressView.setVisibility(View.GONE);
            if (!this.connected) {
                noNetLayout.setVisibility(View.VISIBLE);
                return;
            }
            // An API failure leaves the list as it was and shows the exception message.
            if (this.e != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoCarclass1Activity.this, e.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                //没有更新到数据
                return;
            }

            try {
                // If parsing throws, carclasses keeps its earlier value, and the adapter below is
                // refreshed with that.
                carclasses = ModelListParser.parseCarclassList(content);
            } catch (Exception ex) {
                ex.printStackTrace();
                SnackbarHelper.showInfo(UserInfoCarclass1Activity.this, ex.getMessage());
            }
            adapter.setItems(carclasses);
            adapter.notifyDataSetChanged();
        }
    }
}
