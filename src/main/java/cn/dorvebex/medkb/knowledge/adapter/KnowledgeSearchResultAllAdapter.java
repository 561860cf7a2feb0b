/*
 * Renders the associated wiki entries nested inside one search result row as a vertical list. Each
 * row shows a highlighted title and a badge when the wiki category is 2. It also shows a tab strip
 * built from whichever sections the entry's detail carries: intro, diagnosis, treatment and editor
 * recommendation. setData stores the list along with the category and keyword that highlighting
 * and link building read later. Tab taps go through bindTabContent, which shows one section.
 * Diagnosis and treatment fill a three-column chapter grid via bindSonList, and a chapter tap
 * either starts login or opens a web page in QuickWebLoader.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.auth.UserSession;
import app.util.DimenUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchResultAllAdapter extends RecyclerView.Adapter<KnowledgeSearchResultAllAdapter.AllViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setData supplies rows.
     */
    private List<KnowledgeSearchResultBean.DataBeanX.ListBean.AssociateWikiBean> items = new ArrayList<>();

    private Context context;
    /**
     * category picks the hotspot or entry URL path on chapter clicks; keyword is highlighted in
     * titles.
     */
    private String category, keyword;
    public KnowledgeSearchResultAllAdapter(Context context) {
        this.context = context;
    }
    /**
     * Stores the caller's list reference as given and rebinds every row through
     * notifyDataSetChanged.
     */
    public void setData(List<KnowledgeSearchResultBean.DataBeanX.ListBean.AssociateWikiBean> items, String category, String keyword) {
        this.items = items;
        this.category = category;
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public AllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached to the RecyclerView here.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge_son_special, null);
        AllViewHolder viewHolder = new AllViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull AllViewHolder holder, int position) {
        KnowledgeSearchResultBean.DataBeanX.ListBean.AssociateWikiBean itemBean = items.get(position);
        // A null detail hides every section view in the else branch below.
        KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean data = items.get(position).getAssociate_wiki_detail();
        holder.titleView.setText(StringUtils.highlightKeyword(itemBean.getWiki_name(),keyword, context));
        if (itemBean.getWiki_category() == 2) {
            holder.specialView.setVisibility(View.VISIBLE);
        }else {
            holder.specialView.setVisibility(View.GONE);
        }
        if (data != null) {
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> diagnosis = data.getDiagnosis();
            List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> treatment = data.getTreatment();
            KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean intro = data.getIntro();
            KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean editor_recommend = data.getEditor_recommend();
            // Tab labels are added in a fixed order (introduction, diagnosis, treatment,
            // recommendation), and a tab index maps straight into this list. Example: no intro,
            // two diagnosis chapters, empty treatment and a recommendation give ["诊断",
            // "医知源编委会推荐"], so index 0 shows the diagnosis grid.
            final List<String> titles = new ArrayList<>();
            titles.clear();
            if (intro != null) {
                titles.add("简介");
                // toString drops the Spanned styling, leaving plain text with the HTML tags
                // removed.
                holder.introView.setText(Html.fromHtml(intro.getContent()).toString());
            }
            // Only a non-empty chapter list gets a tab.
            if (diagnosis != null && diagnosis.size() > 0) {
                titles.add("诊断");
            }
            if (treatment != null && treatment.size() > 0) {
                titles.add("治疗");
            }
            if (editor_recommend != null) {
                titles.add("医知源编委会推荐");
                // The recommendation keeps its Spanned styling here because no toString is
                // applied.
                holder.recommendView.setText(Html.fromHtml(editor_recommend.getContent()));
            }
            holder.tabView.setVisibility(View.VISIBLE);
            holder.tabView.setShowIndicator(false);
            holder.tabView.setAnim(true);
            holder.tabView.setSelTextSize(14);
            holder.tabView.setUnSelTextSize(14);
            holder.tabView.setAllTitle(titles, 0, 20);
            // Binds tab 0 right away so a row opens on its first section without a tap.
            bindTabContent(titles, holder, 0, position);
            // The listener captures this bind's titles list and position, so a tap looks up the
            // row that was bound here.
            holder.tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
                @Override
                public void onTabClick(int index) {
                    bindTabContent(titles, holder, index, position);
                }
            });
        } else {
            holder.tabView.setVisibility(View.GONE);
            holder.introView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.GONE);
            holder.sonList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hides all three content views, styles the chosen tab, then shows the view whose label
     * matches. Matching uses the same string literals used to build the titles, so a label change
     * must be made in both places. An index past the end of titles leaves every section hidden,
     * but the tab style is still applied.
     */
    private void bindTabContent(List<String> titles, AllViewHolder holder, int index, int position) {
        if (items.size() == 0) {
            return;
        }
        holder.introView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.sonList.setVisibility(View.GONE);
        holder.tabView.setTabStyle(index);
        if (titles.size() > index) {
            if (titles.get(index).equals("简介")) {
                holder.introView.setVisibility(View.VISIBLE);
                holder.introView.setText(Html.fromHtml(items.get(position).getAssociate_wiki_detail().getIntro().getContent()).toString());
            }else if (titles.get(index).equals("诊断")){
                holder.sonList.setVisibility(View.VISIBLE);
                List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> diagnosis = items.get(position).getAssociate_wiki_detail().getDiagnosis();
                bindSonList(diagnosis, holder);
            }else if (titles.get(index).equals("治疗")) {
                holder.sonList.setVisibility(View.VISIBLE);
                List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> treatment =items.get(position).getAssociate_wiki_detail().getTreatment();
                bindSonList(treatment, holder);
            }
            // This is a separate if rather than an else-if, but the labels differ, so at most one
            // branch shows content.
            if (titles.get(index).equals("医知源编委会推荐")) {
                holder.recommendView.setVisibility(View.VISIBLE);
                KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean editor_recommend = items.get(position).getAssociate_wiki_detail().getEditor_recommend();
                holder.recommendView.setText(Html.fromHtml(editor_recommend.getContent()));
            }
        }
    }

    /**
     * Each call installs a new GridLayoutManager and a new chapter adapter, so a recycled holder
     * never keeps the previous row's chapters.
     */
    private void bindSonList(List<KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean> chapters, AllViewHolder holder) {
        int spacing = DimenUtils.dpToPx(16.0F);
        holder.sonList.setLayoutManager(new GridLayoutManager(context,3));
        // The count check adds the spacing decoration only once, since a reused RecyclerView would
        // otherwise stack extra gaps for each bind.
        if (holder.sonList.getItemDecorationCount() == 0) {
            holder.sonList.addItemDecoration(new GridSpaceItemDecoration(3,spacing,spacing));
        }
        KnowledgeSearchResultSonAdapter adapter = new KnowledgeSearchResultSonAdapter(context);
        holder.sonList.setAdapter(adapter);
        adapter.setItems(chapters);
        adapter.setListener(new KnowledgeSearchResultSonAdapter.SonItemClickListener() {
            @Override
            public void onItemClick(KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean item) {
                // An empty or absent stored token counts as logged out.
                String userToken = PrefsStore.userConfig.getString("user_token", "");
                // Not logged in: open the login flow instead of the entry page
                if (TextUtils.isEmpty(userToken)) {
                    // The source tag and the two null arguments go to IntentRouter. A null intent
                    // means nothing is started.
                    Intent intent = IntentRouter.createLoginIntent(context, "KnowledgeSearchResultFragment", null, null);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    return;
                }
                Intent intent = new Intent(context, QuickWebLoader.class);
                String url, web_url = "";
                String user_token = UserSession.getUserToken();
                // Looks up the clicked wiki through the outer holder's current adapter position.
                // NO_POSITION, returned while the row is not laid out, makes the click do nothing.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                KnowledgeSearchResultBean.DataBeanX.ListBean.AssociateWikiBean clickedBean = items.get(adapterPosition);
                // The hot-spot disease category uses the hotspot page, and every other category,
                // including a null one, uses the entry page.
                if (!TextUtils.isEmpty(category) && category.equals("热点疾病")) {
                    // Uri.encode percent-encodes the chapter text. For example, wiki id 15 with
                    // chapter "a b" gives id=15&chapter_name=a%20b.
                    url = "https://knowledge.example/html/hotspot?id=" + clickedBean.getWiki_id() + "&chapter_name=" + Uri.encode(item.getContent());
                    web_url = IntentUtil.getAppUrl(context, url);
                    web_url = IntentUtil.addUrlParam(context, web_url);

                }else {
                    url = "https://knowledge.example/html/entry?id=" + clickedBean.getWiki_id() + "&chapter_name=" + Uri.encode(item.getContent());
                    web_url = IntentUtil.getAppUrl(context, url);
                    web_url = IntentUtil.addUrlParam(context, web_url);
                }
                // QuickWebLoader receives the final URL wrapped in a QuickBean under the "bean"
                // extra.
                intent.putExtra("bean", new QuickBean(web_url));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the row's views once by resource id, so binding does not search the layout again.
     */
    class AllViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,introView,recommendView, specialView;
        RecyclerView sonList;
        MyHorizontalScrollTabView tabView;
        public AllViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            introView = itemView.findViewById(ResourceIds.tv_intro);
            recommendView = itemView.findViewById(ResourceIds.tv_tuijian);
            specialView = itemView.findViewById(ResourceIds.tv_special);
            sonList = itemView.findViewById(ResourceIds.rv_list);
            tabView = itemView.findViewById(ResourceIds.scroll_view);
        }
    }
}
