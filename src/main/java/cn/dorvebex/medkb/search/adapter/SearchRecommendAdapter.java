/*
 * Shows recommended entries for the search box as a list of names, with the typed keyword
 * highlighted. setItems stores the raw list and the keyword and rebinds every row. A tap on a
 * row's container hands the bound bean to the RecommendClickListener, and is then reported to the
 * analytics helper.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.search.bean.SearchRecommendBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.RecommendViewHolder> {

    private Context context;

    /**
     * Untyped list in which each element must be a recommend data bean, because binding casts it
     * without a check.
     */
    private List items = new ArrayList<>();
    /**
     * Current search term for highlighting; it changes only through setItems.
     */
    private String keyword;



    public SearchRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search, null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        final SearchRecommendBean.DataBean item=(SearchRecommendBean.DataBean) items.get(position);
        // The displayed name depends on the keyword from the most recent setItems, which the
        // highlighter receives along with the context.
        holder.titleView.setText(cn.dorvebex.android.common.util.StringUtils.highlightKeyword(item.getWiki_name(),keyword,context));
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so it can be set before or after
                // setItems.
                clickListener.onItemClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        LinearLayout containerLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            containerLayout = itemView.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Replaces the list and the keyword together. The full rebind redraws old rows with the new
     * highlight.
     */
    public void setItems(List items,String keyword) {
        this.items = items;
        this.keyword=keyword;
        notifyDataSetChanged();
    }
    private RecommendClickListener clickListener;
    public interface RecommendClickListener{
        void onItemClick(SearchRecommendBean.DataBean item);
    }

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
