/*
 * Shows keyword suggestions under a search box and turns a tapped suggestion into a search on the
 * host. The host decides the mode. A KnowledgeAssignSearchActivity sets type to 1, and taps call
 * its applyKeyword. Any other host is cast to SearchActivity, and taps call performSearch. A
 * caller feeds keywords through search, which stores the keyword and asks
 * SearchRecommendPresenter; onRecommendSearchSuccess then shows the returned entries with that
 * keyword. Touching the list or tapping an entry hides the soft keyboard.
 */
package cn.dorvebex.medkb.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import views.SearchRecommendView;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.knowledge.activity.KnowledgeAssignSearchActivity;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchRecommendAdapter;
import cn.dorvebex.medkb.search.bean.SearchRecommendBean;
import cn.dorvebex.medkb.search.presenter.SearchRecommendPresenter;

import com.baidu.mobstat.StatService;

import java.util.List;

public class SearchRecommendFragment extends BaseFragment implements SearchRecommendView {
    RecyclerView listView;
    private SearchRecommendPresenter presenter;
    private SearchRecommendAdapter adapter;
    private List wikiList;
    private String keyword;
    /**
     * Only the tap handler reads this field; search takes its own type argument for the request.
     */
    private int type;
    private SearchActivity searchActivity;//搜索页
    private KnowledgeAssignSearchActivity knowledgeActivity;//知识选择搜索页
    private InputMethodManager inputManager;

    /**
     * Fragments recreated by the framework come through this constructor. There, type starts at 0
     * and is set from the host activity when the views are created.
     */
    public SearchRecommendFragment() {}

    /**
     * The value given here stands unless the host turns out to be a KnowledgeAssignSearchActivity,
     * in which case initViews sets 1.
     */
    public SearchRecommendFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_search_recommend,
                container, false);
        presenter = new SearchRecommendPresenter(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = view.findViewById(ResourceIds.rv_list);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A KnowledgeAssignSearchActivity host sets type to 1. Any other host is cast to
        // SearchActivity.
        if(getActivity() instanceof KnowledgeAssignSearchActivity) {
            // Only one of knowledgeActivity and searchActivity is set, matching the branch taken
            // here.
            type = 1;
            knowledgeActivity = (KnowledgeAssignSearchActivity) getActivity();
        } else {
            searchActivity = (SearchActivity) getActivity();
        }
        setupList();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(inputManager);
                // Returning false lets the list go on handling the touch, such as scrolling, after
                // the keyboard is hidden.
                return false;
            }
        });
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new SearchRecommendAdapter(getContext());
        listView.setAdapter(adapter);

        adapter.setClickListener(new SearchRecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(SearchRecommendBean.DataBean bean) {
                hideKeyboard(inputManager);
                StatService.onEvent(getContext(), AnalyticsEvents.searchHintWordClick, "搜索-提示词点击");
                // The branch must agree with the host field that initViews set, since the other
                // one stays null.
                if (type == 1) {
                    knowledgeActivity.applyKeyword(bean.getWiki_name(), 2);
                } else {
                    searchActivity.performSearch(bean.getWiki_name(), 2);
                }
            }
        });
    }

    /**
     * 加载搜索提示词
     *
     * @param bean SearchRecommendBean
     */
    @Override
    public void onRecommendSearchSuccess(SearchRecommendBean bean) {
        if (bean.getErr_code() == 0) {
            wikiList = bean.getData();
            // An empty or failed result leaves the list as it was, including any earlier
            // suggestions.
            if (wikiList != null && wikiList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                adapter.setItems(wikiList, keyword);
            }
        }
    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * The keyword is stored before the request because onRecommendSearchSuccess pairs the returned
     * items with it; a new presenter is built on every call.
     */
    public void search(String keyword, int type) {
        this.keyword = keyword;
        presenter = new SearchRecommendPresenter(this);
        presenter.searchRecommend(keyword, type);
    }

    protected void hideKeyboard(InputMethodManager inputManager){
        // Skips the call when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN. It also
        // needs a focused view, whose window token InputMethodManager uses. HIDE_NOT_ALWAYS leaves
        // a keyboard that was forced open.
        if(getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if(getActivity().getCurrentFocus()!=null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
