/*
 * Shows group-name suggestions for a search, one per row. Each name goes to
 * StringUtils.highlightKeyword together with the stored keyword before it is displayed. setHints
 * replaces the list and the keyword together and rebinds all rows. A tap on a row reports its
 * position and entry to the single listener set through setListener.
 */
package cn.dorvebex.medkb.topic.adapter;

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
import cn.dorvebex.medkb.topic.bean.TopicSearchHintBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchHintAdapter extends RecyclerView.Adapter<TopicSearchHintAdapter.SearchHintViewHolder> {

    private Context context;
    private List<TopicSearchHintBean.DataBean> hints = new ArrayList<>();
    private OnHintClickListener listener;
    /**
     * Keyword passed to highlightKeyword for every row. It changes only together with the hints,
     * so rows are never bound against a keyword from another search.
     */
    private String keyword;

    public TopicSearchHintAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SearchHintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_topic_search_hint, null);
        SearchHintViewHolder vh = new SearchHintViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(SearchHintViewHolder holder, int position) {
        // hint is final so the click handler can capture it. The handler is replaced on each bind,
        // so a recycled holder reports its current entry.
        final TopicSearchHintBean.DataBean hint = hints.get(position);
        holder.nameView.setText(StringUtils.highlightKeyword(hint.getGroup_name(), keyword, context));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setListener has to run before the first tap.
                // The position is the one captured at bind time.
                listener.onHintClick(position, hint);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    class SearchHintViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout itemLayout;

        public SearchHintViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            itemLayout = itemView.findViewById(ResourceIds.layout);
        }
    }


    /**
     * Stores the given list reference and keyword, then rebinds every row.
     */
    public void setHints(List<TopicSearchHintBean.DataBean> hints, String keyword) {
        this.hints = hints;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    public void setListener(OnHintClickListener listener) {
        this.listener = listener;
    }

    public interface OnHintClickListener {
        void onHintClick(int position, TopicSearchHintBean.DataBean item);
    }
}
