/*
 * Shows news search results in a RecyclerView, one row per news record, with at most three rows
 * however long the list is. setData swaps in the list and keyword and asks for a full redraw.
 * onBindViewHolder then casts each entry to a news record and fills the highlighted title,
 * thumbnail, time, read count and type. A tap on a row sends the record and its position to the
 * listener given through setListener, then passes the view to SensorsDataAutoTrackHelper click
 * tracking.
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

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索综合资讯列表适配器，最多显示3条
 */
public class SearchAllNewsAdapter extends RecyclerView.Adapter<SearchAllNewsAdapter.NewsViewHolder> {
    /**
     * Starts empty, so no rows show until setData is called; entries must be news records or the
     * cast in onBindViewHolder throws.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchAllNewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_home_recommend, null);
        NewsViewHolder holder = new NewsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.NewsBean searchNews = (SearchAllBean.DataBeanX.NewsBean) dataList.get(position);
        holder.titleView.setText(StringUtils.highlightKeyword(searchNews.getTitle(), keyword, context));
        // If the thumbnail fails to load, Glide shows the banner mipmap instead.
        Glide.with(context).load(searchNews.getThumb()).error(MipmapIds.banner).into(holder.imageView);
        holder.timeView.setText(searchNews.getInputtime());
        holder.browseCountView.setText(searchNews.getBrowser_count()+"阅读");
        holder.typeView.setText(searchNews.getType());
        // The position passed to the listener is the one this row was bound with.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(searchNews, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count: a list of 5 gives 3 rows, a list of 2 gives 2 rows, and an empty
        // list gives none.
        if (dataList.size()>3) {
            return 3;
        } else {
            return dataList.size();
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row so each title picks up
     * the new keyword.
     */
    public void setData(List dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView browseCountView;
        TextView timeView;
        TextView typeView;
        LinearLayout layoutView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            imageView = itemView.findViewById(ResourceIds.image);
            browseCountView = itemView.findViewById(ResourceIds.tv_browse_count);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            layoutView = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface NewsClickListener {
        void onItemClick(SearchAllBean.DataBeanX.NewsBean searchNews, int i);
    }

    public void setListener(NewsClickListener listener) {
        this.listener = listener;
    }

    private NewsClickListener listener;
}
