/*
 * Shows the user's past searches and a list of hot search words, and turns a tap on either into a
 * search on the host SearchActivity. Where the history comes from depends on login. With a token
 * from UserSession, onResume asks SearchHistoryPresenter, which answers through onHistoryLoaded.
 * Without one, the list is read from the preferences object stored under "home_search_history". A
 * successful server load also writes that key, so the stored copy follows the last non-empty
 * server list. Logged in, deletes go to the presenter, whose onHistoryDeleted reloads the list;
 * logged out, they edit the stored list and save it back.
 */
package cn.dorvebex.medkb.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import views.SearchHistoryView;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DimenUtils;
import app.util.PrefsObjectUtils;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.common.widget.FlexboxLayoutManagerCustom;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.search.activity.SearchActivity;
import cn.dorvebex.medkb.search.adapter.SearchHistoryAdapter;
import cn.dorvebex.medkb.search.adapter.SearchHotAdapter;
import cn.dorvebex.medkb.search.bean.SearchHistoryBean;
import cn.dorvebex.medkb.search.bean.SearchHotBean;
import cn.dorvebex.medkb.search.presenter.SearchHistoryPresenter;

import com.baidu.mobstat.StatService;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements SearchHistoryView {

    RecyclerView historyView;
    RecyclerView hotView;
    ImageView deleteButton;
    RelativeLayout historyLayout;
    TextView hotTitle;
    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    private SearchHistoryPresenter presenter;
    private SearchActivity searchActivity;
    /**
     * Read again on each onResume; a null or empty value means logged out.
     */
    private String token;
    /**
     * The logged-out history as last read from preferences by onResume or the clear button;
     * onDeleteClick edits and saves this same list object.
     */
    private List historyData;
    /**
     * Set on every onResume and read by both delete handlers to choose between a server request
     * and editing the stored list.
     */
    private boolean loggedIn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_search_history,
                container, false);
        // The presenter has to exist before initViews: loadHistory calls it right after, and the
        // listeners built there use it on later taps.
        presenter = new SearchHistoryPresenter(this);
        initViews(view);
        // Only the hot words are requested here, once per view creation; the history is left to
        // onResume, so it is refreshed each time the page comes back.
        loadHistory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 判断有无登录
         */
        token = UserSession.getUserToken();
        // TextUtils.isEmpty accepts null, so a missing token and an empty one both count as logged
        // out.
        if (!TextUtils.isEmpty(token)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        if (loggedIn == false) {
            // Logged out, the history is whatever list was last saved under this key, which may
            // have been written by an earlier logged-in session in onHistoryLoaded.
            historyData = (List) PrefsObjectUtils.getObject(AppApplication.instance, "home_search_history");
            if (historyData != null && historyData.size() > 0) {
                historyAdapter.setData(historyData);
                historyLayout.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
            }
        } else {
            presenter.getSearchHistory();//加载历史记录
        }
    }

    /**
     * 重新加载搜索历史
     *
     * @param bean SearchHotBean
     */
    @Override
    public void onHistoryDeleted(SearchHotBean bean) {
        // The bean is not used; the list is fetched again, so both the screen and the stored copy
        // are updated by the next onHistoryLoaded.
        presenter.getSearchHistory();
    }

    /**
     * 加载搜索历史
     *
     * @param bean
     */
    @Override
    public void onHistoryLoaded(SearchHistoryBean bean) {
        // A non-zero error code leaves the views and the stored copy as they were.
        if (bean.getErr_code() == 0) {
            List<SearchHistoryBean.DataBean> data = bean.getData();
            // An empty or missing list hides the header row and the list, and the stored copy is
            // not overwritten in that case, so logged-out sessions still read the older list.
            if (data != null && data.size() > 0) {
                historyAdapter.setData(data);
                historyLayout.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);

                /**
                 * 本地保存搜索历史
                 */
                PrefsObjectUtils.putObject(AppApplication.instance, "home_search_history", data);
            } else {
                historyLayout.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求错误
     *
     * @param message String
     */
    @Override
    public void onFailure(String message) {

    }

    /**
     * 加载热门
     *
     * @param bean
     */
    @Override
    public void onHotSearchLoaded(SearchHotBean bean) {
        // A non-zero error code changes nothing. An empty list hides the title and the grid, and
        // nothing in this class makes them visible again.
        if (bean.getErr_code() == 0) {
            List<String> data = bean.getData();
            if (data != null && data.size() > 0) {
                hotAdapter.setData(data);
            } else {
                hotTitle.setVisibility(View.GONE);
                hotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置历史列表
     */
    private void setupHistoryList() {
        // Tags flow left to right and wrap into rows. Vertical scrolling is switched off, so this
        // list does not scroll on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManagerCustom(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyView.setLayoutManager(flexboxLayoutManager);
        historyAdapter = new SearchHistoryAdapter(getContext());
        historyView.setAdapter(historyAdapter);

        historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onDeleteClick(SearchHistoryBean.DataBean bean) {
                StatService.onEvent(getContext(), AnalyticsEvents.searchHistoryDeleteClick, "搜索-历史记录-删除点击");
                //删除历史记录
                if (loggedIn) {
                    // Logged in, the server deletes the entry by its id, and the list is refreshed
                    // through onHistoryDeleted.
                    presenter.deleteSearchHistory("index", bean.getId());
                } else {
                    // Logged out, the bean is removed by equality from the list read in onResume,
                    // and that list is saved back and shown, which keeps preferences and screen in
                    // step.
                    historyData.remove(bean);
                    PrefsObjectUtils.putObject(AppApplication.instance, "home_search_history", historyData);
                    historyAdapter.setData(historyData);
                }

            }

            @Override
            public void onItemClick(SearchHistoryBean.DataBean bean) {
                // Both analytics calls record the tapped keyword under "detail". The search then
                // runs with the same second argument, 2, that hot words use.
                HashMap attr_key = new HashMap<>();
                attr_key.put("detail", bean.getSearchkey());
                StatService.onEvent(getContext(), AnalyticsEvents.searchHistoryClick, "搜索-历史记录点击");
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchHistoryClick, "首页-搜索页-历史搜索点击", attr_key);
                //历史记录搜索
                searchActivity.performSearch(bean.getSearchkey(), 2);
            }
        });
    }

    /**
     * 设置热门搜索列表
     */
    private void setupHotList() {
        // Two equal columns; both spacings go through DimenUtils.dpToPx before reaching the
        // decoration.
        int spanCount = 2; // items per row
        int spacingHorizontal = DimenUtils.dpToPx(24);
        int spacingVertical = DimenUtils.dpToPx(18);
        hotView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        hotView.addItemDecoration(new GridSpaceItemDecoration(spanCount, spacingHorizontal, spacingVertical));// 添加自定义分割线
        hotAdapter = new SearchHotAdapter(getContext());
        hotView.setAdapter(hotAdapter);

        hotAdapter.setListener(new SearchHotAdapter.OnHotClickListener() {
            @Override
            public void onItemClick(String hotWord, int position) {
                HashMap attr_pos = new HashMap<>();
                HashMap attr_key = new HashMap<>();
                // StatService gets the position as a string, while AnalyticsTracker gets the word
                // itself.
                attr_pos.put("detail", position + "");
                attr_key.put("detail", hotWord);
                StatService.onEvent(getContext(), AnalyticsEvents.searchHotClick, "搜索-热门搜索点击", 1, attr_pos);
                AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.homeSearchHotClick, "首页-搜索页-热门搜索点击", attr_key);
                searchActivity.performSearch(hotWord, 2);
            }
        });
    }

    private void loadHistory() {
        presenter.getHotSearch();
    }

    private void initViews(View view) {
        historyView = view.findViewById(ResourceIds.rv_history_list);
        hotView = view.findViewById(ResourceIds.rv_hot_list);
        deleteButton = view.findViewById(ResourceIds.img_del);
        historyLayout = view.findViewById(ResourceIds.layout_history);
        hotTitle = view.findViewById(ResourceIds.tv_hot);

        // The cast throws ClassCastException for any other host, and every tap handler here relies
        // on searchActivity.
        searchActivity = (SearchActivity) getActivity();

        // The adapters are created here, inside onCreateView, so they exist before onResume calls
        // historyAdapter.setData.
        setupHistoryList();
        setupHotList();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, the whole stored list is emptied and saved, then the header and list
                // are hidden. A missing or already empty stored list leaves everything untouched.
                if (loggedIn == false) {
                    historyData = (List) PrefsObjectUtils.getObject(AppApplication.instance, "home_search_history");
                    if (historyData != null && historyData.size() > 0) {
                        historyData.clear();
                        PrefsObjectUtils.putObject(AppApplication.instance, "home_search_history", historyData);
                        historyAdapter.setData(historyData);
                        historyLayout.setVisibility(View.GONE);
                        historyView.setVisibility(View.GONE);
                    }
                } else {
                    // Logged in, the clear button sends the same delete request with id 0 in place
                    // of an item id; the reload comes back through onHistoryDeleted.
                    presenter.deleteSearchHistory("index", 0);
                }
                // Reports the click to the Sensors Data auto-track helper after the handler's own
                // work is done.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
