/*
 * Lists associated wiki entries on the all-results search page. Each row has a name, a badge shown
 * for any category other than 1, and a divider that is hidden only on the last row. Rows are bound
 * from a raw list set with setItems. Each tap passes the entry and its position to the
 * SpecialClickListener and is then reported to the analytics helper.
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

import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAllSpecialAdapter extends RecyclerView.Adapter<SearchResultAllSpecialAdapter.SpecialItemViewHolder> {

    private Context context;
    /**
     * Untyped list in which every element must be an associated-wiki bean, because binding casts
     * it without a check.
     */
    private List items = new ArrayList<>();

    public SearchResultAllSpecialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SpecialItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_result_all_special, null);
        return new SpecialItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialItemViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean wiki=(SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean) items.get(position);
        holder.titleView.setText(wiki.getWiki_name());
        // Category 1 hides the badge; any other value, such as 0 or 2, shows it. Both branches set
        // visibility because holders are recycled.
        if (wiki.getWiki_category()==1){
            holder.specialView.setVisibility(View.GONE);
        }else{
            holder.specialView.setVisibility(View.VISIBLE);
        }
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(wiki,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the last row drops its divider. With four items, rows 0 to 2 show the line and row
        // 3 hides it.
        if (position==items.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SpecialItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView specialView;
        LinearLayout containerLayout;
        View lineView;

        public SpecialItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            specialView = itemView.findViewById(ResourceIds.tv_special);
            containerLayout = itemView.findViewById(ResourceIds.layout);
            lineView=itemView.findViewById(ResourceIds.view_line);
        }
    }

    /**
     * Replaces the list and rebinds every row, which also recomputes which row counts as the last
     * one.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    private SpecialClickListener clickListener;
    public interface SpecialClickListener{
        void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.AssociateWikiBean wiki,int position);
    }

    public void setClickListener(SpecialClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
