/*
 * Shows a list of date strings in centered rows and reports a tapped date to an
 * OnDateSelectedListener. setDates replaces the list and refreshes the view. Both setDates and
 * setDateSelectedListener must run before use, because the item count and click handling read
 * their fields without null checks.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SelectedDateAdapter extends RecyclerView.Adapter<SelectedDateAdapter.SelectedDateViewHolder> {

    private Context context;

    // 日期列表
    private List dates;

    public SelectedDateAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SelectedDateViewHolder holder, final int position) {
        holder.dateView.setText((CharSequence)dates.get(position));
        holder.itemLayout.setGravity(Gravity.CENTER);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the date at the bound position from the current list, and throws
                // NullPointerException if no listener was set.
                listener.onDateSelected((String)dates.get(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public SelectedDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( context).inflate(LayoutIds.selecter_data_pop,parent,false);
        return new SelectedDateViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay tied to the same date only while the order is
        // unchanged.
        return position;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class SelectedDateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public LinearLayout itemLayout;

        public SelectedDateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(ResourceIds.title_tv);
            itemLayout = itemView.findViewById(ResourceIds.ll_item);
        }
    }

    public void setDates(List dates){
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setDateSelectedListener(OnDateSelectedListener listener){
        this.listener = listener;
    }
    /**
     * 日期选择接口
     */
    public interface OnDateSelectedListener{
        void onDateSelected(String date);
    }
    private OnDateSelectedListener listener;
}
