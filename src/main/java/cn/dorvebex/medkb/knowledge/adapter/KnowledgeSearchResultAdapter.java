/*
 * Shows search results grouped by type. Each row has a type header prefixed with # and a nested
 * list driven by KnowledgeSearchResultItemAdapter, which receives the group's entries, the search
 * keyword and the type. A tap on an entry checks for a stored user token: without one it opens the
 * screen routed under KnowledgeSearchResultFragment, and with one it records an analytics event
 * and opens the entry page in QuickWebLoader. setData supplies the groups and the keyword
 * together, then redraws.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 知识库搜索结果列表适配器
 */
public class KnowledgeSearchResultAdapter extends RecyclerView.Adapter<KnowledgeSearchResultAdapter.ResultViewHolder> {

    private List items = new ArrayList<>();
    private Context context;
    /**
     * Read during each bind and passed to every nested adapter, so it must be set together with
     * the items, which setData does.
     */
    private String keyword;

    public KnowledgeSearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {

        KnowledgeSearchResultBean.DataBeanX dataBeanX = (KnowledgeSearchResultBean.DataBeanX) items.get(position);
        final List<KnowledgeSearchResultBean.DataBeanX.ListBean> listBeans = dataBeanX.getList();
        // Kept final so the click handler can choose the detail page from this group's type.
        final String type = dataBeanX.getType();
        holder.typeView.setText("#"+dataBeanX.getType());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.listView.setLayoutManager(linearLayoutManager);
        // A fresh child adapter on each bind keeps a recycled row from showing the entries or the
        // listener of another group.
        KnowledgeSearchResultItemAdapter adapter = new KnowledgeSearchResultItemAdapter(context);
        holder.listView.setAdapter(adapter);
        adapter.setData(listBeans, keyword, type);
        adapter.setListener(new KnowledgeSearchResultItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(KnowledgeSearchResultBean.DataBeanX.ListBean data, String chapter_name, int childPosition) {
                // The token is read from preferences at click time, so logging in or out after
                // binding takes effect without a rebind.
                if (TextUtils.isEmpty(PrefsStore.userConfig.getString("user_token", ""))) {
                    Intent intent = IntentRouter.createIntent(context, "KnowledgeSearchResultFragment", null, null);
                    // createIntent may return null, in which case the tap does nothing.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } else {
                    // location is the reported position, built from the group index captured at
                    // bind time and the child index. Group 0 contributes 0 and group n contributes
                    // n + 1, then childPosition + 1 is added. For example, group 0, child 2 gives
                    // 0 + 3 = 3, and group 2, child 0 gives 3 + 1 = 4.
                    int location = position == 0 ? position : position + 1;
                    location += childPosition + 1;
                    HashMap properties = new HashMap<>();
                    properties.put("location", location);
                    properties.put("title", data.getMatch_wiki_name());
                    // Concatenating with an empty string sends the wiki id as text.
                    properties.put("product_id", data.getWiki_id() + "");
                    AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.knowledgeSearchresultDetailClick, "知识库-检索结果详情点击", properties);
                    //跳转到详情页
                    Intent intent = new Intent(context,QuickWebLoader.class);
                    UserSession.getUserToken();
                    String url = "";
                    // Groups whose type equals this fixed label open the hotspot page; every other
                    // type, including a null or empty one, opens the entry page. Both pages get
                    // the wiki id and chapter name as query parameters.
                    if (!TextUtils.isEmpty(type) && type.equals("热点疾病")){
                        url = IntentUtil.getAppUrl(context,"https://kb.example/html/hotspot?id="+data.getWiki_id()+"&chapter_name="+chapter_name);
                        url = IntentUtil.addUrlParam(context,url);
                    }else {
                        url = IntentUtil.getAppUrl(context,"https://kb.example/html/entry?id="+data.getWiki_id()+"&chapter_name="+chapter_name);
                        url = IntentUtil.addUrlParam(context,url);
                    }
                    // The finished URL travels to QuickWebLoader inside a QuickBean under the
                    // extra key bean.
                    QuickBean bean = new QuickBean(url);
                    intent.putExtra("bean",bean);
                    context.startActivity(intent);
                }
            }

        });
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge,null);
        ResultViewHolder viewHolder = new ResultViewHolder(view);
        return viewHolder;
    }

    /**
     * Stores the caller's list and the keyword by reference, then redraws all groups.
     */
    public void setData(List items,String key) {

        this.items = items;
        this.keyword = key;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        RecyclerView listView;

        public ResultViewHolder(View itemView) {
            super(itemView);

            typeView = itemView.findViewById(ResourceIds.tv_keshi);
            listView = itemView.findViewById(ResourceIds.rv_list);
        }
    }
}
