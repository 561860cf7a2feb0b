/*
 * Renders a list of departments as selectable title chips in a RecyclerView and reports taps to a
 * listener. setItems swaps in the list and redraws every row. onBindViewHolder reads each bean's
 * name and isSelect flag to pick between a white-on-filled style and a dark-on-light style. The
 * adapter never changes the selection itself: a tap only passes the bean to
 * SearchWikiItemClickListener. For the highlight to move, the caller must update isSelect on its
 * beans and call setItems again.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeDesignatedDepartmentBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchWikiAdapter extends RecyclerView.Adapter<KnowledgeSearchWikiAdapter.SearchWikiViewHolder> {

    private Context context;
    /**
     * Elements must be KnowledgeDesignatedDepartmentBean, since the bind step casts each one to
     * that type.
     */
    private List items = new ArrayList();
    private SearchWikiItemClickListener listener;

    public interface SearchWikiItemClickListener {
        void onItemClick(KnowledgeDesignatedDepartmentBean bean);
    }

    public KnowledgeSearchWikiAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(SearchWikiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SearchWikiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_subscription_more, null);
        return new SearchWikiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchWikiViewHolder holder, int position) {
        KnowledgeDesignatedDepartmentBean bean = (KnowledgeDesignatedDepartmentBean) items.get(position);
        holder.titleView.setText(bean.getName());
        // Both branches set the text color and the background, so a recycled holder never keeps
        // the style of the row it showed before.
        if (bean.isSelect()) {
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.white));
            holder.titleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_4dp));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.color222));
            holder.titleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_f6f6_4dp));
        }
        // The click is attached to the outer layout_item container rather than the title, so the
        // whole row responds to taps.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    class SearchWikiViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutItem;
        TextView titleView;

        public SearchWikiViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(ResourceIds.layout_item);
            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }
}
