/*
 * Shows up to four guide items for the combined search page, each with a keyword-highlighted
 * title, author and publish date. setData supplies the list and keyword, and row clicks go to the
 * listener from setListener with the bound position.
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

/**
 * 综合搜索指南适配器
 */
public class SearchAllGuideAdapter extends RecyclerView.Adapter<SearchAllGuideAdapter.GuideViewHolder> {
    private List items = new ArrayList<>();
    private Context context;
    private OnGuideClickListener listener;
    private String keyword;

    public SearchAllGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_search_guide, null);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, final int position) {
        // The raw list is cast per element, so elements of any other type throw
        // ClassCastException.
        final SearchAllBean.DataBeanX.GuideBean data = (SearchAllBean.DataBeanX.GuideBean) items.get(position);
        holder.titleText.setText(StringUtils.highlightKeyword(data.getTitle(),keyword,context));
        holder.authorText.setText(data.getAuthor());
        holder.timeText.setText(data.getPublish_date());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so setListener must be called before any
                // click. The position is the one captured when the row was bound.
                listener.onGuideClick(data, position);
                // 神策
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at 4, so items beyond the fourth are never bound.
        if (items.size() > 4) {
            return 4;
        }
        return items.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, authorText, timeText;
        LinearLayout layout;

        public GuideViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(ResourceIds.tv_title);
            authorText = itemView.findViewById(ResourceIds.tv_author);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Keeps the given list reference and keyword, then redraws every row.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuideClickListener {
        /**
         * 点击指南
         */
        void onGuideClick(SearchAllBean.DataBeanX.GuideBean data, int position);
    }
}
