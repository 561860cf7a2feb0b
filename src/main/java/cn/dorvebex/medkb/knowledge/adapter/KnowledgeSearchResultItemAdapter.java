/*
 * Binds the top-level knowledge search results. Each row shows the highlighted match name, a badge
 * and image for wiki category 2, a tab strip over the row's own sections, and a nested
 * KnowledgeSearchResultAllAdapter listing its associated wiki entries. Title, intro and
 * recommendation taps are handed to the OnItemClickListener from setListener. Chapter taps in a
 * section grid check login, send an analytics event and then open a web page. setListener has to
 * be called before the user can tap, because each click handler calls the listener without a
 * check.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.util.DimenUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KnowledgeSearchResultItemAdapter extends RecyclerView.Adapter<KnowledgeSearchResultItemAdapter.ItemViewHolder> {
    /**
     * Empty until setData, so the list shows no rows before data arrives.
     */
    private List<KnowledgeSearchResultBean.DataBeanX.ListBean> items = new ArrayList<>();
    /**
     * Both values are passed on to the nested adapter and used when building chapter URLs.
     */
    private String keyword, category;
    private Context context;
    /**
     * Dereferenced on every title, intro or recommendation click.
     */
    private OnItemClickListener listener;

    public KnowledgeSearchResultItemAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached to the RecyclerView here.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge_son, null);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        KnowledgeSearchResultBean.DataBeanX.ListBean currentItem = items.get(position);
        KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean data = currentItem.getData();
        List<KnowledgeSearchResultBean.DataBeanX.ListBean.AssociateWikiBean> associate_wiki = currentItem.getAssociate_wiki();
        // A new layout manager and nested adapter are created on every bind. A recycled holder
        // therefore always shows this row's associated wikis and none left over from the previous
        // row.
        LinearLayoutManager specialLayoutManager = new LinearLayoutManager(context);
        specialLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.specialList.setLayoutManager(specialLayoutManager);
        KnowledgeSearchResultAllAdapter allAdapter = new KnowledgeSearchResultAllAdapter(context);
        holder.specialList.setAdapter(allAdapter);
        // The nested setData takes category before keyword, which is the reverse of this class's
        // setData.
        allAdapter.setData(associate_wiki, category, keyword);
        // Every section view is reset to hidden before the rebuild, because a recycled holder may
        // have been left with a section showing. A row with no data or no sections stays this way.
        holder.tabView.setVisibility(View.GONE);
        holder.introView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.sonList.setVisibility(View.GONE);
        if (data != null) {
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> diagnosis = data.getDiagnosis();
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> treatment = data.getTreatment();
            KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean intro = data.getIntro();
            KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean editor_recommend = data.getEditor_recommend();
            // Labels are added in a fixed order (introduction, diagnosis, treatment,
            // recommendation), and a tab index maps into this list. Example: intro and treatment
            // only give two tabs, and index 1 opens the treatment grid.
            final List<String> titles = new ArrayList<>();
            titles.clear();
            if (intro != null) {
                titles.add("简介");
                // toString strips the HTML styling, so plain text is shown.
                holder.introView.setText(Html.fromHtml(intro.getContent()).toString());
            }
            if (diagnosis != null && diagnosis.size() > 0) {
                titles.add("诊断");
            }
            if (treatment != null && treatment.size() > 0) {
                titles.add("治疗");
            }
            if (editor_recommend != null ) {
                titles.add("医知源编委会推荐");
                // Unlike the nested adapter, the recommendation here is reduced to plain text.
                holder.recommendView.setText(Html.fromHtml(editor_recommend.getContent()).toString());
            }
            // The tab strip is configured only when at least one section exists. Otherwise the
            // tab strip and section content stay hidden.
            if (titles.size() > 0) {
                holder.tabView.setVisibility(View.VISIBLE);
                holder.tabView.setShowIndicator(false);
                holder.tabView.setAnim(true);
                holder.tabView.setSelTextSize(14);
                holder.tabView.setUnSelTextSize(14);
                holder.tabView.setAllTitle(titles, 0, 20);
                bindTabContent(titles, holder, 0, position);
                // The handler captures this bind's titles and position, so each tap rebinds the
                // same row.
                holder.tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
                    @Override
                    public void onTabClick(int index) {
                        if (titles.size() > index) {
                            bindTabContent(titles, holder, index, position);
                        }
                    }
                });
            }
        }
        // The badge and the image are shown or hidden together.
        if (currentItem.getWiki_category() == 2) {
            holder.specialView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.specialView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }
        // The top-level title uses the match name, while the nested rows use the wiki name.
        holder.titleView.setText(StringUtils.highlightKeyword(currentItem.getMatch_wiki_name(),keyword, context));
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and intro clicks pass an empty event string, while the recommendation
                // click passes its tab label. The position is the one captured at bind time. The
                // SensorsData click tracking runs after the listener returns.
                listener.onItemClick(items.get(position), "", position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(items.get(position), "", position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(items.get(position), "医知源编委会推荐", position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Argument order is keyword and then category, the reverse of the nested adapter's setData.
     */
    public void setData(List<KnowledgeSearchResultBean.DataBeanX.ListBean> items, String keyword,String category) {
        this.items = items;
        this.keyword = keyword;
        this.category = category;
        notifyDataSetChanged();
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only tab indices within the titles are handled. A higher index returns before any view changes,
     * including the tab style. Label matching works as in the nested adapter.
     */
    private void bindTabContent(final List<String> titles, ItemViewHolder holder, int index, int position) {
        if (items.size() == 0 || index >= titles.size()) {
            return;
        }
        holder.introView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.sonList.setVisibility(View.GONE);
        // Matching compares labels by string equality with the literals used when building titles,
        // all in one else-if chain.
        holder.tabView.setTabStyle(index);
        if (titles.get(index).equals("简介")) {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(Html.fromHtml(items.get(position).getData().getIntro().getContent()).toString());
        }else if (titles.get(index).equals("诊断")) {
            holder.sonList.setVisibility(View.VISIBLE);
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> diagnosis = items.get(position).getData().getDiagnosis();
            bindSonList(diagnosis,holder, position);
        }else if (titles.get(index).equals("治疗")) {
            holder.sonList.setVisibility(View.VISIBLE);
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> treatment =items.get(position).getData().getTreatment();
            bindSonList(treatment,holder, position);
        }else if (titles.get(index).equals("医知源编委会推荐")) {
            holder.recommendView.setVisibility(View.VISIBLE);
            KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean editor_recommend = items.get(position).getData().getEditor_recommend();
            holder.recommendView.setText(Html.fromHtml(editor_recommend.getContent()).toString());
        }
    }

    /**
     * position identifies the parent row; chapter clicks use it for the analytics values and the
     * wiki id in the URL.
     */
    private void bindSonList(List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> chapters,ItemViewHolder holder, int position) {
        int spacing = DimenUtils.dpToPx(16.0F);
        holder.sonList.setLayoutManager(new GridLayoutManager(context,3));
        if (holder.sonList.getItemDecorationCount() == 0) {
            holder.sonList.addItemDecoration(new GridSpaceItemDecoration(3,spacing,spacing));
        }
        KnowledgeSearchResultSonAdapter adapter = new KnowledgeSearchResultSonAdapter(context);
        holder.sonList.setAdapter(adapter);
        adapter.setItems(chapters);
        adapter.setListener(new KnowledgeSearchResultSonAdapter.SonItemClickListener() {
            @Override
            public void onItemClick(KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean item) {
                // An empty or absent stored token counts as logged out. The login intent is
                // started only when IntentRouter returns one.
                String userToken = PrefsStore.userConfig.getString("user_token", "");
                // Not logged in: open the login flow instead of the entry page
                if (TextUtils.isEmpty(userToken)) {
                    Intent intent = IntentRouter.createLoginIntent(context, "KnowledgeSearchResultFragment", null, null);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    return;
                }
                // The location is 1-based, so the row at position 0 reports 1. The product id is
                // sent as a string built by joining it with "".
                HashMap<String, Object> params = new HashMap<>();
                params.put("location", position + 1);
                params.put("title", items.get(position).getMatch_wiki_name());
                params.put("product_id", items.get(position).getWiki_id() + "");
                // The event is recorded before the web page opens, and only for logged-in users.
                AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.knowledgeSearchresultDetailClick, "知识库-检索结果详情点击", params);
                Intent intent = new Intent(context, QuickWebLoader.class);
                String url,web_url = "";
                String user_token = UserSession.getUserToken();
                // The hot-spot disease category uses the hotspot page, and any other category,
                // including null, uses the entry page.
                if (!TextUtils.isEmpty(category) && category.equals("热点疾病")) {
                    // Uri.encode percent-encodes the chapter text. For example, id 7 with chapter
                    // "a b" ends with id=7&chapter_name=a%20b.
                    url = "https://knowledge.example/html/hotspot?id=" + items.get(position).getWiki_id() + "&chapter_name=" + Uri.encode(item.getContent());
                    web_url = IntentUtil.getAppUrl(context, url);
                    web_url = IntentUtil.addUrlParam(context, web_url);
                }else {
                    url = "https://knowledge.example/html/entry?id=" + items.get(position).getWiki_id() + "&chapter_name=" + Uri.encode(item.getContent());
                    web_url = IntentUtil.getAppUrl(context, url);
                    web_url = IntentUtil.addUrlParam(context, web_url);
                }
                // QuickWebLoader receives the processed URL as a QuickBean under the "bean" extra.
                intent.putExtra("bean", new QuickBean(web_url));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the row's views, including the nested list and tab strip, by resource id when the
     * holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView , introView,recommendView, specialView;
        ImageView imageView;
        RecyclerView sonList,specialList;
        RelativeLayout contentLayout, titleLayout;
        MyHorizontalScrollTabView tabView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            introView = itemView.findViewById(ResourceIds.tv_intro);
            recommendView = itemView.findViewById(ResourceIds.tv_tuijian);
            sonList = itemView.findViewById(ResourceIds.rv_list);
            contentLayout = itemView.findViewById(ResourceIds.layout);
            tabView = itemView.findViewById(ResourceIds.scroll_view);
            specialList = itemView.findViewById(ResourceIds.rv_special_list);
            specialView = itemView.findViewById(ResourceIds.tv_special);
            imageView = itemView.findViewById(ResourceIds.image);
            titleLayout = itemView.findViewById(ResourceIds.layout_title);
        }
    }

    /**
     * event is an empty string for title and intro clicks, and the recommendation tab label for
     * recommendation clicks. position is the row's bind-time index.
     */
    public interface OnItemClickListener {
        void onItemClick(KnowledgeSearchResultBean.DataBeanX.ListBean listBean, String event, int position);
    }
}
