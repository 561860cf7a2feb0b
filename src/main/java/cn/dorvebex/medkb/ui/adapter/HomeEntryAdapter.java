/*
 * Binds intro entries to clickable text rows and forwards a tapped entry to EntryClickListener.
 * setItems swaps the list and rebinds all rows, while getItemCount caps the display at three rows.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.ui.bean.HomeEntryBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeEntryAdapter extends RecyclerView.Adapter<HomeEntryAdapter.EntryViewHolder> {
    private Context context;
    /**
     * Empty until setItems runs, so nothing is displayed before data arrives.
     */
    private List<HomeEntryBean.DataBeanX.DataBean.IntroBean> items = new ArrayList<>();
    private EntryClickListener listener;

    public HomeEntryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HomeEntryBean.DataBeanX.DataBean.IntroBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(EntryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_entry, null);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        // item is captured at bind time, so the click handler passes the exact bean this row
        // displays.
        HomeEntryBean.DataBeanX.DataBean.IntroBean item = items.get(position);
        holder.textView.setText(item.getContent());
        // The text view itself is the click target. Each bind replaces the handler left on a
        // reused holder, and the click is then reported to Sensors analytics.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEntryClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // At most three entries are shown. A list of five yields 3, so items 3 and 4 are never
        // bound; two entries yield 2.
        if (items.size() > 3) {
            return 3;
        } else {
            return items.size();
        }
    }

    class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.tv_title);
        }
    }

    public interface EntryClickListener {
        void onEntryClick(HomeEntryBean.DataBeanX.DataBean.IntroBean item);
    }
}
