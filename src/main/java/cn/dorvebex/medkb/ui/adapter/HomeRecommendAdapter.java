/*
 * Binds a mixed home feed in which each row is either a daily Q&A card or a regular recommendation
 * card, chosen by the item's type string. Both layouts live in one inflated row. Each bind hides
 * both and reveals the one matching the item, so recycled holders never show the other card.
 * Thumbnails load through Glide with a fallback image for each card. Taps on the row go to
 * RecommendClickListener with the bound position and are then reported to Sensors analytics.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.ui.bean.HomeListBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.RecommendViewHolder> {
    private Context context;
    private List<HomeListBean.DataBean> items = new ArrayList<>();
    private RecommendClickListener listener;

    public HomeRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HomeListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_recommend, null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, final int position) {
        final HomeListBean.DataBean item = items.get(position);
        // Both cards are hidden first because a reused holder may have shown the other one;
        // exactly one is made visible below.
        holder.answerLayout.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        // Only the exact type "daily_qa" selects the Q&A card; every other type, including unknown
        // ones, falls to the recommendation card.
        if (item.getType().equals("daily_qa")) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.titleDayView.setText(item.getTitle());
            // The Q&A card shows the participants value in its type slot rather than a type name.
            holder.typeDayView.setText(item.getParticipants());
            holder.timeDayView.setText(item.getTime());
            // If the thumbnail fails to load, img_answer is shown instead; the recommendation
            // branch uses banner as its fallback.
            Glide.with(context)
                    .load(item.getThumb())
                    .error(MipmapIds.img_answer)
                    .into(holder.dayImageView);
        } else {
            holder.recommendLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getTitle());
            Glide.with(context)
                    .load(item.getThumb())
                    .error(MipmapIds.banner)
                    .into(holder.imageView);
            holder.timeView.setText(item.getTime());
            // The view count is joined to a fixed suffix, so a count of 120 displays as "120"
            // followed by that suffix.
            holder.browseCountView.setText(item.getView_count() + "阅读");
            holder.typeView.setText(item.getType_name());
        }

        // The outer layout handles taps for either card type, passing the bean and position
        // captured at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecommendClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, browseCountView, typeView, timeView;
        ImageView imageView;
        LinearLayout layout;
        RelativeLayout recommendLayout, answerLayout;
        TextView titleDayView, typeDayView, timeDayView;
        RoundedImageView dayImageView;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views for both cards are looked up once here; each bind writes to only one card's
            // views.
            titleView = itemView.findViewById(ResourceIds.tv_title);
            imageView = itemView.findViewById(ResourceIds.image);
            browseCountView = itemView.findViewById(ResourceIds.tv_browse_count);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            layout = itemView.findViewById(ResourceIds.layout);
            recommendLayout = itemView.findViewById(ResourceIds.layout_recommend);
            answerLayout = itemView.findViewById(ResourceIds.layout_answer);
            titleDayView = itemView.findViewById(ResourceIds.tv_title_day);
            typeDayView = itemView.findViewById(ResourceIds.tv_type_day);
            timeDayView = itemView.findViewById(ResourceIds.tv_time_day);
            dayImageView = itemView.findViewById(ResourceIds.image_day);
        }
    }

    public interface RecommendClickListener {
        void onRecommendClick(HomeListBean.DataBean bean, int position);
    }
}
