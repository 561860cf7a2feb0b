/*
 * Shows complaint options as a list of titles, styling each by its isSelect flag. The adapter
 * never changes selection itself: a tap only reports the position and bean to the listener, which
 * must update the beans and call setItems to redraw.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.ComplaintChooseBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ComplaintChooseAdapter extends RecyclerView.Adapter<ComplaintChooseAdapter.ComplaintViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<ComplaintChooseBean> items = new ArrayList<>();

    private Context context;

    private ComplaintChooseListener listener;

    public ComplaintChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {

        final ComplaintChooseBean item = items.get(position);

        holder.titleView.setText(item.getTitle());

        // Both branches set background and text colour, so a recycled holder never keeps the
        // previous item's look.
        if (item.isSelect()){
            holder.titleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_16dp));
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.white));
        }else {
            holder.titleView.setBackground(context.getResources().getDrawable(DrawableIds.bg_ddd_16dp));
            holder.titleView.setTextColor(context.getResources().getColor(ColorResIds.color222));
        }

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener must be set before the first tap; position is the one captured when
                // this row was bound.
                listener.onChoose(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root layout parameters from the item XML are not
        // applied and RecyclerView supplies defaults.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_complaint_choose, null);
        return new ComplaintViewHolder(view);
    }

    public void setItems(List<ComplaintChooseBean> items) {
        // The caller's list is kept by reference and the whole list is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ComplaintChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ComplaintViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        public ComplaintViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }

    public interface ComplaintChooseListener{

        void onChoose(int position, ComplaintChooseBean item);
    }
}
