/*
 * Lists additional departments by name and reports a tapped department, with its bound position,
 * to MoreDepartmentClickListener. setItems replaces the list reference and rebinds every row.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.ui.bean.SubInfoBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionMoreAdapter extends RecyclerView.Adapter<SubscriptionMoreAdapter.MoreSubscriptionViewHolder> {
    private Context context;
    /**
     * Starts empty, so the list shows nothing until setItems runs.
     */
    private List<SubInfoBean.DataBean.MoreDepartmentBean> items = new ArrayList<>();
    private MoreDepartmentClickListener listener;

    public SubscriptionMoreAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SubInfoBean.DataBean.MoreDepartmentBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The listener is called directly from each row's click handler, so it should be set before
     * rows can be tapped.
     */
    public void setListener(MoreDepartmentClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MoreSubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves every row; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_subscription_more, null);
        return new MoreSubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreSubscriptionViewHolder holder, final int position) {
        // department and position are captured at bind time, so the callback receives the bean
        // this row was showing when it was last bound.
        final SubInfoBean.DataBean.MoreDepartmentBean department = items.get(position);
        holder.titleView.setText(department.getName());
        // The whole item layout is clickable. The callback takes the position first, then the
        // bean, and the click is reported to Sensors analytics afterwards.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDepartmentClick(position, department);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MoreSubscriptionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        TextView titleView;

        public MoreSubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are located once per holder and reused on later binds.
            layoutItem = itemView.findViewById(ResourceIds.layout_item);
            titleView = itemView.findViewById(ResourceIds.tv_title);
        }
    }

    public interface MoreDepartmentClickListener {
        void onDepartmentClick(int position, SubInfoBean.DataBean.MoreDepartmentBean bean);
    }
}
