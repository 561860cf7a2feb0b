/*
 * Shows up to three chapter entries of one knowledge-base entry as a title list nested inside
 * another list row. Elements come from a raw list and are cast to the intro bean when bound. Each
 * row's title is set from the bean's content, and a tap passes that bean to the registered
 * ItemClickListener and then reports the click to the analytics helper. setItems swaps the list
 * and rebinds every row.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchKnowledgeSonAdapter extends RecyclerView.Adapter<SearchKnowledgeSonAdapter.TitleViewHolder> {

    private Context context;

    /**
     * Untyped list in which every element must be an intro bean, because onBindViewHolder casts it
     * without a check. setItems replaces this reference.
     */
    private List items = new ArrayList<>();

    public SearchKnowledgeSonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_entry, null);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        final SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean intro=(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean)items.get(position);
        holder.titleView.setText(intro.getContent());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bean captured for this binding, so it receives the chapter
                // the tapped row shows.
                clickListener.onItemClick(intro);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at three. With five chapters only the first three are bound, and
        // with two chapters both are shown.
        if(items.size()>3)
            return 3;
        else
            return items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }

    /**
     * The list must not be null, because getItemCount reads its size on the rebind this triggers.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private  ItemClickListener clickListener;
    public interface ItemClickListener{
        void onItemClick(SearchAllBean.DataBeanX.WikiBean.ListBean.DataBean.IntroBean intro);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
