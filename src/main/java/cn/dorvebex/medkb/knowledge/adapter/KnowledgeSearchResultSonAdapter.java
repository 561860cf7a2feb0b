/*
 * Displays up to the first three IntroBean entries of a search result as clickable title rows in a
 * RecyclerView. A caller supplies the list through setItems, which replaces the backing list and
 * redraws. Each row's title shows the entry's content. A tap passes that entry to the registered
 * SonItemClickListener, then reports the click to the SensorsData auto-track helper.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeSearchResultBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchResultSonAdapter extends RecyclerView.Adapter<KnowledgeSearchResultSonAdapter.SonViewHolder> {

    private Context context;
    /**
     * Raw list: onBindViewHolder casts each element to IntroBean, so any other element type fails
     * with ClassCastException when its row is bound.
     */
    private List items = new ArrayList();
    private SonItemClickListener listener;

    public interface SonItemClickListener {
        void onItemClick(KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean intro);
    }

    public KnowledgeSearchResultSonAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(SonItemClickListener listener) {
        this.listener = listener;
    }

    // Shows at most three entries
    @Override
    public int getItemCount() {
        // With five items in the list this returns 3, so binding only reads indices 0 to 2. With
        // two items it returns 2, and with an empty list it returns 0.
        if (items.size() > 3)
            return 3;
        else
            return items.size();
    }

    @Override
    public SonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_entry, null);
        return new SonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SonViewHolder holder, int position) {
        KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean intro = (KnowledgeSearchResultBean.DataBeanX.ListBean.DataBean.IntroBean) items.get(position);
        holder.titleView.setText(intro.getContent());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(intro);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    class SonViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public SonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }
}
