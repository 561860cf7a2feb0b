/*
 * Lists knowledge-base search results grouped by department. Each row shows a department heading
 * and a nested vertical list of that department's entries. A row's nested list gets its layout
 * manager and a SearchKnowledgeItemAdapter once, when the holder first binds; later binds only
 * push fresh data into that adapter. setData and setExpanded store the shared keyword, tab index
 * and expanded flag and redraw every row, so each inner adapter receives them again. An entry
 * click in an inner list opens the login screen when there is no user token; otherwise it sends
 * two analytics events and opens the entry in the web view screen.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import app.util.WebViewUtils;

import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.baidu.mobstat.StatService;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKnowledgeAdapter extends RecyclerView.Adapter<SearchKnowledgeAdapter.KnowledgeViewHolder> {
    /**
     * Entries must be SearchAllBean.DataBeanX.WikiBean, one per department group, because each
     * bind casts to that type.
     */
    private List items = new ArrayList();
    private Context context;
    private OnKnowledgeClickListener listener;
    private String keyword;
    /**
     * Index of the result tab the list is shown in; when clicks are reported, 0 counts as the
     * all-results tab.
     */
    private int tabIndex;
    /**
     * Passed to each inner adapter on bind; changing it through setExpanded redraws every group.
     */
    private boolean expanded;

    public SearchKnowledgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge, null);

        KnowledgeViewHolder holder = new KnowledgeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        SearchAllBean.DataBeanX.WikiBean item = (SearchAllBean.DataBeanX.WikiBean) items.get(position);
        List<SearchAllBean.DataBeanX.WikiBean.ListBean> list = item.getList();
        String departmentName = item.getType();
        // The heading is the group type with a "#" in front, so type "X" appears as "#X".
        holder.departmentView.setText("#" + item.getType());

        // The check lets a reused holder keep its layout manager instead of getting a new one on
        // every bind.
        if (holder.listView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            holder.listView.setLayoutManager(manager);
        }

        // The inner adapter and its click handler are made once per holder and reused on later
        // binds. For that reason the handler reads the row and the tab index when the click
        // happens.
        SearchKnowledgeItemAdapter itemAdapter = (SearchKnowledgeItemAdapter) holder.listView.getAdapter();
        if (itemAdapter == null) {
            itemAdapter = new SearchKnowledgeItemAdapter(context);
            holder.listView.setAdapter(itemAdapter);
            itemAdapter.setWikiClickListener(new SearchKnowledgeItemAdapter.WikiClickListener() {
                @Override
                public void onWikiClick(SearchAllBean.DataBeanX.WikiBean.ListBean item, String chapterName, int location) {
                    // Not logged in: open the login screen instead of the detail page
                    if (TextUtils.isEmpty(PrefsStore.userConfig.getString("user_token", ""))) {
                        Intent loginIntent = IntentRouter.buildIntent(context, "SearchResultFragment", null, null);
                        if (loginIntent != null) {
                            context.startActivity(loginIntent);
                        }
                        return;
                    }
                    // The row and its department are read at click time, as the holder may now
                    // show another row than the one it was first bound to.
                    int row = holder.getAdapterPosition();
                    if (row == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String rowDepartment = ((SearchAllBean.DataBeanX.WikiBean) items.get(row)).getType();
                    // eventMap goes to StatService and analyticsMap goes to AnalyticsTracker.
                    // tabIndex is read from the field at click time. Tab 0 is reported as "全部",
                    // and any other index as the knowledge tab.
                    HashMap<String, String> eventMap = new HashMap<>();
                    HashMap<String, Object> analyticsMap = new HashMap<>();
                    eventMap.put("detail", "知识库");
                    if (tabIndex == 0) {
                        eventMap.put("detail_form", "搜索结果-全部");
                        analyticsMap.put("tab_type", "全部");
                    } else {
                        eventMap.put("detail_form", "搜索结果-知识库");
                        analyticsMap.put("tab_type", "知识库");
                    }
                    // The value is the integer sum of a unary plus term, the location and 1. Row 0
                    // with location 2 gives 0 + 2 + 1 = 3. Row 2 with location 0 gives 3 + 0 + 1 =
                    // 4, because any non-zero row is first raised by one.
                    analyticsMap.put("location", + (row != 0 ? row + 1 : row) + location + 1);
                    // The title and the id come from the clicked inner entry, not from the outer
                    // group.
                    analyticsMap.put("title", item.getMatch_wiki_name());
                    analyticsMap.put("product_id", item.getWiki_id() + "");
                    analyticsMap.put("detail", "知识库");
                    // Both events are sent before the detail screen is started.
                    StatService.onEvent(context, AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, eventMap);
                    AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", analyticsMap);

                    Intent intent = new Intent(context, QuickWebLoader.class);
                    String userToken = UserSession.getUserToken();
                    String url;
                    // A group whose type is exactly "热点疾病" opens the hotspot page, which also
                    // carries the app name as source. An empty type, or any other type, opens the
                    // entry page. Both pages get the token, wiki id, chapter name and app version
                    // as query parameters.
                    if (TextUtils.isEmpty(rowDepartment) || !rowDepartment.equals("热点疾病")) {
                        url = "https://wiki.example/html/entry?token=" + userToken + "&id=" + item.getWiki_id() + "&app_name=medkb_android&chapter_name=" + chapterName + "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                    } else {
                        url = "https://wiki.example/html/hotspot?token=" + userToken + "&id=" + item.getWiki_id() + "&app_name=medkb_android&chapter_name=" + chapterName + "&source=" + AppConfig.appName + "&app_version=" + WebViewUtils.getVersionName(AppApplication.instance);
                    }
                    // The URL travels to the web view screen inside a QuickBean under the extra
                    // key "bean".
                    QuickBean bean = new QuickBean(url);
                    intent.putExtra("bean", bean);
                    context.startActivity(intent);
                }
            });
        }
        // Runs on every bind, so a recycled holder's inner list shows the current group's entries
        // with the current keyword, tab, department and expanded flag.
        itemAdapter.setData(list, keyword, tabIndex, departmentName, expanded);
    }

    /**
     * Stores the list reference and the shared settings, then redraws all groups.
     */
    public void setData(List items, String keyword, int tabIndex, boolean expanded) {
        this.items = items;
        this.keyword = keyword;
        this.tabIndex = tabIndex;
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setListener(OnKnowledgeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the flag; redrawing all groups hands it to every inner adapter on rebind.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        TextView departmentView;
        /**
         * A nested RecyclerView whose layout manager and adapter are set on first bind in
         * onBindViewHolder.
         */
        RecyclerView listView;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            departmentView = itemView.findViewById(ResourceIds.tv_keshi);
            listView = itemView.findViewById(ResourceIds.rv_list);
          }
    }
    public interface OnKnowledgeClickListener {
    }
}
