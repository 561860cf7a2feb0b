/*
 * Binds the items inside one date group, choosing a news-style row or a knowledge-style row from
 * each item's resource_type. getItemViewType and onBindViewHolder apply matching type tests, so
 * the layout chosen for a type is then cast to the matching holder. Row taps log an analytics
 * event and open a detail screen picked by type, while checkbox taps flip the checked flag in the
 * shared bean. Every bind redraws edit mode from the editMode field and selection from each bean,
 * and the source string from setData decides which time is shown and which page type is sent
 * onward.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DrugApi;
import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DimenUtils;
import app.util.IntentUtils;

import cn.dorvebex.drug.activity.DrugsDetailMoreActivity;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.news.activity.NewsDetailActivity;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAllItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Raw list of CollectAllBean.DataBean.ListBean; setData stores the caller's reference, so
     * checked flags written here are seen by whoever owns that list.
     */
    private List items = new ArrayList();
    private String source;
    private boolean editMode;

    public CollectAllItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List items, String source) {
        this.items = items;
        this.source = source;
        notifyDataSetChanged();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Only ever sets flags to true; nothing here clears every flag at once, so deselection happens
     * item by item through the checkbox.
     */
    public void selectAll() {

        for (int i=0; i< items.size();i++) {
            CollectAllBean.DataBean.ListBean item = (CollectAllBean.DataBean.ListBean) items.get(i);
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps resource_type to a layout code: 111 for research, classical and druginfo (news layout),
     * 112 for entry, 113 for both drug and drug_notice, and 114 for guide, with 112 to 114 sharing
     * the knowledge layout. Any other type gets 0, which onCreateViewHolder turns into an empty
     * placeholder view.
     */
    @Override
    public int getItemViewType(int position) {
        CollectAllBean.DataBean.ListBean item = (CollectAllBean.DataBean.ListBean) items.get(position);
        String resource_type = item.getResource_type();
        if (resource_type.equals("research") || resource_type.equals("classical")
                || resource_type.equals("druginfo")) {
            return 111;
        } else if (resource_type.equals("entry")) {
            return 112;
        } else if (resource_type.equals("drug")) {
            return 113;
        } else if (resource_type.equals("guide")) {
            return 114;
        } else if (resource_type.equals("drug_notice")) {
            return 113;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final CollectAllBean.DataBean.ListBean item = (CollectAllBean.DataBean.ListBean) items.get(position);
        String resource_type = item.getResource_type();
        // Turns the adapter's source into the page type passed to detail screens: "collect" gives
        // "collection", while null, empty or any other value gives "browse_history".
        String pageType;
        if (!TextUtils.isEmpty(source) && source.equals("collect")) {
            //从我的收藏进入
            pageType = "collection";
        } else {
            //从浏览记录进入
            pageType = "browse_history";
        }

        if (resource_type.equals("research") || resource_type.equals("classical")
                || resource_type.equals("druginfo")) {
            final NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
            newsViewHolder.titleView.setText(item.getResource_title().trim());
            // The tag follows the type: research shows 最新进展, classical shows 病例, and druginfo
            // falls through to 用药.
            if (resource_type.equals("research")) {
                newsViewHolder.typeView.setText("最新进展");
            } else if (resource_type.equals("classical")){
                newsViewHolder.typeView.setText("病例");
            } else {
                newsViewHolder.typeView.setText("用药");
            }

            // Collection time is shown for the collect source and browse time otherwise, matching
            // the page type chosen above.
            if (!TextUtils.isEmpty(source) && source.equals("collect")) {
                newsViewHolder.timeView.setText(item.getCollection_time());
            } else {
                newsViewHolder.timeView.setText(item.getBrowser_time());
            }
            // With no picture the pending Glide load is cleared and the drawable emptied, because
            // a recycled holder would otherwise keep the previous item's image.
            if (!TextUtils.isEmpty(item.getPic())) {
                Glide.with(context).load(item.getPic()).into(newsViewHolder.imageView);
            } else {
                Glide.with(context).clear(newsViewHolder.imageView);
                newsViewHolder.imageView.setImageDrawable(null);
            }
            // Edit mode shows the checkbox and gives the right-hand block a -37dp right margin;
            // the else branch puts the margin back to 0 because a recycled holder keeps whatever
            // margin it was last given.
            if (editMode) {
                newsViewHolder.checkBox.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsViewHolder.rightLayout.getLayoutParams();
                int rightMarginPx = DimenUtils.dpToPx(-37);
                layoutParams.setMargins(0, 0, rightMarginPx, 0);
                newsViewHolder.rightLayout.setLayoutParams(layoutParams);
                // 回复初始状态
            } else {
                newsViewHolder.checkBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsViewHolder.rightLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                newsViewHolder.rightLayout.setLayoutParams(layoutParams);

            }

            // The icon is read from the bean's checked flag, so selections survive scrolling and
            // rebinds.
            if (item.isChecked()) {
                newsViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_sel);
            } else {
                newsViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_unsel);
            }

            String finalPageType = pageType;
            newsViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both analytics calls receive the title and resource id; which event pair
                    // fires depends only on whether source is "collect".
                    HashMap<String, String> params = new HashMap<>();
                    params.put("title", item.getResource_title());
                    params.put("product_id", item.getResource_id());
                    if (!TextUtils.isEmpty(source) && source.equals("collect")) {
                        //从我的收藏进入
                        StatService.onEvent(context, AnalyticsEvents.collectDetailClick, "我的收藏-详情点击");
                        //我的收藏-内容详情点击
                        AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.myCollectDetailClick,"我的-我的收藏-内容详情点击", params);
                    } else {
                        //从浏览记录进入
                        StatService.onEvent(context, AnalyticsEvents.accountHistoryDetailClick, "浏览记录-详情点击");
                        //浏览记录-内容详情点击
                        AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.myHistoryDetailClick,"我的-浏览记录-内容详情点击", params);
                    }
                    Intent newsIntent = new Intent(context,NewsDetailActivity.class);
                    // Each news type passes content_id as a long parsed from resource_id, so the
                    // id must be a decimal string, e.g. "1024" becomes 1024L; article_type repeats
                    // the resource type and source carries the page type.
                    if (resource_type.equals("research")){
                        Bundle bundle = new Bundle();
                        bundle.putLong("content_id",Long.parseLong(item.getResource_id()));
                        bundle.putString("article_type", "research");
                        bundle.putString("source", finalPageType);
                        newsIntent.putExtras(bundle);
                    } else if (resource_type.equals("classical")){
                        Bundle bundle = new Bundle();
                        bundle.putLong("content_id",Long.parseLong(item.getResource_id()));
                        bundle.putString("article_type", "classical");
                        bundle.putString("source", finalPageType);
                        newsIntent.putExtras(bundle);
                    } else if (resource_type.equals("druginfo")){
                        Bundle bundle = new Bundle();
                        bundle.putLong("content_id",Long.parseLong(item.getResource_id()));
                        bundle.putString("article_type", "druginfo");
                        bundle.putString("source", finalPageType);
                        newsIntent.putExtras(bundle);
                    }
                    context.startActivity(newsIntent);
                }
            });
            newsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared bean's flag and the icon together, then
                    // notifyDataSetChanged rebinds every row so each icon is redrawn from its
                    // flag.
                    if (item.isChecked()) {
                        item.setChecked(false);
                        newsViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_unsel);
                    } else {
                        item.setChecked(true);
                        newsViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_sel);
                    }
                    notifyDataSetChanged();
                }
            });

        } else if (resource_type.equals("entry") || resource_type.contains("drug")
            || resource_type.equals("guide")) {
            KnowledgeViewHolder knowledgeViewHolder = (KnowledgeViewHolder) viewHolder;

            knowledgeViewHolder.titleView.setText(item.getResource_title().trim());
            if (resource_type.equals("entry")) {
                knowledgeViewHolder.typeView.setText("知识库");
            } else if (resource_type.contains("drug")) {
                knowledgeViewHolder.typeView.setText("用药参考");
            } else if (resource_type.equals("guide")) {
                knowledgeViewHolder.typeView.setText("指南");
            }
            // The subtitle view is hidden first and shown only for a non-empty subtitle, so a
            // recycled row never keeps an old subtitle visible.
            knowledgeViewHolder.contentView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                knowledgeViewHolder.contentView.setVisibility(View.VISIBLE);
                knowledgeViewHolder.contentView.setText(item.getSubtitle());
            }

            if (!TextUtils.isEmpty(source) && source.equals("collect")) {
                knowledgeViewHolder.timeView.setText(item.getCollection_time());
            } else {
                knowledgeViewHolder.timeView.setText(item.getBrowser_time());
            }

            if (editMode) {
                knowledgeViewHolder.checkBox.setVisibility(View.VISIBLE);
                int rightMarginPx = DimenUtils.dpToPx(-37);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) knowledgeViewHolder.rightLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, rightMarginPx, 0);
                knowledgeViewHolder.rightLayout.setLayoutParams(layoutParams);
                // 回复初始状态
            } else {
                knowledgeViewHolder.checkBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) knowledgeViewHolder.rightLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                knowledgeViewHolder.rightLayout.setLayoutParams(layoutParams);
            }

            if (item.isChecked()) {
                knowledgeViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_sel);
            } else {
                knowledgeViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_unsel);
            }
            knowledgeViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked()) {
                        item.setChecked(false);
                        knowledgeViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_unsel);
                    } else {
                        item.setChecked(true);
                        knowledgeViewHolder.checkBox.setImageResource(MipmapIds.ic_collect_edit_sel);
                    }
                    notifyDataSetChanged();
                }
            });

            String finalPageType = pageType;
            knowledgeViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("title", item.getResource_title());
                    params.put("product_id", item.getResource_id());
                    if (!TextUtils.isEmpty(source) && source.equals("collect")) {
                        //从我的收藏进入
                        StatService.onEvent(context, AnalyticsEvents.collectDetailClick, "我的收藏-详情点击");
                        //我的收藏-内容详情点击
                        AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.myCollectDetailClick,"我的-我的收藏-内容详情点击", params);
                    } else {
                        //从浏览记录进入
                        StatService.onEvent(context, AnalyticsEvents.accountHistoryDetailClick, "浏览记录-详情点击");
                        //浏览记录-内容详情点击
                        AnalyticsTracker.trackStatEvent(context, AnalyticsEvents.myHistoryDetailClick,"我的-浏览记录-内容详情点击", params);
                    }

                    //处理  知识库  点击跳转网页
                    if (resource_type.equals("entry") ) {
                        Intent intent = new Intent(context, QuickWebLoader.class);
                        UserSession.getUserToken();

                        String newUrl;
                        // A wiki_classify of 2 opens the hotspot page and any other value opens
                        // the entry page; both append the resource id as the id query value, e.g.
                        // id 57 becomes id=57, before getAppUrl and addUrlParam process the
                        // address.
                        if (item.getWiki_classify() == 2) {
                            String url = IntentUtil.getAppUrl(context, "https://kb.example/html/hotspot?id=" + item.getResource_id());
                            newUrl = IntentUtil.addUrlParam(context, url);
                        }else {
                            String url = IntentUtil.getAppUrl(context, "https://kb.example/html/entry?id=" + item.getResource_id());
                            newUrl = IntentUtil.addUrlParam(context, url);
                        }
                        // The finished address travels to QuickWebLoader inside a QuickBean under
                        // the "bean" extra.
                        QuickBean bean = new QuickBean(newUrl);
                        intent.putExtra("bean",bean);
                        context.startActivity(intent);
                    } else if(resource_type.equals("drug")){

                        // The drug detail screen receives the id as a string under detailId,
                        // unlike news and guides, which parse it to a long.
                        Intent intent = new Intent(context, DrugsDetailMoreActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("detailId", item.getResource_id());
                        bundle.putString("source", finalPageType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if(resource_type.equals("drug_notice")){

                        // The notice address is DrugApi.NOTICE_URL with the resource id appended
                        // directly; createQuickIntent can return null, and then nothing is
                        // started.
                        String url = DrugApi.NOTICE_URL + item.getResource_id();
                        Intent intent = IntentUtils.createQuickIntent(context, url, "SearchResultDrugFragment");
                        if (intent!=null){
                            context.startActivity(intent);
                        }

                    } else if(resource_type.equals("guide")){

                        // Guidelines need a numeric id parsed to a long plus the item's sub_type
                        // as an int.
                        Intent intent = new Intent(context, GuidelineDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("guideline_id", Long.parseLong(item.getResource_id()));
                        bundle.putString("source", finalPageType);
                        bundle.putInt("sub_type", item.getSub_type());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                }
            });

        }


    }

    /**
     * Takes the codes from getItemViewType: 111 inflates the news layout, 112 to 114 share the
     * knowledge layout, and 0 or any other code yields a bare empty View in an anonymous holder so
     * the row still has something to lay out.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case 111:
            {
                // Inflated without a parent, so the root's layout_ attributes from the XML are not
                // applied and RecyclerView supplies default layout params.
                View view = LayoutInflater.from(context).inflate(LayoutIds.item_collect_news, null);
                return new NewsViewHolder(view);
            }
            case 112:
            case 113:
            case 114:
            {
                View view = LayoutInflater.from(context).inflate(LayoutIds.item_collect_knowledge, null);
                return new KnowledgeViewHolder(view);
            }
            default:
                break;
        }
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    /**
     * The news row's views; onBindViewHolder casts rightLayout's params to
     * LinearLayout.LayoutParams, which holds only while its parent in the layout is a
     * LinearLayout.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView typeView;
        RoundedImageView imageView;
        LinearLayout layout;
        RelativeLayout rightLayout;
        ImageView checkBox;

        public NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ResourceIds.tv_title);
            typeView = view.findViewById(ResourceIds.tv_type);
            timeView = view.findViewById(ResourceIds.tv_time);
            imageView = view.findViewById(ResourceIds.image);
            layout = view.findViewById(ResourceIds.layout);
            checkBox = view.findViewById(ResourceIds.img_sel);
            rightLayout = view.findViewById(ResourceIds.layout_right);
        }
    }


    /**
     * The knowledge row's views; contentView carries the optional subtitle, and layout receives
     * the row tap that opens the detail screen.
     */
    class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView typeView;
        TextView timeView;
        TextView contentView;
        LinearLayout layout;
        ImageView checkBox;
        LinearLayout rightLayout;

        public KnowledgeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ResourceIds.tv_title);
            typeView = view.findViewById(ResourceIds.tv_type);
            timeView = view.findViewById(ResourceIds.tv_time);
            contentView = view.findViewById(ResourceIds.tv_content);
            layout = view.findViewById(ResourceIds.layout);
            checkBox = view.findViewById(ResourceIds.img_sel);
            rightLayout = view.findViewById(ResourceIds.layout_right);
        }
    }
}
