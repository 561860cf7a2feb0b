/*
 * Binds guide entries from a search result to list rows. Each row shows the title with the search
 * keyword highlighted, the author and the publish date. setData hands in the rows and the keyword
 * together and redraws every row, and setListener registers who is told of clicks. A click on a
 * row passes the entry and its adapter position to the listener, then reports the view click to
 * the tracking helper.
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

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchGuideAdapter extends RecyclerView.Adapter<SearchGuideAdapter.GuideViewHolder> {
    /**
     * Entries must be SearchAllBean.DataBeanX.GuideBean, because each bind casts to that type.
     */
    private List items = new ArrayList();
    private Context context;
    private OnGuideClickListener listener;
    private String keyword;

    public SearchGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_guide, null);

        GuideViewHolder holder = new GuideViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.GuideBean item = (SearchAllBean.DataBeanX.GuideBean) items.get(position);

        // Only the title is highlighted; the author and the date are shown exactly as the entry
        // holds them.
        holder.titleView.setText(StringUtils.highlightKeyword(item.getTitle(), keyword, context));
        holder.authorView.setText(item.getAuthor());
        holder.timeView.setText(item.getPublish_date());
        // The click handler captures this bind's entry and position and is replaced each time the
        // holder is rebound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the given list itself and the keyword, then redraws all rows so titles on screen pick
     * up the new keyword.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView timeView;
        LinearLayout container;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            authorView = itemView.findViewById(ResourceIds.tv_author);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }
    public interface OnGuideClickListener {
        /**
         * Receives the clicked guide and the position it was bound at.
         */
        void onItemClick(SearchAllBean.DataBeanX.GuideBean item, int position);
    }
}
