/*
 * Renders each associated wiki entry of a search result as a card: a keyword-highlighted title, a
 * badge for category 2 and, when the entry carries detail, a tab strip built only from the
 * sections that have content. Choosing a tab calls bindTab, which re-reads the row's detail from
 * items and shows the matching section. The diagnosis and treatment tabs fill a nested
 * three-column grid through bindSubItems, using a fresh SearchKnowledgeSonAdapter. Tapping a
 * chapter there either routes to login when no user token is stored, or logs an analytics event
 * and opens a web loader on a chapter page chosen by the category passed to setData.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DimenUtils;
import app.storage.PrefsStore;
import web.WebLoaderSetup;

import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import router.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKnowledgeSonSpecialAdapter extends RecyclerView.Adapter<SearchKnowledgeSonSpecialAdapter.SpecialViewHolder> {

    private Context context;

    /**
     * Untyped list of associated-wiki beans. Binding, tab switching and the grid click handler all
     * index into it by row, so the row numbers they captured refer to this list.
     */
    private List items = new ArrayList<>();
    /**
     * Set only by setData. It is compared only against the hot-disease category, to choose which
     * chapter page is opened.
     */
    private String category;
    /**
     * Search term passed to the highlighter for each card title. It is set only by setData.
     */
    private String keyword;

    public SearchKnowledgeSonSpecialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge_son_special, null);
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialViewHolder holder, int position) {
        final SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean associateWiki= (SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean) items.get(position);
        // Reads the same element again to get its detail. A null detail selects the collapsed
        // branch below.
        final SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean detail=((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean) items.get(position)).getAssociate_wiki_detail();
        holder.titleView.setText(cn.dorvebex.android.common.util.StringUtils.highlightKeyword(associateWiki.getWiki_name(),keyword,context));
        // Category 2 shows the badge and every other value hides it. Both branches set visibility,
        // so a recycled holder never keeps the previous row's badge.
        if (associateWiki.getWiki_category()==2){
            holder.specialView.setVisibility(View.VISIBLE);
        }else{
            holder.specialView.setVisibility(View.GONE);
        }
        if (detail!=null){
            final List<SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean> diagnosis = detail.getDiagnosis();
            final List<SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean> treatment = detail.getTreatment();
            SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean intro=detail.getIntro();
            SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean recommend=detail.getEditor_recommend();

            // A new list on every bind, captured by the tab click listener, so tab indexes always
            // map to this row's titles. The order of the additions fixes the tab order: with only
            // intro and treatment present, index 0 is intro and index 1 is treatment.
            final List tabTitles = new ArrayList<>();
            tabTitles.clear();
            // Intro and recommendation count as present when their bean exists. Diagnosis and
            // treatment count only when their lists are non-empty.
            if (intro!=null){
                tabTitles.add("简介");
                holder.introView.setText(Html.fromHtml(intro.getContent()).toString());
            }
            if (diagnosis!=null&&diagnosis.size()>0) {
                tabTitles.add("诊断");
            }
            if (treatment!=null&&treatment.size()>0) {
            tabTitles.add("治疗");
        }
            if (recommend!=null) {
                tabTitles.add("医知源编委会推荐");
                holder.recommendView.setText(Html.fromHtml(recommend.getContent()));
            }
            holder.tabView.setVisibility(View.VISIBLE);
            holder.tabView.setShowIndicator(false);
            holder.tabView.setAnim(true);
            // Selected and unselected text sizes are both 14, so the selected tab keeps the same
            // size as the others.
            holder.tabView.setSelTextSize(14);
            holder.tabView.setUnSelTextSize(14);
            holder.tabView.setAllTitle(tabTitles,0,20);
            // Starts each bind on the first tab, so a recycled holder never shows the section that
            // was last chosen on another row.
            bindTab(tabTitles,holder,0,position);
            holder.tabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
                @Override
                public void onTabClick(int tabIndex) {
                // The position captured from this bind tells bindTab which element of items to
                // read the detail from.
                bindTab(tabTitles, holder,tabIndex,position);
                }
            });
        }else{
            // Without detail, the tab strip and all three section views are hidden. A later bind
            // with detail makes the strip visible again, and bindTab shows one section.
            holder.tabView.setVisibility(View.GONE);
            holder.introView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.GONE);
            holder.listView.setVisibility(View.GONE);
        }
    }
    /**
     * tabIndex is the tab index and row is the row index. The method hides all three section
     * views, then shows only the one whose title matches the selected tab.
     */
    private void bindTab(List tabTitles, SpecialViewHolder holder,int tabIndex,int row){
        // An empty list leaves the section views as they were, because there is no row to read
        // from.
        if (items.size()==0)
        return;
        holder.introView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.listView.setVisibility(View.GONE);
        // Moves the strip's highlight to the chosen tab before the content is swapped.
        holder.tabView.setTabStyle(tabIndex);
        // Sections are matched by title text, not by index, because a missing section shifts the
        // positions: with titles [intro, treatment], tab 1 reaches the treatment branch. If
        // tabIndex is past the end of the titles, every size check fails and all sections stay
        // hidden.
        if (tabTitles.size()>tabIndex&&tabTitles.get(tabIndex).equals("简介")&&tabTitles.size()>tabIndex){
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(Html.fromHtml(((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getAssociate_wiki_detail().getIntro().getContent()).toString());
        }else if (tabTitles.size()>tabIndex&&tabTitles.get(tabIndex).equals("诊断")){
            // Diagnosis and treatment share the one grid view; only the list handed to
            // bindSubItems differs.
            holder.listView.setVisibility(View.VISIBLE);
            bindSubItems(((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getAssociate_wiki_detail().getDiagnosis(),holder,row);
        }else if (tabTitles.size()>tabIndex&&tabTitles.get(tabIndex).equals("治疗")){
            holder.listView.setVisibility(View.VISIBLE);
            bindSubItems(((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getAssociate_wiki_detail().getTreatment(),holder,row);
        }

        // Each title string is distinct, so for a given tab at most one of the four checks can
        // match, even though this one stands outside the else chain.
        if (tabTitles.size()>tabIndex&&tabTitles.get(tabIndex).equals("医知源编委会推荐")){
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.recommendView.setText(Html.fromHtml(((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getAssociate_wiki_detail().getEditor_recommend().getContent()));
        }
    }
    private void bindSubItems(List list, SpecialViewHolder holder, int row){
        // Converts 16 dp to pixels; the value is used for both spacing arguments of the grid
        // decoration.
        int space = DimenUtils.dpToPx(16.0F);
        // Sets a new three-column layout manager on every call, replacing the earlier one.
        holder.listView.setLayoutManager(new GridLayoutManager(context, 3));
        // The decoration is added only once per grid view. Without this check, each tab switch or
        // rebind would stack another decoration and widen the gaps.
        if (holder.listView.getItemDecorationCount()==0){
            holder.listView.addItemDecoration(new GridSpaceItemDecoration(3, space, space));
        }
        // A fresh child adapter is created for each call. The child shows at most three chapters
        // of the chosen section.
        SearchKnowledgeSonAdapter adapter=new SearchKnowledgeSonAdapter(context);
        holder.listView.setAdapter(adapter);
        adapter.setItems(list);
        // The handler captures row, so the chapter link uses the wiki id of the card whose grid
        // was bound.
        adapter.setClickListener(new SearchKnowledgeSonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean intro) {
                // An empty or absent stored token sends the user through the router instead of
                // opening the chapter. If the router returns null, nothing is started.
                if (TextUtils.isEmpty(PrefsStore.userConfig.getString("user_token", ""))){
                    //未登录
                    Intent loginIntent = IntentRouter.buildIntent(context, "SearchResultFragment", null, null);
                    if (loginIntent != null){
                        context.startActivity(loginIntent);
                    }
                }else{
                    // The analytics event carries two labels in a map, together with a count of 1.
                    HashMap<String, String> map=new HashMap<>();
                    map.put("detail","知识库");
                    map.put("detail_form","搜索结果-知识库");
                    StatService.onEvent(context, AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1,map);
                    Intent intent=new Intent(context, QuickWebLoader.class);
                    // The web loader is set up before the intent is started.
                    WebLoaderSetup.prepare();
                    String url ;
                    // The hot-disease category selects the hotspot page; any other category, or an
                    // empty one, selects the entry page. Both addresses carry the row's wiki id
                    // and the URI-encoded chapter title as query values, and are then passed
                    // through the two IntentUtil helpers.
                    if (!TextUtils.isEmpty(category)&&category.equals("热点疾病"))
                        url = IntentUtil.addUrlParam(context,IntentUtil.getAppUrl(context,"https://kb.example/html/hotspot?id="+((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getWiki_id()+"&chapter_name="+Uri.encode(intro.getContent())));
                    else
                        url = IntentUtil.addUrlParam(context,IntentUtil.getAppUrl(context,"https://kb.example/html/entry?id="+((SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean)items.get(row)).getWiki_id()+"&chapter_name="+Uri.encode(intro.getContent())));
                    // The finished address reaches the web loader inside a QuickBean under the
                    // "bean" extra.
                    intent.putExtra("bean", new QuickBean(url));
                    context.startActivity(intent);
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    class SpecialViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView introView;
        TextView recommendView;
        TextView specialView;
        RecyclerView listView;
        RelativeLayout layout;
        MyHorizontalScrollTabView tabView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            introView = itemView.findViewById(ResourceIds.tv_intro);
            recommendView = itemView.findViewById(ResourceIds.tv_tuijian);
            specialView = itemView.findViewById(ResourceIds.tv_special);
            listView = itemView.findViewById(ResourceIds.rv_list);
            layout = itemView.findViewById(ResourceIds.layout);
            tabView = itemView.findViewById(ResourceIds.scroll_view);
        }
    }

    /**
     * Replaces items, category and keyword together and rebinds every card, so highlighting and
     * the choice of chapter page follow the latest call.
     */
    public void setData(List items,String category,String keyword) {
        this.items = items;
        this.category=category;
        this.keyword=keyword;
        notifyDataSetChanged();
    }
}
