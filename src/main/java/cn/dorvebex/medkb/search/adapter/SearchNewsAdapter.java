/*
 * Lists news search results. Each row shows a title with the keyword highlighted, a cover image
 * loaded through Glide, the input time, a read count and a type. setItems supplies the raw list
 * and the keyword together and rebinds every row. A tap on a row's container sends the bean and
 * its position to the registered NewsClickListener, and is then reported to the analytics helper.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsAdapter extends RecyclerView.Adapter<SearchNewsAdapter.NewsViewHolder> {

    private Context context;

    /**
     * Untyped list in which every element must be a news bean, because binding casts it without a
     * check.
     */
    private List items = new ArrayList<>();
    /**
     * Highlighting keyword, read at bind time, so rows always use the value from the last setItems
     * call.
     */
    private String keyword;

    public SearchNewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_recommend, null);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final SearchAllBean.DataBeanX.NewsBean news= (SearchAllBean.DataBeanX.NewsBean) items.get(position);
        holder.titleView.setText(cn.dorvebex.android.common.util.StringUtils.highlightKeyword(news.getTitle(),keyword,context));
        // Loads the thumbnail into the cover view, or shows the banner drawable if loading fails.
        // This also replaces any image left over in a recycled holder.
        Glide.with(context).load(news.getThumb()).error(MipmapIds.banner).into(holder.coverImage);
        holder.timeView.setText(news.getInputtime());
        // Appends a fixed suffix to the browse count, so a count of 120 is displayed as 120
        // followed by that suffix.
        holder.browseCountView.setText(news.getBrowser_count()+"阅读");
        holder.typeView.setText(news.getType());
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from this bind together with the bean.
                clickListener.onItemClick(news,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView coverImage;
        TextView browseCountView;
        TextView timeView;
        TextView typeView;
        LinearLayout containerLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            coverImage = itemView.findViewById(ResourceIds.image);
            browseCountView = itemView.findViewById(ResourceIds.tv_browse_count);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            containerLayout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public void setItems(List items,String keyword) {
        this.items = items;
        this.keyword=keyword;
        notifyDataSetChanged();
    }
    /**
     * Click handlers read this field when the tap happens, not when the row is bound, so a
     * listener set after binding still receives later taps.
     */
    private NewsClickListener clickListener;

    public void setClickListener(NewsClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public interface NewsClickListener{
        void onItemClick(SearchAllBean.DataBeanX.NewsBean news,int position);
    }
}
