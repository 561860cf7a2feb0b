/*
 * Shows the wiki entries of the last combined search result. It reads them as JSON from the
 * "search_result" preference and fetches nothing itself. initViews builds the list, parses the
 * stored string with Gson into SearchAllBean.DataBeanX, and hands its wiki_tab entries to
 * SearchKnowledgeAdapter together with the host SearchActivity's current search text. An empty
 * preference, a null parse or an empty tab list shows the empty layout instead. Becoming visible
 * as a page sets the adapter to expanded.
 */
package cn.dorvebex.medkb.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchKnowledgeAdapter;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.google.gson.Gson;

import java.util.List;

public class SearchKnowledgeFragment extends BaseFragment {

    LinearLayout emptyLayout;
    RecyclerView listView;
    private SearchKnowledgeAdapter adapter;
    private SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_search_knowledge,
                container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onCreateView has built the adapter; in that
            // case this call expands nothing.
            if(adapter != null) {
                adapter.setExpanded(true);
            }
        }
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(ResourceIds.layout_empty);
        listView = view.findViewById(ResourceIds.rv_list);
        searchActivity = (SearchActivity) getActivity();
        setupList();
        // Read once per view creation, so a newer result appears here only when the view is
        // rebuilt.
        String resultString = PrefsStore.userConfig.getString("search_result", "");//搜索结果
        if (TextUtils.isEmpty(resultString)) {
            //show empty
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Gson returns null for an empty JSON document, which the null check below catches; a
            // malformed string throws JsonSyntaxException out of initViews.
            SearchAllBean.DataBeanX bean = new Gson().fromJson(resultString, SearchAllBean.DataBeanX.class);
            if (bean != null) {
                List<SearchAllBean.DataBeanX.WikiBean> listdata = bean.getWiki_tab();
                if (listdata != null && listdata.size() > 0) {
                    int tabIndex = 1;
                    // Results are shown against the text currently in the search box, with
                    // tabIndex set to 1.
                    adapter.setData(listdata, searchActivity.searchEditText.getText().toString(), tabIndex, true);//解析搜索知识
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new SearchKnowledgeAdapter(getActivity());
        listView.setAdapter(adapter);

        adapter.setListener(new SearchKnowledgeAdapter.OnKnowledgeClickListener() {
        });
    }
}
