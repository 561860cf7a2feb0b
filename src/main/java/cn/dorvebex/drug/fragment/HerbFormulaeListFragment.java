/*
 * Shows a paged, pull-to-refresh list of herb formulae for one category id. Each load runs an
 * AsyncTask whose doInBackground fills the shared formulae buffer with one page. showResult, on
 * the UI thread, appends that buffer to items, moves page forward and turns load-more on or off.
 * onPreExecute snapshots page and hasMore first, so a failed request can restore them. items and
 * page outlive the view, so a recreated view is rebound without a new request.
 */
package cn.dorvebex.drug.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.drug.adapter.HerbFormulaeListAdapter;
import cn.dorvebex.drug.model.HerbFormulaeBean;
import cn.dorvebex.drug.widget.AppRecyclerView;

import com.zhouyou.recyclerview.XRecyclerView;

import app.api.DrugApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HerbFormulaeListFragment extends BaseFragment {
	
	private List<HerbFormulaeBean> formulae = new ArrayList<>();
	private HerbFormulaeListAdapter adapter;
	private AppRecyclerView recyclerView;
	private ProgressBar pb;
	/**
	 * The 1-based number of the next page to request. It advances only after a non-empty page is
	 * shown.
	 */
	private int page = 1;
	private int pageSize=20;
	private boolean hasMore=false;
	/**
	 * Accumulated rows across all pages, handed to the adapter on every load. Only first loads and
	 * pull refreshes clear it.
	 */
	private List items;
	private HerbFormulaeLoadTask loadTask;
	private String categoryId;

	/**
	 * categoryId is set on the field, not in the arguments bundle, so only instances built here
	 * have it.
	 */
	public static HerbFormulaeListFragment newInstance(String categoryId) {
		HerbFormulaeListFragment f = new HerbFormulaeListFragment();
		f.categoryId = categoryId;
		return f;
	}

	/**
	 * 加载数据
	 */
	class HerbFormulaeLoadTask extends AsyncTask {
		private String loadType;
		/**
		 * Paging state captured in onPreExecute before any reset, and restored when the result is
		 * "error".
		 */
		private int lastPage;
		private boolean lastHasMore;

		HerbFormulaeLoadTask(String loadType) {
			this.loadType = loadType;
		}

		/**
		 * 后台线程执行
		 */
		@Override
		protected String doInBackground(Object... arg0) {
			try {
				// The buffer is cleared at the start of every load, so showResult sees only the
				// page just fetched.
				formulae.clear();
				JSONObject jsonObj = DrugApi.getDrugTree(categoryId, page, pageSize, "");
				JSONArray objArray = jsonObj.optJSONArray("items");
				// A missing "items" array leaves formulae empty, which ends paging.
				if (objArray == null) {
					return null;
				}
				for (int i = 0; i < objArray.length(); i++) {
					JSONObject jsonFormulae = objArray.optJSONObject(i);
					HerbFormulaeBean f = new HerbFormulaeBean();
					// getString throws when name or detailId is missing. That turns the whole page
					// into "error", and showResult then ignores whatever was already added to the
					// buffer.
					f.setFormuleaName(jsonFormulae.getString("name"));
					f.setDetailId(jsonFormulae.getString("detailId"));
					formulae.add(f);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// "error" tells showResult to roll back. Null means success, even when no "items"
				// array came back.
				return "error";
			}
			return null;
		}

		protected void showResult(String result) {
			// When the fragment is detached, the views are no longer valid, so nothing is updated.
			if(HerbFormulaeListFragment.this.getActivity()==null){
				return;
			}
			pb.setVisibility(View.GONE);
			if ("load_first".equals(loadType)) {
				pb.setVisibility(View.GONE);
			} else if ("load_more".equals(loadType)) {
				recyclerView.loadMoreComplete();
			} else {
				recyclerView.refreshComplete();
			}
			// A failed request keeps the shown list and paging state.
			if ("error".equals(result)) {
				page = lastPage;
				hasMore = lastHasMore;
				return;
			}
			// A first load or pull refresh starts the list over, while load_more appends to it.
			if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
				if (items != null) {
					items.clear();
				} else {
					items = new ArrayList<>();
				}
			}


			if (formulae != null && formulae.size() > 0) {
				// A full page means there may be more. For example, 20 rows set hasMore to true
				// and move page from 1 to 2, while 7 rows set it to false and still advance page.
				if (formulae.size() < pageSize) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				items.addAll(formulae);
				page++;
			} else {
				hasMore = false;
			}

			recyclerView.setNoMore(!hasMore);
			if (!hasMore) {
				recyclerView.setLoadingMoreEnabled(false);
			} else {
				recyclerView.setLoadingMoreEnabled(true);
			}
			adapter.setItems(items);
			pb.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			// The snapshot is taken before the reset below, so a failed refresh brings back, say,
			// page 4 instead of leaving page at 1.
			lastPage = page;
			lastHasMore = hasMore;
			if ("load_first".equals(loadType)){
				pb.setVisibility(View.VISIBLE);
				page = 1;
				hasMore = false;
			}else if("load_pull_refresh".equals(loadType)){
				page = 1;
				hasMore = false;
			}
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// Kept when the view is recreated, so rows already loaded are not lost.
		if (items == null) {
			items = new ArrayList<>();
		}
        // 创建 view
		View v = inflater.inflate(LayoutIds.cat_drug_list_fragment,
                container, false);
		//初始化
        initViews(v);
        //设置监听
        initListeners();

        // While page is still 1, no page has been appended yet, so a fresh load starts. Otherwise
        // the view was recreated, and the retained items and paging state are rebound without a
        // request.
        if(page == 1)
        {
	        // 启动异步线程查询
        	loadTask = new HerbFormulaeLoadTask("load_first");
	        loadTask.execute();                 
        }
        else
        {
        	adapter.setItems(items);
        	recyclerView.setNoMore(!hasMore);
        	recyclerView.setLoadingMoreEnabled(hasMore);
        	pb.setVisibility(View.GONE);
        }
		return v;
	}


	private void initViews(View v) {
		recyclerView =  v.findViewById(ResourceIds.drug_list);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.removeItemDecorationAt(0);
		adapter = new HerbFormulaeListAdapter(getActivity(),categoryId);
		recyclerView.setAdapter(adapter);
		pb =  v.findViewById(ResourceIds.drug_list_progress);

	}

	public void initListeners() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override public void onLoadMore() {
				// Scrolling to the end does nothing once hasMore is false.
				if(hasMore){
					if(loadTask!=null){
						loadTask.cancel(true);
					}
					loadTask = new HerbFormulaeLoadTask("load_more");
					loadTask.execute();
				}
			}

			@Override public void onRefresh() {
				// The running load is cancelled, so its onPostExecute will not append rows after
				// the refresh resets the list.
				if(loadTask!=null){
					loadTask.cancel(true);
				}
				loadTask = new HerbFormulaeLoadTask("load_pull_refresh");
				loadTask.execute();
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
