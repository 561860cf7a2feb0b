/*
 * Shows the matched chapter categories of a knowledge entry as rows of plain text. Each row
 * displays the category's sub-name. A click passes that category to the listener before reporting
 * the view click to the tracking helper. setData replaces the categories and the keyword and
 * redraws all rows; clicks go to whatever setListener last registered.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchKnowledgeChapterAdapter extends RecyclerView.Adapter<SearchKnowledgeChapterAdapter.ChapterViewHolder> {
    /**
     * Entries must be the MatchCategoryInfoBean type nested under SearchAllBean's wiki data,
     * because each bind casts to that type.
     */
    private List items = new ArrayList();
    private Context context;
    private OnChapterClickListener listener;
    private String keyword;

    public SearchKnowledgeChapterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_chapter, null);

        ChapterViewHolder holder = new ChapterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean item = (SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean) items.get(position);

        // The row text is the category's sub-name, shown without highlighting.
        holder.titleView.setText(item.getType_sub_name());

        // The handler is reset on every bind, so a reused holder reports the category it currently
        // shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Keeps the given list reference and keyword, then redraws all rows.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout container;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface OnChapterClickListener {
        /**
         * Receives the clicked category itself, with no position.
         */
        void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.MatchCategoryInfoBean item);
    }
}
