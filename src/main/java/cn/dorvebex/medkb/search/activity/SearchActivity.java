/*
 * Runs the search screen by swapping one container between three fragments: history while the box
 * is empty, recommendations while the user types, and results after a query is submitted. Text
 * edits reach showFragment through a TextWatcher, and submitted queries go through performSearch,
 * which also adds new keywords to the front of a history list stored in preferences under
 * "home_search_history". The ignoreTextChange flag lets performSearch write the keyword into the
 * box without the watcher switching back to recommendations. AppConfig.searchResultsShown records
 * whether results are on screen, and the static SearchResultFragment.aiWebOpened flag makes
 * onResume clear the box.
 */
package cn.dorvebex.medkb.search.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;

import app.util.PrefsObjectUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.UiUtils;
import cn.dorvebex.medkb.search.bean.SearchHistoryBean;
import cn.dorvebex.medkb.search.fragment.SearchHistoryFragment;
import cn.dorvebex.medkb.search.fragment.SearchRecommendFragment;
import cn.dorvebex.medkb.search.fragment.SearchResultFragment;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索首页
 */
public class SearchActivity extends BaseActivity  {

    // 标题搜索框
    public  EditText searchEditText;
    // 取消搜索
    TextView cancelView;
    // 结果、历史和推荐的容器
    FrameLayout layoutFragment;
    // 软键盘
    private InputMethodManager inputMethodManager;
    // 搜索推荐
    private SearchRecommendFragment recommendFragment;
    // 搜索历史
    private SearchHistoryFragment historyFragment;
    // 搜索结果
    private SearchResultFragment resultFragment;
    // 是否忽略此次文本变化
    public  boolean ignoreTextChange;
    /**
     * Both are reassigned on every showFragment call, and the remove helpers queue their removals
     * on this same transaction, so those helpers only work while showFragment is building it.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    // 推荐的标签
    private String recommendTag = "tag_recommend";
    // 历史的标签
    private String historyTag = "tag_history";
    // 结果搜索的标签
    public  String resultTag = "tag_result";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_search);
        initViews();
    }

    /**
     * 初始化所有组件
     */
    private void initViews() {
        cancelView = findViewById(ResourceIds.tv_cancel);
        this.searchEditText = findViewById(ResourceIds.et_content);
        // 设置搜索框获得焦点
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        inputMethodManager =  (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The hint text comes from the caller's "hintData" intent extra.
        String hintStr = this.getIntent().getStringExtra("hintData");
        searchEditText.setHint(hintStr);
        // 取消搜索
        cancelView.setOnClickListener(view -> {
            hideKeyboard(inputMethodManager);
            // showFragment sets AppConfig.searchResultsShown to true only for type 2 and to false for 0 and
            // 1, so here it tells whether results were on screen and picks the event to log.
            if(AppConfig.searchResultsShown){
                StatService.onEvent(SearchActivity.this, AnalyticsEvents.searchResultDeleteClick, "搜索结果-取消点击");
            } else {
                StatService.onEvent(SearchActivity.this, AnalyticsEvents.searchDeleteClick, "搜索-取消点击");
            }
            SearchActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 默认显示历史
        showFragment(1);
        // 搜索框文本改变的监听
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 判断输入框是否为空
                if(TextUtils.isEmpty(editable.toString())){
                    // 输入框为空，显示历史
                    UiUtils.showKeyboard(searchEditText,SearchActivity.this);
                    // Also reached when onResume clears the box, so clearing the text always
                    // brings back history and the keyboard.
                    showFragment(1);
                }else{
                    // 输入框不为空
                    // 是否忽略此次文本变化
                    if(!ignoreTextChange){
                        showFragment(0);
                        // recommendFragment is non-null here because showFragment(0) has just
                        // looked it up or created it.
                        recommendFragment.search(searchEditText.getText().toString(), 0);
                    }else{
                        ignoreTextChange = false;
                    }
                }
            }
        });

        //设置搜索键的点击事件
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionid, KeyEvent keyEvent) {
                // Only the IME search action on a focused box is handled; any other action returns
                // false so the system processes it.
                if (actionid == EditorInfo.IME_ACTION_SEARCH && view.hasFocus()){
                    StatService.onEvent(SearchActivity.this, AnalyticsEvents.searchButtonClick, "搜索-搜索事件");
                    // The check uses the untrimmed text, so input of only spaces still searches
                    // while the analytics detail is trimmed. Empty input is consumed with true but
                    // starts no search.
                    if(searchEditText.getText().toString().length()>0){
                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("detail", searchEditText.getText().toString().trim());
                        AnalyticsTracker.trackStatEvent(SearchActivity.this, AnalyticsEvents.homeSearchConfirmClick, "首页-检索关键词确认", eventMap);
                        performSearch(searchEditText.getText().toString(), 2);
                        hideKeyboard(inputMethodManager);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 执行搜索操作
     */
    public void performSearch(String keyword, int type) {
        // The flag must be set before setText so the watcher skips this change, and
        // showFragment(type) runs after setText so the requested fragment is the one left showing.
        // With an empty keyword the watcher takes its empty branch instead, and the flag stays set
        // until the next non-empty change.
        hideKeyboard(inputMethodManager);
        ignoreTextChange = true;
        AppConfig.reloadListsOnShow = true;
        searchEditText.setText(keyword);
        showFragment(type);
        // Duplicates are found by exact, case-sensitive match, and an existing keyword is left
        // where it is. For example, with [b, a], "a" changes nothing, while "c" gives [c, b, a],
        // which is saved. A missing list becomes a new one-entry list.
        List<SearchHistoryBean.DataBean> list = (List<SearchHistoryBean.DataBean>) PrefsObjectUtils.getObject(this, "home_search_history");
        if(list != null){
            int nums = 0;
            for (SearchHistoryBean.DataBean dataBean : list) {
                if(dataBean.getSearchkey().equals(keyword)){
                    nums++;
                }
            }
            if(nums == 0){
                SearchHistoryBean.DataBean historyBean = new SearchHistoryBean.DataBean(keyword);
                list.add(0, historyBean);
                PrefsObjectUtils.putObject(this, "home_search_history", list);
            }
        }else{
            List<SearchHistoryBean.DataBean> historyList = new ArrayList<>();
            SearchHistoryBean.DataBean historyBean = new SearchHistoryBean.DataBean(keyword);
            historyList.add(0, historyBean);
            PrefsObjectUtils.putObject(this, "home_search_history", historyList);
        }
    }

    /**
     * 显示Fragment
     * @param type 0:代表推荐数据；1:代表历史数据；2:代表搜索结果
     * */
    public void showFragment(int type){
        // Types 0, 1 and 2 remove the other two fragments, then reuse the wanted one by tag or
        // create it with replace into layout_fragment, and show it. Any other type commits an
        // empty transaction.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        switch (type){
            case 0:
                // 推荐数据
                AppConfig.searchResultsShown = false;
                // 删除历史和结果
                removeHistoryAndResult();
                recommendFragment = (SearchRecommendFragment) fragmentManager.findFragmentByTag(recommendTag);
                // A new instance is created only when no fragment has this tag, so one already
                // held by the manager is reused.
                if(recommendFragment == null){
                    // 如果之前没有添加过
                    recommendFragment = new SearchRecommendFragment(0);
                    transaction.replace(ResourceIds.layout_fragment, recommendFragment, recommendTag);
                }
                transaction.show(recommendFragment);
                break;
            case 1:
                // 历史数据
                AppConfig.searchResultsShown = false;
                // 删除推荐和结果
                removeRecommendAndResult();
                historyFragment = (SearchHistoryFragment) fragmentManager.findFragmentByTag(historyTag);
                if(historyFragment == null){
                    historyFragment = new SearchHistoryFragment();
                    transaction.replace(ResourceIds.layout_fragment, historyFragment, historyTag);
                }
                transaction.show(historyFragment);
                break;
            case 2:
                // 搜索结果数据
                AppConfig.searchResultsShown = true;
                // 删除历史和推荐
                removeRecommendAndHistory();
                resultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag(resultTag);
                if(resultFragment == null){
                    resultFragment = new SearchResultFragment();
                    transaction.replace(ResourceIds.layout_fragment, resultFragment, resultTag);
                }
                transaction.show(resultFragment);
                break;
        }

        transaction.commit();
    }

    /**
     * 删除界面并退出fragment
     */
    private void removeRecommendAndHistory(){
        // Each remove helper works the same way: for every non-null field it queues a removal and
        // pops back-stack entries named by that tag, inclusively. Null fields are skipped; on the
        // first showFragment(1) all three are null, so nothing is removed.
        if(recommendFragment != null){
            transaction.remove(recommendFragment);
            fragmentManager.popBackStack(recommendTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if(historyFragment != null){
            transaction.remove(historyFragment);
            fragmentManager.popBackStack(historyTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * 删除界面并退出fragment
     */
    private void removeRecommendAndResult(){
        if(recommendFragment != null){
            transaction.remove(recommendFragment);
            fragmentManager.popBackStack(recommendTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if(resultFragment != null){
            transaction.remove(resultFragment);
            fragmentManager.popBackStack(resultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * 删除界面并退出fragment
     */
    private void removeHistoryAndResult(){
        if(historyFragment != null){
            transaction.remove(historyFragment);
            fragmentManager.popBackStack(historyTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if(resultFragment != null){
            transaction.remove(resultFragment);
            fragmentManager.popBackStack(resultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * aiWebOpened = true 时，重置该标记并清空搜索框
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is set outside this class. Clearing the box fires the watcher's empty
        // branch, which shows history and the keyboard.
        if(SearchResultFragment.aiWebOpened){
            SearchResultFragment.aiWebOpened = false;
            searchEditText.setText("");
        }
    }
}
