/*
 * Lists news articles (AllNewsBean.DataBean) in a RecyclerView. onBindViewHolder fills each row
 * with the title, a thumbnail loaded through Glide, the creation date, a read count and the
 * article type. setItems swaps in a new list and redraws every row. A tap on the row layout goes
 * to the OnNewsClickListener with that article, then to the analytics click tracker.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.AllNewsBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部资讯列表适配器
 */
public class AllNewsAndCaseAdapter extends RecyclerView.Adapter<AllNewsAndCaseAdapter.NewsViewHolder> {

    private Context context;
    private OnNewsClickListener listener;
    /**
     * Raw list of AllNewsBean.DataBean, empty until setItems is called.
     */
    private List items = new ArrayList();

    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView browseCountView;
        TextView timeView;
        TextView typeView;
        RoundedImageView thumbImage;
        LinearLayout layout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            thumbImage = itemView.findViewById(ResourceIds.image);
            browseCountView = itemView.findViewById(ResourceIds.tv_browse_count);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public AllNewsAndCaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_recommend, null);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        AllNewsBean.DataBean item = (AllNewsBean.DataBean) items.get(position);

        holder.titleView.setText(item.getTitle());
        // If the thumbnail cannot be loaded, Glide shows the banner mipmap in its place.
        Glide.with(context).load(item.getThumb()).error(MipmapIds.banner).into(holder.thumbImage);
        holder.timeView.setText(item.getDate_create());
        // String concatenation appends the label directly, e.g. a hit count of 120 shows as
        // "120阅读".
        holder.browseCountView.setText(item.getHits_count() + "阅读");
        holder.typeView.setText(item.getArticle_type());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before rows are tapped.
                // The tracker call runs only after the listener returns.
                listener.onNewsClick(item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list, not a copy, and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(AllNewsBean.DataBean item);
    }

}
