/*
 * Lets the user report a piece of content. It shows the reported text, a three-column grid of six
 * fixed reasons of which only one can be selected, and a reason box capped at 200 characters with
 * emoji filtered out. The id, type and content come in as intent extras. On submit, validateInput
 * requires a chosen reason and non-empty text before TopicComplaintPresenter.submitComplaint gets
 * the id, reason title, text and type, and an err_code of 0 in the result shows a toast and closes
 * the screen.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util.DimenUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.topic.adapter.ComplaintChooseAdapter;
import cn.dorvebex.medkb.topic.bean.ComplaintChooseBean;
import cn.dorvebex.medkb.topic.presenter.TopicComplaintPresenter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import topic.view.CommonResultView;

public class TopicComplaintActivity extends BaseActivity implements CommonResultView {

    ImageView imgBack;
    TextView titleView;
    EditText contentEdit;
    TextView countView;
    RecyclerView recyclerView;
    TextView contentView;
    TextView submitView;

    private InputMethodManager inputMethodManager; //软键盘管理器

    private TopicComplaintPresenter presenter;

    /**
     * Null until a grid item is picked; validateInput blocks submission while it is empty.
     */
    private String selectedComplaintTitle;//选择的投诉标题

    /**
     * contentId and complaintType both default to 0 when their extra is missing, and both go
     * unchanged to the presenter.
     */
    private int contentId;//投诉内容id

    //投诉类型
    private int complaintType;

    /**
     * Raw list whose items are cast back to ComplaintChooseBean on use. It is filled once in
     * initViews and shared with the adapter, and its selection flags are changed in place.
     */
    private List complaintChooseList = new ArrayList<ComplaintChooseBean>();

    private void initViews() {
        imgBack = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        contentEdit = findViewById(ResourceIds.et_content);
        countView = findViewById(ResourceIds.tv_count);
        recyclerView = findViewById(ResourceIds.rv_list);
        contentView = findViewById(ResourceIds.tv_content);
        submitView = findViewById(ResourceIds.tv_submit);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        titleView.setText("投诉");

        // 获取intent
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        contentId = intent.getIntExtra("id", 0);
        complaintType = intent.getIntExtra("type", 0);
        contentView.setText(content);

        // 投诉选择
        complaintChooseList.add(new ComplaintChooseBean("广告软文"));
        // The order of these six entries is the grid order, and onChoose looks entries up by that
        // position.
        complaintChooseList.add(new ComplaintChooseBean("侮辱谩骂"));
        complaintChooseList.add(new ComplaintChooseBean("违法有害"));
        complaintChooseList.add(new ComplaintChooseBean("低俗色情"));
        complaintChooseList.add(new ComplaintChooseBean("内容质量差"));
        complaintChooseList.add(new ComplaintChooseBean("其他"));

        // 返回按钮
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicComplaintActivity.this.finish();
                hideKeyboard(inputMethodManager);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 提交按钮
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A complaint is submitted only when validateInput passes, but the click is
                // tracked either way.
                if (validateInput()) {
                    presenter.submitComplaint(contentId, selectedComplaintTitle, contentEdit.getText().toString(), complaintType);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 回复内容设置，最多输入200个字
        contentEdit.addTextChangedListener(new ContentLimitWatcher(200));

        // 表情过滤
        contentEdit.setFilters(new InputFilter[]{DeviceUtils.createEmojiFilter()});

        initComplaintGrid();

    }

    /**
     * 初始化选择表格
     */
    private void initComplaintGrid() {
        // 16dp converted to pixels is used for both the horizontal and the vertical gap between
        // the three columns.
        int spacing = DimenUtils.dpToPx(16.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, spacing, spacing));

        final ComplaintChooseAdapter adapter = new ComplaintChooseAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(complaintChooseList);
        adapter.setListener(new ComplaintChooseAdapter.ComplaintChooseListener() {
            @Override
            public void onChoose(int position, ComplaintChooseBean complaintChooseBean) {

                // Every flag is cleared and then the tapped item is set, so exactly one item stays
                // selected; setItems is called again so the grid redraws.
                selectedComplaintTitle = complaintChooseBean.getTitle();

                for (Object object : complaintChooseList) {
                    ComplaintChooseBean bean = (ComplaintChooseBean) object;
                    bean.setSelect(false);
                }

                ComplaintChooseBean bean = (ComplaintChooseBean) complaintChooseList.get(position);
                bean.setSelect(true);
                adapter.setItems(complaintChooseList);

            }

        });

    }

    /**
     * 初始化投诉的状态
     */
    private void initComplaintState() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_topic_complaint);

        // presenter
        presenter = new TopicComplaintPresenter(this);

        // The presenter is created before initViews, so the submit listener never sees it as null.
        initViews();
        initComplaintState();

    }

    /**
     * 对用户输入进行验证
     */
    private boolean validateInput() {
        // The checks run in order, so only the first missing field gets a toast.
        if (TextUtils.isEmpty(selectedComplaintTitle)) {
            ToastUtils.showToastCentered("请选择投诉类型");
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.showToastCentered("请填写投诉内容");
            return false;
        }
        return true;
    }

    @Override
    public void showCommonResult(CommonBean bean) {
        // Only err_code 0 shows success and closes the screen; any other code leaves it open with
        // no message.
        if (bean.getErr_code() == 0) {

            ToastUtils.showToastCentered("提交成功");
            finish();

        }
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Keeps the text within maxLength by trimming the newest inserted characters, and also updates
     * the counter and shows a warning toast.
     */
    class ContentLimitWatcher implements TextWatcher {

        int changeStart;
        int changeCount;
        CharSequence lastText;
        int maxLength;

        public ContentLimitWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text passed before the edit; onTextChanged uses its length for the counter
            // and the warning.
            this.lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            countView.setText(String.format("%d/200", lastText.length()));
            // The warning toast appears on every change once this length reaches 200.
            if (lastText.length() > 199) {
                ToastUtils.showToastCentered("您最多能输入200个字");
            }
            // The start and length of the inserted run are saved so afterTextChanged can trim
            // inside that run.
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes the overflow from the end of the inserted run. For example, with 198
            // characters and 5 pasted at start 198 the length is 203, 3 over; selectionIndex is
            // 198 + (5 - 3) = 200, and delete(200, 203) removes the last 3 pasted characters.
            if (s.length() > maxLength) {
                int selectionIndex = changeStart + (changeCount - (s.length() - maxLength));
                s.delete(selectionIndex, selectionIndex + (s.length() - maxLength));
            }
        }
    }

}
