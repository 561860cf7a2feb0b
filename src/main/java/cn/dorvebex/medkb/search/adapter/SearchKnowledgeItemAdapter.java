/*
 * Renders knowledge-base search results as a RecyclerView list in which each row is either a wiki
 * entry or a set of matched chapters, chosen by the row's res_type. setData supplies the rows
 * together with the keyword, tab type, category and special flag that binding and click handling
 * later read. onBindViewHolder then routes each row to bindItem or bindChapterItem through the
 * shared bean field. Entry rows build a tab strip of intro, diagnosis, treatment and
 * editor-recommend content that bindTabContent swaps in, and both row kinds fill nested lists of
 * associated entries. Taps either go to the registered WikiClickListener or, through
 * openAssociateWiki, openMatchCategory and openIntro, check for a login token, report analytics
 * events and open a web page in QuickWebLoader.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import app.util.DimenUtils;
import app.storage.PrefsStore;

import app.auth.AnalyticsTracker;
import app.auth.UserSession;

import app.constants.AnalyticsEvents;

import router.IntentRouter;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.common.widget.MyHorizontalScrollTabView;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKnowledgeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for taps on an entry row's title, intro or recommendation, or a chapter row's
     * title. type_sub_name is empty except for the recommendation text, which passes its tab label
     * 医知源编委会推荐. position is the adapter row captured when the row was bound.
     */
    public interface WikiClickListener{
        void onWikiClick(SearchAllBean.DataBeanX.WikiBean.ListBean bean, String type_sub_name, int position);
    }

    private Context context;
    /**
     * Raw list whose elements are cast to ListBean on every access. setData replaces it with the
     * caller's list by reference.
     */
    private List items = new ArrayList();
    private String keyword ;//搜索关键词
    private int tabType;//tab类型，0为全部
    private String category;//分类，如热点疾病
    private boolean isSpecial;//为true时关联条目使用SearchKnowledgeSonSpecialAdapter


    /**
     * Called without a null check by every title, intro and recommendation click handler, so
     * setWikiClickListener must run before the user can tap those views.
     */
    private WikiClickListener listener ;

    public SearchKnowledgeItemAdapter(Context context){
        this.context = context;
    }
    /**
     * Row currently being bound. onBindViewHolder sets it before calling bindItem or
     * bindChapterItem, which read it for the title text; click handlers instead look the row up
     * again in items.
     */
    private SearchAllBean.DataBeanX.WikiBean.ListBean bean;
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // res_type 2 maps to the chapter layout (112) and every other value maps to the entry
        // layout (111), so onCreateViewHolder only ever receives these two codes.
        int res_type = ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getRes_type();
        if(res_type == 2) {
            return 112;
        }
        return 111;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Kept in a field rather than a local so the bind helpers can read the match name and
        // category without another parameter.
        bean = ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position));
        final int resType = bean.getRes_type();
        final SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean data = bean.getData();
        List<SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean> associate_wiki = bean.getAssociate_wiki();
        // res_type 1 pairs with the entry holder and 2 with the chapter holder that
        // getItemViewType chose for that row.
        if(resType == 1) {//条目
            bindItem((ItemViewHolder) holder,position,data,associate_wiki);
        }else{//章节
            bindChapterItem((ChapterViewHolder) holder,position,data,associate_wiki);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The trailing null return is not reached, because getItemViewType produces only 111 or
        // 112.
        switch (viewType) {
            case 111:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge_son, null));
            case 112:
                return new ChapterViewHolder(LayoutInflater.from(context).inflate(LayoutIds.item_search_knowledge_son_chapter, null));
        }
        return null;
    }

    /**
     * Replaces the rows and every piece of search context at once, then redraws the whole list.
     * Chapter rows later split keyword on its first space, and category 热点疾病 selects the hotspot
     * pages when a result is opened.
     */
    public void setData(List data,String keyWord,int tabTypes,String category,boolean isSpecial) {
        this.items = data;
        this.keyword = keyWord;
        this.tabType = tabTypes;
        this.category = category;
        this.isSpecial = isSpecial;
        notifyDataSetChanged();
    }

    //条目
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * View references looked up once per inflated entry layout and reused as the holder is
         * recycled. rvList shows the diagnosis or treatment grid, rvSpecialList the associated
         * entries and scrollTabView the tab strip.
         */
        TextView tvTitle;
        TextView tvSpecial;
        ImageView image;
        TextView tvIntro;
        TextView tvRecommend;
        RecyclerView rvList;
        RelativeLayout layout;
        MyHorizontalScrollTabView scrollTabView;
        RecyclerView rvSpecialList;
        RelativeLayout layoutTitle;
        public ItemViewHolder(View itemView){
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.tv_title);
            tvSpecial = itemView.findViewById(ResourceIds.tv_special);
            image = itemView.findViewById(ResourceIds.image);
            tvIntro = itemView.findViewById(ResourceIds.tv_intro);
            tvRecommend = itemView.findViewById(ResourceIds.tv_tuijian);
            rvList = itemView.findViewById(ResourceIds.rv_list);
            layout = itemView.findViewById(ResourceIds.layout);
            scrollTabView = itemView.findViewById(ResourceIds.scroll_view);
            rvSpecialList = itemView.findViewById(ResourceIds.rv_special_list);
            layoutTitle = itemView.findViewById(ResourceIds.layout_title);
        }
    }
    //章节
    static class ChapterViewHolder extends RecyclerView.ViewHolder{
        /**
         * Chapter layout holder: rvChapter lists the matched chapters and rvSpecialList the
         * associated entries.
         */
        TextView tvTitle;
        RecyclerView rvChapter;
        RecyclerView rvSpecialList;
        public ChapterViewHolder(View itemView){
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.tv_title);
            rvChapter = itemView.findViewById(ResourceIds.rv_chapter);
            rvSpecialList = itemView.findViewById(ResourceIds.rv_special_list);
        }
    }

    /**
     * Binds an entry row in three steps: the nested associated entries, then the tab strip and its
     * content, then the title and click handlers. Because holders are recycled, each view whose
     * visibility depends on the data is reset here before it is shown again.
     */
    private void bindItem(final ItemViewHolder holder, final int position, final SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean data,List<SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean> specialList) {

        // Installs a vertical layout manager only on the first bind of this holder.
        ensureLinearLayout(holder.rvSpecialList);
        // specialList must be non-null. When it is empty, the nested list is cleared.
        if(specialList.size() > 0) {
            if(!isSpecial){
                SearchResultAllSpecialAdapter adapter = (SearchResultAllSpecialAdapter) holder.rvSpecialList.getAdapter();
                // The nested adapter is created on first use and reused afterwards; later binds
                // only replace its items.
                if (adapter == null) {
                    adapter = new SearchResultAllSpecialAdapter(context);
                    holder.rvSpecialList.setAdapter(adapter);
                    adapter.setClickListener(new SearchResultAllSpecialAdapter.SpecialClickListener() {
                        @Override
                        public void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean bean,int type) {
                            // The listener is installed once per holder and outlives the first
                            // bind, so it asks the holder for its current row instead of capturing
                            // position. NO_POSITION means the holder has no current row, and the
                            // tap is then ignored.
                            int current = holder.getAdapterPosition();
                            if (current != RecyclerView.NO_POSITION) {
                                openAssociateWiki(bean,current,type);
                            }
                        }
                    });
                }
                adapter.setItems(specialList);
            }else {
                SearchKnowledgeSonSpecialAdapter adapter = (SearchKnowledgeSonSpecialAdapter) holder.rvSpecialList.getAdapter();
                if (adapter == null) {
                    adapter = new SearchKnowledgeSonSpecialAdapter(context);
                    holder.rvSpecialList.setAdapter(adapter);
                }
                // The special adapter receives category and keyword along with the entries, and no
                // click hook is set on it here.
                adapter.setData(specialList, category, keyword);
            }
        } else {
            // Removing the adapter clears entries left over from a previous row that was bound to
            // this recycled holder.
            holder.rvSpecialList.setAdapter(null);
        }

            // All tab-related views start hidden. bindTabContent later shows only the one for the
            // selected tab, and all stay hidden if data is null or yields no tabs.
            holder.scrollTabView.setVisibility(View.GONE);
            holder.tvIntro.setVisibility(View.GONE);
            holder.tvRecommend.setVisibility(View.GONE);
            holder.rvList.setVisibility(View.GONE);
            if (data != null) {
                List<SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean> diagnosisList = data.getDiagnosis();
                List<SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean> treatmentList = data.getTreatment();
                SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean intro = data.getIntro();
                SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean editorRecommend = data.getEditor_recommend();
                // Tab labels follow a fixed order: intro, diagnosis, treatment, recommendation,
                // and each is added only when its content exists. For example, no intro, three
                // diagnosis items, an empty treatment list and a recommendation give the tabs 诊断
                // and 医知源编委会推荐, and tab 0 shows the diagnosis grid. bindTabContent switches on
                // these same strings.
                final List tabTitle = new ArrayList();
                if (intro != null) {
                    tabTitle.add("简介");
                    // HTML is flattened to plain text here. The recommendation below keeps its
                    // Spanned markup until a tab bind sets it again as plain text.
                    holder.tvIntro.setText(Html.fromHtml(intro.getContent()).toString());
                }
                if (diagnosisList != null && diagnosisList.size() > 0) {
                    tabTitle.add("诊断");
                }
                if (treatmentList != null && treatmentList.size() > 0) {
                    tabTitle.add("治疗");
                }
                if (editorRecommend != null) {
                    tabTitle.add("医知源编委会推荐");
                    holder.tvRecommend.setText(Html.fromHtml(editorRecommend.getContent()));
                }
                if (tabTitle.size() > 0) {
                    holder.scrollTabView.setVisibility(View.VISIBLE);
                    holder.scrollTabView.setShowIndicator(false);
                    holder.scrollTabView.setAnim(true);
                    holder.scrollTabView.setSelTextSize(14);
                    holder.scrollTabView.setUnSelTextSize(14);
                    // Selects the first tab, then binds its content right away so the row does not
                    // show an empty tab area.
                    holder.scrollTabView.setAllTitle(tabTitle, 0, 20);

                    bindTabContent(tabTitle, holder, 0, position);
                    // Tab clicks reuse the position and tabTitle captured in this bind, and each
                    // bind installs a new listener in place of the old one. The size check ignores
                    // indices past the built list.
                    holder.scrollTabView.setOnItemClick(new MyHorizontalScrollTabView.OnItemClickListener() {
                        @Override
                        public void onTabClick(int clickPosition) {
                            if (tabTitle.size() > clickPosition) {
                                bindTabContent(tabTitle, holder, clickPosition, position);
                            }

                        }
                    });
                }
            }
            // Highlights the search keyword inside the matched entry name, which is read from the
            // bean field set in onBindViewHolder.
            holder.tvTitle.setText(StringUtils.highlightKeyword(bean.getMatch_wiki_name(),keyword,context));
            // wiki_category 2 shows the special label and its image. Any other value hides them so
            // a recycled holder does not keep them.
            if(bean.getWiki_category() == 2){
                holder.tvSpecial.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
            }else{
                holder.tvSpecial.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
            }
        // Title, intro and recommendation taps use the position captured in this bind and re-read
        // the row from items when clicked.
        holder.layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWikiClick(((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)),"",position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.tvIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWikiClick(((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)),"",position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the recommendation passes its tab label as type_sub_name; the title and
                // intro pass an empty string.
                listener.onWikiClick(((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)),"医知源编委会推荐",position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Binds a chapter row. The title is highlighted with the first word of keyword, the matched
     * chapters are listed with the rest of it, and the associated entries follow.
     */
    private void bindChapterItem(final ChapterViewHolder holder,final int position, SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean data,final List<SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean> specialList) {

        if(data != null){
            // Splits keyword at its first space, so chapter rows need a keyword that contains one;
            // without a space, indexOf gives -1 and substring throws. For keyword 肺炎 治疗, key1Word
            // is 肺炎 and key2Word is 治疗; for a b c, key2Word is b c.
            String key1Word = keyword.substring(0,keyword.indexOf(" "));
            String key2Word = keyword.substring(key1Word.length()+1,keyword.length());
            holder.tvTitle.setText(StringUtils.highlightKeyword(bean.getMatch_wiki_name(),key1Word,context));

            List<SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean> matchCategoryInfoBeanList = data.getMatch_category_info();
            ensureLinearLayout(holder.rvChapter);
            //匹配到得章节
            SearchKnowledgeChapterAdapter adapter = (SearchKnowledgeChapterAdapter) holder.rvChapter.getAdapter();
            if(adapter == null){
                adapter = new SearchKnowledgeChapterAdapter(context);
                holder.rvChapter.setAdapter(adapter);
                adapter.setListener(new SearchKnowledgeChapterAdapter.OnChapterClickListener() {
                    @Override
                    public void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean bean) {

                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            onChapterItemClick(current,bean);
                        }
                    }
                });
            }
            adapter.setData(matchCategoryInfoBeanList,key2Word);


            //关联条目
            ensureLinearLayout(holder.rvSpecialList);
            if(specialList.size() > 0) {
                SearchResultAllSpecialAdapter specialAdapter = (SearchResultAllSpecialAdapter) holder.rvSpecialList.getAdapter();
                if (specialAdapter == null) {
                    specialAdapter = new SearchResultAllSpecialAdapter(context);
                    holder.rvSpecialList.setAdapter(specialAdapter);
                    specialAdapter.setClickListener(new SearchResultAllSpecialAdapter.SpecialClickListener() {
                        @Override
                        public void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean bean,int type) {
                            int current = holder.getAdapterPosition();
                            if (current != RecyclerView.NO_POSITION) {
                                openAssociateWiki(bean,current,type);
                            }
                        }
                    });
                }
                specialAdapter.setItems(specialList);
            } else {
                holder.rvSpecialList.setAdapter(null);
            }
            // Only the title is clickable at this level. Chapter taps go through the chapter
            // adapter's listener to openMatchCategory.
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onWikiClick(((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)),"",position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }

    }


    /**
     * Opens an associated entry's page. Without a stored user_token it starts the login screen
     * instead, when IntentRouter returns an intent, and returns without logging anything.
     * Otherwise it sends one StatService event and one AnalyticsTracker event, then opens the page
     * in QuickWebLoader.
     */
    private void openAssociateWiki(SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean bean,int position,int type) {
        SharedPreferences userConfig = PrefsStore.userConfig;
        String user_token = userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(user_token)){
            Intent loginIntent;
            loginIntent = IntentRouter.getLoginIntent(context, "SearchResultFragment", null, null);
            if(loginIntent != null) context.startActivity(loginIntent);
            return;
        }

        HashMap<String, String> mapStat = new HashMap<>();
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        mapStat.put("detail", "知识库");
        String str_searchresult;
        // tabType 0 is reported as the all-results tab. Any other value is reported as the
        // knowledge-base tab, in both the StatService map and the analytics map.
        if (tabType == 0){
            str_searchresult = "搜索结果-全部";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "全部");
        }else{
            str_searchresult = "搜索结果-知识库";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "知识库");
        }
        // Row 0 is raised to 1 and other rows are kept as they are, then type plus 1 is added. Row
        // 0 with type 2 gives 1+2+1=4, row 1 with type 2 also gives 4, and row 3 with type 2 gives
        // 3+2+1=6.
        int location;
        if(position == 0){
            location = position+1;
        }else {
            location = position;
        }
        mapAnalytics.put("location", location + type + 1 );
        mapAnalytics.put("title", bean.getWiki_name());
        mapAnalytics.put("product_id", bean.getWiki_id()+"");
        mapAnalytics.put("detail", "知识库");
        StatService.onEvent(context, AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, mapStat);

        AnalyticsTracker.trackStatEvent(context,
                AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", mapAnalytics);

        Intent webIntent = new Intent(context, QuickWebLoader.class);
        UserSession.getUserToken();
        String url = "";
        // Category 热点疾病 selects the hotspot page; anything else, including null or empty, selects
        // the entry page. The associated entry's own id and name fill id and chapter_name.
        if (!TextUtils.isEmpty(category) && category.equals("热点疾病")) {
            url = IntentUtil.getAppUrl(context,"https://kb.example/html/hotspot?id=" + bean.getWiki_id() + "&chapter_name=" + bean.getWiki_name());
            url = IntentUtil.addUrlParam(context,url);

        }else {
            url = IntentUtil.getAppUrl(context,"https://kb.example/html/entry?id=" + bean.getWiki_id() + "&chapter_name=" + bean.getWiki_name());
            url = IntentUtil.addUrlParam(context,url);
        }
        // getAppUrl and then addUrlParam produce the final address, which is wrapped in a
        // QuickBean and passed under the extra key bean.
        QuickBean quickBean = new QuickBean((url));
        webIntent.putExtra("bean", quickBean);
        context.startActivity(webIntent);

    }

    /**
     * Opens a matched chapter of the entry at position, with the same login check and event maps
     * as openAssociateWiki, but location is simply position+1. The page id and the title come from
     * the row, product_id comes from the chapter bean, and chapter_name is the URL-encoded
     * type_sub_name.
     */
    private void openMatchCategory(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean bean,int position) {
        SharedPreferences userConfig = PrefsStore.userConfig;
        String user_token = userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(user_token)){
            Intent loginIntent;
            loginIntent = IntentRouter.getLoginIntent(context, "SearchResultFragment", null, null);
            if(loginIntent != null) context.startActivity(loginIntent);
            return;
        }

        HashMap<String, String> mapStat = new HashMap<>();
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        mapStat.put("detail", "知识库");
        String str_searchresult;
        if (tabType == 0){
            str_searchresult = "搜索结果-全部";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "全部");
        }else{
            str_searchresult = "搜索结果-知识库";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "知识库");
        }
        mapAnalytics.put("location", position+1);
        mapAnalytics.put("title", ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getMatch_wiki_name());
        mapAnalytics.put("product_id", bean.getWiki_id()+"");
        mapAnalytics.put("detail", "知识库");
        StatService.onEvent(context, AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, mapStat);

        AnalyticsTracker.trackStatEvent(context,
                AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", mapAnalytics);

        Intent webIntent = new Intent(context, QuickWebLoader.class);

        UserSession.getUserToken();
        String url = "";
        if (!TextUtils.isEmpty(category) && category.equals("热点疾病")) {
             url = IntentUtil.getAppUrl(context,"https://kb.example/html/hotspot?id=" + ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getWiki_id() + "&chapter_name=" + Uri.encode(bean.getType_sub_name()));
            url = IntentUtil.addUrlParam(context,url);

        }else {
             url = IntentUtil.getAppUrl(context,"https://kb.example/html/entry?id=" + ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getWiki_id() + "&chapter_name=" + Uri.encode(bean.getType_sub_name()));
            url = IntentUtil.addUrlParam(context,url);
        }


        QuickBean quickBean = new QuickBean((url));
        webIntent.putExtra("bean", quickBean);
        context.startActivity(webIntent);
    }
    //诊断、治疗等
    private void openIntro(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean bean,int position) {
        // Opens a tapped diagnosis or treatment item with the same login gate and event maps as
        // openMatchCategory. Here title, product_id and page id all come from the row at position,
        // and chapter_name is the encoded content of the tapped item.
        SharedPreferences userConfig = PrefsStore.userConfig;
        String user_token = userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(user_token)){
            Intent loginIntent;
            loginIntent = IntentRouter.getLoginIntent(context, "SearchResultFragment", null, null);
            if(loginIntent != null) context.startActivity(loginIntent);
            return;
        }

        HashMap<String, String> mapStat = new HashMap<>();
        HashMap<String, Object> mapAnalytics = new HashMap<>();
        mapStat.put("detail", "知识库");
        String str_searchresult;
        if (tabType == 0){
            str_searchresult = "搜索结果-全部";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "全部");
        }else{
            str_searchresult = "搜索结果-知识库";
            mapStat.put("detail_form", str_searchresult);
            mapAnalytics.put("tab_type", "知识库");
        }

        mapAnalytics.put("location", position+1);

        mapAnalytics.put("title", ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getMatch_wiki_name());
        mapAnalytics.put("product_id", ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getWiki_id()+"");
        mapAnalytics.put("detail", "知识库");
        StatService.onEvent(context, AnalyticsEvents.searchResultDetailClick, "搜索结果-详情点击", 1, mapStat);

        AnalyticsTracker.trackStatEvent(context,
                AnalyticsEvents.homeSearchresultDetailClick, "首页-检索结果详情点击", mapAnalytics);

        Intent webIntent = new Intent(context, QuickWebLoader.class);

        UserSession.getUserToken();
        String url = "";
        if (!TextUtils.isEmpty(category) && category.equals("热点疾病")) {
            url = IntentUtil.getAppUrl(context,"https://kb.example/html/hotspot?id=" + ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getWiki_id() + "&chapter_name=" + Uri.encode(bean.getContent()));
            url = IntentUtil.addUrlParam(context,url);

        }else {
            url = IntentUtil.getAppUrl(context,"https://kb.example/html/entry?id=" + ((SearchAllBean.DataBeanX.WikiBean.ListBean) items.get(position)).getWiki_id() + "&chapter_name=" + Uri.encode(bean.getContent()));
            url = IntentUtil.addUrlParam(context,url);
        }

        QuickBean quickBean = new QuickBean((url));
        webIntent.putExtra("bean", quickBean);
        context.startActivity(webIntent);
    }

    /**
     * Forwards a chapter tap whose position the chapter listener has already checked against
     * NO_POSITION.
     */
    private void onChapterItemClick(int position, SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean bean) {
        openMatchCategory(bean,position);
    }

    public void setWikiClickListener(WikiClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a diagnosis or treatment list as a 3-column grid. The layout manager and the 16 dp
     * spacing decoration are added only once per holder, so rebinding a recycled holder or
     * switching tabs does not stack decorations.
     */
    private void bindGridList(List list,final ItemViewHolder holder,int position) {
        if (holder.rvList.getLayoutManager() == null) {
            int spanCount = 3;
            int margin = DimenUtils.dpToPx(16.0F);
            holder.rvList.setLayoutManager(new GridLayoutManager(context, spanCount));
            if (holder.rvList.getItemDecorationCount() == 0) {
                holder.rvList.addItemDecoration(new GridSpaceItemDecoration(spanCount, margin, margin));
            }
        }
        // The grid adapter is reused across tab switches and rebinds. Its listener resolves the
        // row at click time and leads to openIntro.
        SearchKnowledgeSonAdapter adapter = (SearchKnowledgeSonAdapter) holder.rvList.getAdapter();
        if (adapter == null) {
            adapter = new SearchKnowledgeSonAdapter(context);
            holder.rvList.setAdapter(adapter);
            adapter.setClickListener(new SearchKnowledgeSonAdapter.ItemClickListener() {
                @Override
                public void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean bean) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        onSonIntroClick( current, bean);
                    }
                }
            });
        }
        adapter.setItems(list);
    }

    /**
     * Leaves an existing layout manager untouched, so it can be called on every bind.
     */
    private void ensureLinearLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager;
        if (recyclerView.getLayoutManager() == null) {
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    //诊断、治疗列表点击
    private void onSonIntroClick(int pos,SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean bean){
        openIntro(bean,pos);
    }

    /**
     * Here tabIndex is the tab index within list and row is the adapter row. All three content
     * views are hidden first so that exactly one shows for the chosen tab. Returns early if there
     * are no rows.
     */
    private void bindTabContent(List list, ItemViewHolder holder, int tabIndex,int row) {

        // With no rows there is nothing to read content from. Otherwise list.get(tabIndex) must
        // exist, which both callers ensure.
        if (items.size() == 0) {
            return;
        }

        holder.tvIntro.setVisibility(View.GONE);
        holder.tvRecommend.setVisibility(View.GONE);
        holder.rvList.setVisibility(View.GONE);
        // Marks tabIndex as selected in the strip before the matching content is shown.
        holder.scrollTabView.setTabStyle(tabIndex);
        // Switches on the label text, so the strings must match the ones added in bindItem. Each
        // case re-reads the row from items by row, and a label exists only if bindItem found that
        // content for the row.
        switch (((String) list.get(tabIndex))) {
            case "简介":
                holder.tvIntro.setVisibility(View.VISIBLE);
                // Plain text again, matching what bindItem set before the first tab bind.
                holder.tvIntro.setText(Html.fromHtml(((SearchAllBean.DataBeanX.WikiBean.ListBean)items.get(row)).getData().getIntro().getContent()).toString());
                break;
            case "诊断":
                holder.rvList.setVisibility(View.VISIBLE);
                bindGridList(((SearchAllBean.DataBeanX.WikiBean.ListBean)items.get(row)).getData().getDiagnosis(),holder,row);
                break;
            case "治疗":
                holder.rvList.setVisibility(View.VISIBLE);
                bindGridList(((SearchAllBean.DataBeanX.WikiBean.ListBean)items.get(row)).getData().getTreatment(),holder,row);
                break;
            case "医知源编委会推荐":
                holder.tvRecommend.setVisibility(View.VISIBLE);
                // Unlike bindItem, this sets the recommendation as a plain String, so its markup
                // is dropped once this tab is chosen.
                holder.tvRecommend.setText(Html.fromHtml(((SearchAllBean.DataBeanX.WikiBean.ListBean)items.get(row)).getData().getEditor_recommend().getContent()).toString());
         break;
        }
    }
}
