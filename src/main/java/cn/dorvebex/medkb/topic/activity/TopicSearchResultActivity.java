/*
 * Screen for searching topic groups: typing asks the presenter for suggestions, and submitting by
 * the keyboard search action, the search button or a tapped suggestion hides the suggestions,
 * shows the result area and asks the presenter for results. The presenter answers through
 * showSearchHint, showTopicSearch and showCommonResult, which fill the two adapters. Results sit
 * in an expandable list whose groups are all expanded and cannot be collapsed by tapping. The
 * "from" extra decides what a tapped result does: 2 returns the group to the caller, any other
 * value opens the detail screen, and 1 also sets a flag for the result adapter. A follow toggle
 * records the tapped item and waits for showCommonResult before flipping its flag.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.ClearableEditText;
import topic.adapter.TopicSearchAdapter;
import cn.dorvebex.medkb.topic.adapter.TopicSearchHintAdapter;
import cn.dorvebex.medkb.topic.bean.TopicSearchBean;
import cn.dorvebex.medkb.topic.bean.TopicSearchHintBean;
import cn.dorvebex.medkb.topic.presenter.TopicSearchPresenter;
import topic.view.TopicSearchView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TopicSearchResultActivity extends BaseActivity implements TopicSearchView, View.OnClickListener {

    //返回键
    ImageView backImage;

    //标题文本
    TextView titleText;

    //搜索输入框
    ClearableEditText searchInput;

    //提示内容列表
    RecyclerView hintList;

    //搜索按键
    TextView searchButton;

    //搜索结果布局
    LinearLayout resultLayout;

    //结果展示列表
    ExpandableListView resultListView;

    //空结果布局
    LinearLayout emptyLayout;

    //来源动作标识
    private int from;

    //本地展示数据
    private List<TopicSearchBean.DataBean> dataList;

    //正在操作的条目
    private TopicSearchBean.DataBean.ListBean attentionItem;

    //数据展示适配器
    private TopicSearchAdapter resultAdapter;

    //提示内容适配器
    private TopicSearchHintAdapter hintAdapter;

    //获取系统输入法管理器
    private InputMethodManager inputMethodManager;

    //来源标识为1时为true，传给结果适配器
    private boolean fromSearchEntry;

    //操作执行器
    private TopicSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_topic_search_result);

        // Created before initViews so every listener registered there already has a presenter to
        // call.
        presenter = new TopicSearchPresenter(this);

        initViews();
        initData();
    }

    private void initData() {

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        backImage = findViewById(ResourceIds.img_back);
        titleText = findViewById(ResourceIds.tv_title);
        searchInput = findViewById(ResourceIds.et_content);
        hintList = findViewById(ResourceIds.rv_list_hint);
        searchButton = findViewById(ResourceIds.tv_search);
        resultLayout = findViewById(ResourceIds.layout_result);
        resultListView = findViewById(ResourceIds.elv_list);
        emptyLayout = findViewById(ResourceIds.layout_empty);

        // Kept for the hideKeyboard calls made from the listeners and onClick.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleText.setText("全部话题");

        backImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // A missing extra gives -1, which behaves like any value other than 1 or 2: the flag is
        // false and tapped results open the detail screen.
        from = getIntent().getIntExtra("from", -1);

        if (from == 1){
            fromSearchEntry = true;
        }else {
            fromSearchEntry = false;
        }

        initHintList();
        initResultList();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, so each keystroke with non-empty text sends one hint request
                // for the whole current text; clearing the field hides both areas instead.
                if (TextUtils.isEmpty(s.toString())){
                    //输入内容为空，隐藏提示内容列表和搜索结果列表
                    hintList.setVisibility(View.GONE);

                    resultLayout.setVisibility(View.GONE);

                    //隐藏软键盘
                    hideKeyboard(inputMethodManager);
                }else {
                    //输入内容不为空，显示提示内容列表
                    hintList.setVisibility(View.VISIBLE);

                    //加载提示内容
                    presenter.loadSearchHints(searchInput.getText().toString());
                }
            }
        });

        // Searches only on the keyboard's search action and only for non-empty text; empty text
        // just hides both areas.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH){

                    if (searchInput.getText().toString().length() > 0){
                        //输入搜索关键字时，隐藏提示行表，展示查询结果列表
                        hintList.setVisibility(View.GONE);

                        resultLayout.setVisibility(View.VISIBLE);

                        //开始搜索
                        presenter.searchTopics(searchInput.getText().toString());

                        hideKeyboard(inputMethodManager);
                    }else {

                        hintList.setVisibility(View.GONE);

                        resultLayout.setVisibility(View.GONE);

                        hideKeyboard(inputMethodManager);
                    }
                }
                // Returning false reports the action as not consumed.
                return false;
            }
        });

        // A TextView holds one editor action listener, so this lambda replaces the one set just
        // above and is the one that runs; both do the same work.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH){

                if (searchInput.getText().toString().length() > 0){
                    //输入搜索关键字时，隐藏提示行表，展示查询结果列表
                    hintList.setVisibility(View.GONE);

                    resultLayout.setVisibility(View.VISIBLE);

                    //开始搜索
                    presenter.searchTopics(searchInput.getText().toString());

                    hideKeyboard(inputMethodManager);
                }else {

                    hintList.setVisibility(View.GONE);

                    resultLayout.setVisibility(View.GONE);

                    hideKeyboard(inputMethodManager);
                }
            }
            return false;
        });
    }

    /**
     * 初始化提示行表
     */
    private void initHintList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        hintList.setLayoutManager(manager);

        hintAdapter = new TopicSearchHintAdapter(this);
        hintList.setAdapter(hintAdapter);

        // A tapped suggestion searches by that hint's group name, not by the typed text, and
        // leaves the input text unchanged.
        hintAdapter.setListener(new TopicSearchHintAdapter.OnHintClickListener() {
            @Override
            public void onHintClick(int position, TopicSearchHintBean.DataBean item) {

                hintList.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                //开始搜索
                presenter.searchTopics(item.getGroup_name());

                hideKeyboard(inputMethodManager);
            }
        });
    }

    /**
     * 初始化搜索列表
     */
    private void initResultList() {
        resultAdapter = new TopicSearchAdapter(this);
        resultListView.setAdapter(resultAdapter);
        // Removing the indicator hides the expand arrow on every group row.
        resultListView.setGroupIndicator(null);
        resultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the click, so the default expand or collapse never
                // happens and groups stay as showTopicSearch expanded them.
                return true;
            }
        });

        resultAdapter.setListener(new TopicSearchAdapter.SearchActionListener() {
            @Override
            public void onChildClick(TopicSearchBean.DataBean.ListBean item, int position) {

                // With from 2 the screen acts as a picker: it finishes with result code 2023 and
                // the group's name and group_id, so the caller must check for 2023.
                if (from == 2){

                    Intent intent = new Intent();
                    intent.putExtra("name", item.getGroup_name());
                    intent.putExtra("group_id", item.getGroup_id());
                    setResult(2023, intent);
                    finish();
                }else {

                    Intent intent = new Intent(TopicSearchResultActivity.this, TopicDetailActivity.class);
                    intent.putExtra("group_id", item.getGroup_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onAttentionClick(TopicSearchBean.DataBean.ListBean item, int groupPosition, int childPosition) {

                attentionItem = item;

                // The action string comes from the current flag: a followed item sends "cancel",
                // an unfollowed one "yes"; the flag itself changes only after a successful reply
                // in showCommonResult.
                String focusAction;
                if (item.isIs_focus()){
                    focusAction = "cancel";
                }else {
                    focusAction = "yes";
                }

                presenter.attentionGroup(item.getGroup_id(), focusAction);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ResourceIds.img_back){

            // Hides the keyboard before finishing so it is not left open over the previous screen.
            hideKeyboard(inputMethodManager);

            finish();
        }else if (id == ResourceIds.tv_search){

            // Unlike the keyboard action, the search button does not check for empty text, so an
            // empty query is passed to the presenter as is.
            hintList.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            //开始搜索
            presenter.searchTopics(searchInput.getText().toString());

            hideKeyboard(inputMethodManager);
        }
        // Tracking runs after either branch, and also for clicks on any other view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void showTopicSearch(TopicSearchBean bean) {

        // A non-zero err_code leaves the previous results and empty-state view as they were.
        if (bean.getErr_code() == 0){

            dataList = bean.getData();

            //设置数据
            resultAdapter.setData(dataList, fromSearchEntry);

            //展开全部节点
            for (int i = 0; i < dataList.size(); i++){
                // Expansion happens after setData so the adapter already reports the groups; with
                // 3 groups this calls expandGroup for 0, 1 and 2.
                resultListView.expandGroup(i);
            }

            // An empty result shows the empty layout while the result layout itself stays visible.
            if (dataList.size() > 0){
                emptyLayout.setVisibility(View.GONE);
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCommonResult(CommonBean bean) {

        // Flips the focus flag of the item recorded by onAttentionClick when the response
        // succeeds, then rebinds the whole list.
        if (bean.getErr_code() != 0){
            return;
        }
        // attentionItem is an element of dataList, so changing it here is what the rebind below
        // displays.
        if (attentionItem.isIs_focus()){
            attentionItem.setIs_focus(false);
        }else {
            attentionItem.setIs_focus(true);
        }

        resultAdapter.setData(dataList, fromSearchEntry);
    }

    @Override
    public void showSearchHint(TopicSearchHintBean bean) {

        if (bean.getErr_code() == 0){
            List<TopicSearchHintBean.DataBean> hints = bean.getData();

            // The hint adapter gets the input text as it is when the reply arrives, which may
            // differ from the text the request was made with.
            hintAdapter.setHints(hints, searchInput.getText().toString());
        }
    }
}
