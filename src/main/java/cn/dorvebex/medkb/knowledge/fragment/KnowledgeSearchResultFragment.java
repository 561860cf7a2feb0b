/*
 * Runs a knowledge search for one department using the host activity's current query text, then
 * lists the hits in a vertical RecyclerView or shows an empty layout. The presenter delivers
 * results to onSearchResultLoaded, which also toasts any server error message. The class also
 * gives Sensors Analytics screen tracking a fixed page title.
 */
package cn.dorvebex.medkb.knowledge.fragment;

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

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.knowledge.activity.KnowledgeAssignSearchActivity;
import cn.dorvebex.medkb.knowledge.adapter.KnowledgeSearchResultAdapter;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;
import cn.dorvebex.medkb.knowledge.presenter.KnowledgeSearchResultPresenter;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.List;

import views.KnowledgeSearchResultView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches with departmentId and the activity's current query as soon as its view is created. The
 * host must be KnowledgeAssignSearchActivity, or the cast in initViews throws.
 */
public class KnowledgeSearchResultFragment extends BaseFragment implements KnowledgeSearchResultView, ScreenAutoTracker {

    LinearLayout emptyLayout;

    RecyclerView resultRecycler;

    private List results;
    public static List cachedResults = new ArrayList<>();

    private KnowledgeSearchResultPresenter presenter;

    private KnowledgeSearchResultAdapter resultAdapter;
    private KnowledgeAssignSearchActivity assignActivity;
    /**
     * Comes from the constructor or the arguments bundle; 0 when neither supplied it.
     */
    private int departmentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_search_knowledge, container, false);
        // A fragment the system recreates keeps the department in its arguments.
        if (getArguments() != null) {
            departmentId = getArguments().getInt("departmentId");
        }
        presenter = new KnowledgeSearchResultPresenter(this);
        initViews(rootView);
        // Must follow initViews, because doSearch reads assignActivity, which initViews sets.
        doSearch();
        return rootView;
    }

    public KnowledgeSearchResultFragment() {
    }

    /**
     * Stores the id both in the field and in arguments, so that the no-argument constructor, used
     * when the system recreates the fragment, gets it back in onCreateView.
     */
    public KnowledgeSearchResultFragment(int departmentId) {
        this.departmentId = departmentId;
        Bundle arguments = new Bundle();
        arguments.putInt("departmentId", departmentId);
        setArguments(arguments);
    }

    private void initResultList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(manager);
        resultAdapter = new KnowledgeSearchResultAdapter(getActivity());
        resultRecycler.setAdapter(resultAdapter);
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(ResourceIds.layout_empty);
        resultRecycler = view.findViewById(ResourceIds.rv_list);

        assignActivity = (KnowledgeAssignSearchActivity) getActivity();

        initResultList();
    }

    public void doSearch() {

        // Public so the host can rerun it; the query text is read at call time, not saved.
        presenter.searchKnowledge(departmentId, assignActivity.searchEdit.getText().toString());
    }

    @Override
    public void onRequestFailed(String err_msg) {

    }

    @Override
    public void onSearchResultLoaded(KnowledgeSearchResultBean resultBean) {
        // A non-zero code with an empty message changes nothing on screen.
        if (resultBean.getErr_code() == 0) {
            results = resultBean.getData();
            if (results != null && results.size() > 0) {
                // The query text is read again when results arrive, so text typed after the
                // request is what the adapter receives.
                resultAdapter.setData(results, assignActivity.searchEdit.getText().toString());
                emptyLayout.setVisibility(View.GONE);
            } else {
                // An earlier search's results go with the empty view.
                resultAdapter.setData(new ArrayList<>(), assignActivity.searchEdit.getText().toString());
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(resultBean.getErr_msg())) {
                ToastUtils.showToastCentered(resultBean.getErr_msg());
            }
        }
    }

    @Override
    public String getScreenUrl() {
        // An empty screen URL is reported for this page.
        return "";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // The title is attached to this page's auto-tracked screen events.
        JSONObject properties = new JSONObject();
        properties.put("title", "知识库检索结果页");
        return properties;
    }
}
