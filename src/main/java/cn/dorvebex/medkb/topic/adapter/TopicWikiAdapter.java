/*
 * Renders a vertical menu of wiki entries. The entry whose id equals selectedId is drawn as
 * selected, and all others plainly. setData loads entries and the selected id together, and
 * setSelectedId moves the highlight; both rebind every row. Taps are only passed to the registered
 * listener, and the adapter never changes the selection itself, so the caller moves the highlight
 * through setSelectedId.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicWikiAdapter extends RecyclerView.Adapter<TopicWikiAdapter.WikiViewHolder> {
    private Context context;
    private List<KnowledgeWikeBean.DataBean> items = new ArrayList<>();
    private OnWikiItemClickListener listener;
    /**
     * Id of the highlighted entry, compared with each entry's getId. It is 0 until setData or
     * setSelectedId runs, and if no entry has this id, no row is highlighted.
     */
    private int selectedId;

    public TopicWikiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public WikiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_topic_wiki, null);
        WikiViewHolder vh = new WikiViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(WikiViewHolder holder, int position) {
        final KnowledgeWikeBean.DataBean item = items.get(position);

        holder.titleView.setText(item.getName());

        // Both branches set the same four properties (background, indicator, text color, typeface)
        // because holders are recycled. For example, with selectedId 7 only the entry with id 7
        // gets a white background, a visible indicator and bold text.
        if (selectedId == item.getId()) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(ColorResIds.white));
            holder.leftIndicatorView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.color6DD));
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(ColorResIds.colorF6F7));
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            holder.leftIndicatorView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.color222));
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound position and entry. The highlight moves only if the caller
                // then calls setSelectedId.
                listener.onWikiItemClick(position, item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new one
     * in one pass.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }

    class WikiViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout itemLayout;
        View leftIndicatorView;

        public WikiViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            leftIndicatorView = itemView.findViewById(ResourceIds.view_left);
            itemLayout = itemView.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Sets entries and selection in one call, so the first bind already shows the right highlight.
     */
    public void setData(List<KnowledgeWikeBean.DataBean> items, int selectedId) {
        this.items = items;
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }

    public void setListener(OnWikiItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnWikiItemClickListener {
        void onWikiItemClick(int position, KnowledgeWikeBean.DataBean item);
    }

}
