/*
 * Searches organisations by keyword and lets the user pick one, or save typed text, as the company
 * of the user passed in the intent. Typing at least two characters, or pressing the keyboard's
 * search key, starts a LoadCompaniesTask that fetches ten results per page and fills the paging
 * list through CompanyAdapter. The fields pageIndex, hasMore, keyword and companies carry paging
 * state between the task and the list listeners. Only one task is held in searchTask, and each new
 * search cancels the previous one. The chosen company either goes back to the caller through
 * setResult or travels with the whole user to DoctorCertifyUserInfoEditActivity, depending on
 * search_from.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import account.adapter.CompanyAdapter;

import app.api.UserApi;

import app.auth.ModelListParser;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;

import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.common.widget.ClearableEditText;

import com.galvovik.listview.PagingListView;
import com.galvovik.listview.PullToRefreshPagingListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院搜索页,支持3种来源
 */
public class CompanySearchActivity extends BaseActivity {	
	//输入法控制类
	private InputMethodManager inputManager;
	
	//搜索文本框
	private ClearableEditText searchEditText;
	//取消
	private TextView cancelView;
	//加载中
	private View progressView;
	//保存
	private TextView saveView;
	//无网络改变UI
	private LinearLayout noNetLayout;
	//没有数据改变UI
	private LinearLayout noDataLayout;
	//输入后已发起搜索,拉动列表时取消输入法
	private boolean searchPending = false;
	/**
	 * Received from the previous screen; its company field is overwritten by a row click or by
	 * save before being passed on, so both paths need it and its company to be non-null.
	 */
	private DorvebexUser dorvebexUser;
	//证书来自
	private String certifyFromSpread;
	//用户token
	private String userToken;
	private String jobType;
	private String searchFrom;
	/**
	 * Count of pages already loaded, used as the request offset times ten; after two full pages it
	 * is 2, so the next load-more asks for offset 20.
	 */
	private int pageIndex = 0;
	//是否有更多数据标志
    private boolean hasMore = false;
	private PullToRefreshPagingListView pagingListView;
	private CompanyAdapter companyAdapter;
	/**
	 * Stays null until the first page-one load finishes, so the adapter is created with null and
	 * only receives items through setItems.
	 */
	private ArrayList companies;
	/**
	 * Last searched term, reused by load-more so later pages follow the same query.
	 */
	private String keyword;
	//异步加载
	private LoadCompaniesTask searchTask;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.account_hospital_search);
		//获取前一个Activity传递过来的值
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			dorvebexUser = (DorvebexUser)bundle.getSerializable("dorvebex_user");
			//获得证书从何而来
			certifyFromSpread = bundle.getString("certify_from_spread");
			jobType = bundle.getString("job_type");
			//从何处搜索
			searchFrom = bundle.getString("search_from");
		}
		// Set before initViews because the adapter constructor and the network check in the task
		// both read context.
		context = this;
		//获取登录信息
		userToken = UserSession.getUserToken();
		// Any value other than user_complete_info or user_info_edit, including this default, makes
		// a pick open DoctorCertifyUserInfoEditActivity instead of returning a result.
		if (TextUtils.isEmpty(searchFrom)) {
			searchFrom = "user_certify";
		}
		//获得输入法控制类
		inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		//绑定监听事件
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消异步
		if (searchTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so the result no longer reaches views of
			// a destroyed screen.
			searchTask.cancel(true); 
			searchTask = null;
		}
	}

	/**
	 * 输入框搜索
	 */
	private class LoadCompaniesTask extends AsyncTask {
		
		/**
		 * One of load_first, load_pull_refresh or load_more; it decides whether the shared list is
		 * replaced or appended to and whether pageIndex is reset.
		 */
		private String loadType;
		//搜索关键字
		private String keyword;
		private Exception error;
        /**
         * Set on the UI thread in onPreExecute before doInBackground runs; when false no request
         * is made and the result stays null.
         */
        private boolean hasNetwork = false;
		
		LoadCompaniesTask(String loadType, String keyword) {
			this.loadType = loadType;
			this.keyword = keyword;
		}

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			try {
				// 如果有网络连接,执行网络请求,否则只执行UI操作
				if(hasNetwork){
					// Asks for ten rows starting at pageIndex * 10, reading the activity's
					// pageIndex from the background thread.
					result = UserApi.searchHospitals(userToken, keyword, pageIndex * 10, 10);
				}
			} catch (Exception e) {
                error = e;
			}
			return result;
		}
		
		/**
		 * 显示返回结果
		 */
		protected void showResult(String result) {
			  // 如果没有网络,直接返回
            if(!hasNetwork){
            	// With no network there is no result to show, so the list's loading state is
            	// simply ended.
            	pagingListView.onLoadFinished(hasMore, null);
            	return;
            }
            //停止等待动画
            progressView.setVisibility(View.GONE);
            //返回数据错误
			if(error != null) {
				SnackbarHelper.showSnackbarWithIcon(CompanySearchActivity.this,
						error.getMessage(), SnackbarIconEnum.NET);
				pagingListView.onLoadFinished(hasMore, null);
				return;
			}
			//判断返回结果是否为空
			if(TextUtils.isEmpty(result)) {
				pagingListView.onLoadFinished(hasMore, null);
				return;
			}
			//服务端返回错误信息
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-empty err_msg marks a server-side error; its result_code goes to the
                    // session handler and the message is shown instead of parsing the list.
                    if (!TextUtils.isEmpty(jsonObject.optString("err_msg"))) {
						SessionErrorHandler.handleErrorCode(jsonObject.optString("result_code"));
                        SnackbarHelper.showInfo(CompanySearchActivity.this, jsonObject.getString("err_msg"));
                        return;
                    }
                } catch (JSONException e) {
                    SnackbarHelper.showInfo(CompanySearchActivity.this, e.getMessage());
                    pagingListView.onLoadFinished(hasMore, null);
                    return;
                }
            //解析Json
			ArrayList<Company> companies = null;
			try {
				// A parse failure leaves the local list null, which is then handled like an empty
				// page.
				companies = ModelListParser.parseCompanyList(result);
			} catch (Exception e) {
				SnackbarHelper.showInfo(CompanySearchActivity.this, e.getMessage());
			}
			//加载第一页
			if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
				if (CompanySearchActivity.this.companies == null) {
					CompanySearchActivity.this.companies = new ArrayList<Company>();
				} else {
					CompanySearchActivity.this.companies.clear();
				}
			}
			if (companies != null && companies.size() > 0) {
				// Only a full page of ten suggests more rows; 7 results set hasMore false, 10 set
				// it true and pageIndex advances so the next load starts at offset 10.
				if (companies.size() < 10){
					hasMore = false;
				}else{
					hasMore = true;
				}
				CompanySearchActivity.this.companies.addAll(companies);
				pageIndex++;
				pagingListView.onLoadFinished(hasMore, companies);
			} else {
				// An empty or failed page ends paging without advancing pageIndex.
				hasMore = false;
			}
			pagingListView.setHasMoreItems(hasMore);
			companyAdapter.setItems(CompanySearchActivity.this.companies);
			companyAdapter.notifyDataSetChanged();
			// The no-data view appears only when nothing has accumulated; onPreExecute hides it
			// again at the next search.
			if (CompanySearchActivity.this.companies == null || CompanySearchActivity.this.companies.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((String)result);
		}
		
		@Override
        public void onPreExecute() {
			noDataLayout.setVisibility(View.GONE);
			// A network type of 0 is treated as offline and shows the no-network view instead of
			// loading.
			if(DeviceUtils.getNetworkType(context) != 0) {
	            hasNetwork = true;
			} else {
	            hasNetwork = false;
			}
            // 没网络显示无网络画面
            if(hasNetwork){
            	noNetLayout.setVisibility(View.GONE);
                // First and pull-refresh loads restart at page 0 before the request is built;
                // load_more keeps the current index.
                if ("load_first".equals(loadType)) {
                	pageIndex = 0;
                } else if ("load_pull_refresh".equals(loadType)) {
                	progressView.setVisibility(View.GONE);
                	pageIndex = 0;
                }
            } else {
            	noNetLayout.setVisibility(View.VISIBLE);
            }
        }
	}
	
	private void initViews() {
		searchEditText = findViewById(ResourceIds.et_search);
		cancelView = findViewById(ResourceIds.tv_cancel);
		progressView = findViewById(ResourceIds.progress);
		pagingListView = findViewById(ResourceIds.paging_list_view);
		//设置没有更多数据
		pagingListView.setHasMoreItems(false);
		noNetLayout = findViewById(ResourceIds.layout_no_net);
		noDataLayout = findViewById(ResourceIds.layout_no_data);
		saveView = findViewById(ResourceIds.tv_save_edit);
		// companies is still null here; results arrive later through setItems.
		companyAdapter = new CompanyAdapter(context, companies);
		pagingListView.setAdapter(companyAdapter);
	}
	
	private void bindListeners() {
		//取消
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		//保存
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去掉空格
				String typedName = searchEditText.getText().toString().trim();
				// Blank or whitespace-only input does nothing beyond click tracking.
				if(!TextUtils.isEmpty(typedName)) {
					Bundle bundle = new Bundle();
                    // The typed name goes into company_other, leaving any name and code already on
                    // the company unchanged.
                    dorvebexUser.company.company_other = typedName;
					// For these two callers only the company object is returned; the user object
					// and the other extras are not sent back.
					if ("user_complete_info".equals(searchFrom)) {
						bundle.putSerializable("company", dorvebexUser.company);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
					} else if ("user_info_edit".equals(searchFrom)) {
						bundle.putSerializable("company", dorvebexUser.company);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
					} else {
						//封装Bundle,传值用
						bundle.putSerializable("dorvebex_user", dorvebexUser);
						//传递证书来自
						bundle.putString("certify_from_spread", certifyFromSpread);
						//传递职位类型
						bundle.putString("job_type", jobType);
						//回到填写信息
						Intent intent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					finish();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		//搜索编辑框,软键盘搜索键监听
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a load, and returning false leaves the editor's
				// default handling in place.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = searchEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(keyword)) {
						searchEditText.clearFocus();
						hideKeyboard(inputManager);
						// 关闭正在加载中的AsyncTask
						// 建立新的AsyncTask
						if(searchTask != null) {
							searchTask.cancel(true);
						}
						searchTask = new LoadCompaniesTask("load_first", keyword);
						searchTask.execute();
					}
				}
				return false;
			}
		});
		//输入框输入变化后进行搜索
		searchEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable editable) {
				// The length test uses the untrimmed text, so "a " (two characters) starts a
				// search for "a"; every later keystroke starts another search and cancels the one
				// before.
				if(editable.length() >= 2) {
					keyword = searchEditText.getText().toString().trim();
					// 关闭正在加载中的AsyncTask
					// 建立新的AsyncTask
					if(searchTask != null) {
						searchTask.cancel(true);
					}
					searchTask = new LoadCompaniesTask("load_first", keyword);
					searchTask.execute();
					// Marks that a search came from typing, so the first list scroll afterwards
					// hides the keyboard once.
					searchPending = true;
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
				
			}
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				
			}
		});
		//listview 子项被点击事件
		pagingListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// 减去头部视图数
				int itemIndex = position -pagingListView.getHeaderViewsCount();
				if(itemIndex < 0 ) {
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
					return;
				}
				//被点击的item
				Company company = (Company) companies.get(itemIndex);
				dorvebexUser.company.name = company.name;
				// The clicked row's code is stored in company4 alongside its name, replacing the
				// user's earlier choice.
				dorvebexUser.company.company4 = company.code;
				//封装Bundle,传值用
				Bundle bundle = new Bundle();
				if ("user_complete_info".equals(searchFrom)) {
					bundle.putSerializable("company", dorvebexUser.company);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else if ("user_info_edit".equals(searchFrom)) {
					bundle.putSerializable("company", dorvebexUser.company);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else {
					//传递到个人信息
					bundle.putSerializable("dorvebex_user", dorvebexUser);
					//传递证书来自
					bundle.putString("certify_from_spread", certifyFromSpread);
					//传递职位类型
					bundle.putString("job_type", jobType);
					//回到填写信息
					Intent intent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				finish();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		//分页监听
		pagingListView.setPagingableListener(new PagingListView.PagingableListener() {
			@Override
			public void onLoadMoreItems() {
				// Without more rows the list is told right away that loading has finished, so it
				// does not keep waiting for a page.
				if (hasMore) {
					// 关闭正在加载中的AsyncTask
					// 建立新的AsyncTask
					if (searchTask != null) {
						searchTask.cancel(true);
					}
					// Uses the saved keyword and current pageIndex, so the next page of the same
					// query is appended.
					searchTask = new LoadCompaniesTask("load_more", keyword);
					searchTask.execute();
				} else {
					pagingListView.onLoadFinished(false, null);
				}
			}
        });
		//listview 滑动监听
		pagingListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll-state change after a typed search clears focus and closes the
				// keyboard, then resets the flag so later scrolls leave the keyboard alone.
				if (searchPending) {
					searchEditText.clearFocus();
					hideKeyboard(inputManager);
					searchPending = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
			
		});
	}
	
}
