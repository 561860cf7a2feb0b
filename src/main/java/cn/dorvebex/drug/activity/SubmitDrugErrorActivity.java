/*
 * Screen where a user reports a problem with a drug's instruction leaflet. onCreate reads the drug
 * extras, initData builds the year and month choices, and init wires every view to the single
 * onClick handler and selects the first tab. Two tabs set feedbackType: one shows year and month
 * pickers that open a shared popup list, the other shows a free-text field. Submit composes one
 * content string from the drug name plus either the picked date or the typed text and posts it
 * from SubmitFeedbackTask. An empty err_msg in the reply counts as success and closes the screen.
 */
package cn.dorvebex.drug.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutResIds;
import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.api.DrugApi;
import app.auth.UserSession;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.drug.adapter.SelectedDateAdapter;
import cn.dorvebex.medkb.AppApplication;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 药品信息纠错提交
 */
public class SubmitDrugErrorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launch extras in onCreate.
     */
    private String drugId;
    private String drugName;
    private TextView tvDrugName;
    private TextView tabNewInstruction;
    private TextView tabInstructionError;
    private EditText etFeedbackContent;
    private LinearLayout llNewInstruction;
    private TextView submit;
    private RelativeLayout selectedYearLayout;
    private RelativeLayout selectedMonthLayout;
    private TextView selectedYearText;
    private TextView selectedMonthText;
    private TextView selectHint;
    private ImageView imgBack;
    private PopupWindow popupWindow;
    private View popupView;
    private RecyclerView recyclerView;
    private SelectedDateAdapter adapter;
    /**
     * Year labels built once by initData and handed to the popup each time the year row is tapped.
     */
    private List mYearDataList = new ArrayList();
    /**
     * Month labels copied from a string-array resource, used the same way as the year list.
     */
    private List mMonthDataList = new ArrayList();
    /**
     * Holds one of two fixed labels set by the tabs; doFeedback compares it against the error
     * label to choose which content to build.
     */
    private String feedbackType = "";

    /**
     * The extra keys written here must match the keys onCreate reads back, or the name and id
     * arrive as null.
     */
    public static Intent createIntent(Context context, String drugId, String drugName) {
        Intent intent = new Intent(context, SubmitDrugErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("drugId", drugId);
        bundle.putString("drugName", drugName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fills the year list with 14 entries counting down from the current year, so a current year Y
     * gives "Y年" first and "(Y-13)年" last.
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 14; i++) {
            mYearDataList.add((currentYear - i) + "年");
        }
        String[] arrayMonth = getResources().getStringArray(LayoutResIds.month_date);
        for (int i = 0; i < arrayMonth.length; i++) {
            mMonthDataList.add(arrayMonth[i]);
        }
    }

    /**
     * 展示下拉列表
     */
    private void showDatePopup(View v, final TextView textView, List dataList) {

        // The popup, its view and its RecyclerView are built on the first call only, so its width
        // comes from whichever anchor was tapped first and is reused for the other row.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(context).inflate(LayoutIds.selected_pop_layout, null);
            recyclerView = popupView.findViewById(ResourceIds.recycler);
            popupWindow = new PopupWindow(popupView, v.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true); //设置popupWindow可点击，可获取焦点
        }

        // A single adapter serves both the year and the month lists; its data is swapped on each
        // show.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new SelectedDateAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        // With an empty list nothing is shown and any open popup is closed.
        if (dataList.size() == 0) {
            popupWindow.dismiss();
            return;
        }
        adapter.setDates(dataList);

        // The listener is replaced on every show so a pick writes into the text view of the row
        // that opened the popup; refresh then hides the hint once a month is set.
        adapter.setDateSelectedListener(new SelectedDateAdapter.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                textView.setText(date);
                popupWindow.dismiss();
                refresh();
            }
        });
        // Closing first lets an already open popup reappear under the newly tapped row.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * 提交信息反馈
     */
    private void doFeedback() {
        String fContent = "";
        // Only the error tab requires typed text; the other tab builds "name-year-month", which
        // ends in bare dashes if nothing was picked.
        if (feedbackType.equals("说明书内容有误")) {
            //判断用户输入的内容长度
            if (etFeedbackContent.getText().toString().length() <= 0) {
                ToastUtils.showToastCentered("反馈内容不能为空！");
                return;
            }
            fContent = drugName + "-" + etFeedbackContent.getText().toString();
        } else {
            fContent = drugName + "-" + selectedYearText.getText().toString() + "-" + selectedMonthText.getText().toString();
        }
        // The request runs off the main thread; the result is handled in
        // SubmitFeedbackTask.onPostExecute.
        new SubmitFeedbackTask(fContent).execute();
    }

    /**
     * Colors each tab white when selected and grey otherwise. The hint is only ever hidden here,
     * never shown again, once the month text is non-empty.
     */
    private void refresh() {
        if (tabNewInstruction.isSelected()) {
            tabNewInstruction.setTextColor(getResources().getColor(ColorResIds.white));
        } else {
            tabNewInstruction.setTextColor(getResources().getColor(ColorResIds.black_gray));
        }

        if (tabInstructionError.isSelected()) {
            tabInstructionError.setTextColor(getResources().getColor(ColorResIds.white));
        } else {
            tabInstructionError.setTextColor(getResources().getColor(ColorResIds.black_gray));
        }

        if (selectedMonthText.getText().length() > 0) {
            selectHint.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Tab taps switch type and visible inputs only when that tab is not already selected, but
        // refresh runs either way. Every click, matched or not, is passed to the analytics helper
        // at the end.
        int viewId = v.getId();

        if (viewId == ResourceIds.text_new_instruction) {
            if (!tabNewInstruction.isSelected()) {
                tabNewInstruction.setSelected(true);
                llNewInstruction.setVisibility(View.VISIBLE);
                tabInstructionError.setSelected(false);
                etFeedbackContent.setVisibility(View.GONE);
                feedbackType = "有更新版本的说明书";
            }
            refresh();
        } else if (viewId == ResourceIds.text_instruction_error) {
            if (!tabInstructionError.isSelected()) {
                tabNewInstruction.setSelected(false);
                llNewInstruction.setVisibility(View.GONE);
                tabInstructionError.setSelected(true);
                etFeedbackContent.setVisibility(View.VISIBLE);
                feedbackType = "说明书内容有误";
            }
            refresh();
        } else if (viewId == ResourceIds.submit) {

            doFeedback();

        } else if (viewId == ResourceIds.rl_year) {
            showDatePopup(selectedYearLayout, selectedYearText, mYearDataList);
        } else if (viewId == ResourceIds.rl_month) {
            showDatePopup(selectedMonthLayout, selectedMonthText, mMonthDataList);
        } else if (viewId == ResourceIds.img_back) {
            this.finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must run after setContentView so findViewById finds the layout's views. Starts on the "newer
     * leaflet" tab with its matching feedbackType.
     */
    private void init() {
        tvDrugName = findViewById(ResourceIds.text_drug_name);
        tabNewInstruction = findViewById(ResourceIds.text_new_instruction);
        tabInstructionError = findViewById(ResourceIds.text_instruction_error);
        etFeedbackContent = findViewById(ResourceIds.feedback_et_content);
        llNewInstruction = findViewById(ResourceIds.ll_new_instruction);
        submit = findViewById(ResourceIds.submit);
        selectedYearLayout = findViewById(ResourceIds.rl_year);
        selectedYearText = findViewById(ResourceIds.text_year);
        selectedMonthText = findViewById(ResourceIds.text_month);
        selectHint = findViewById(ResourceIds.text_select);
        selectedMonthLayout = findViewById(ResourceIds.rl_month);
        imgBack = findViewById(ResourceIds.img_back);
        tabNewInstruction.setOnClickListener(this);
        tabInstructionError.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        selectedYearLayout.setOnClickListener(this);
        selectedMonthLayout.setOnClickListener(this);
        tvDrugName.setText(drugName);
        feedbackType = "有更新版本的说明书";
        tabNewInstruction.setSelected(true);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_submit_drug_error);
        // getExtras is used without a null check, so the screen expects to be started from an
        // intent such as createIntent builds.
        Bundle mBundle = getIntent().getExtras();
        drugId = mBundle.getString("drugId");
        drugName = mBundle.getString("drugName");
        initData();
        init();
    }

    /**
     * 异步请求，提交纠错反馈
     */
    private class SubmitFeedbackTask extends AsyncTask {
        /**
         * The composed report text, fixed when the task is created.
         */
        private String content = "";

        SubmitFeedbackTask(String content) {
            this.content = content;
        }

        @Override
        protected org.json.JSONObject doInBackground(Object... params) {

            // The category argument is the same fixed label for every report; the chosen tab only
            // shapes the content string.
            String user_id = UserSession.getUserId() + "";
            //调用api
            return DrugApi.submitFeedback(user_id == null ? DeviceUtils.getDeviceId(AppApplication.instance) : user_id, "说明书纠错", content, context);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the handler may touch views and finish the activity.
            handleResult((org.json.JSONObject) result);
        }

        //请求结果处理
        protected void handleResult(org.json.JSONObject result) {
            // A reply with no err_msg key, a JSON null, or an empty string counts as success; any
            // other text is shown as the error. Any exception, including one from a null result,
            // is shown as a toast of its message.
            try {
                String err_msg = "";
                if (!result.isNull("err_msg")) {
                    err_msg = result.getString("err_msg");
                }
                if (TextUtils.isEmpty(err_msg)) {
                    ToastUtils.showToastCentered("反馈成功");
                    hideKeyboard((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    finish();
                } else {
                    ToastUtils.showToastCentered(err_msg);
                }
            } catch (Exception e) {
                ToastUtils.showToastCentered(e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
