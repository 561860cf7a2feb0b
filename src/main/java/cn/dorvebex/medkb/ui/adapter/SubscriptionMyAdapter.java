/*
 * Lists subscribed departments and, in edit mode, shows a delete icon on each row. Tapping that
 * icon reports the department and its position to MyDepartmentClickListener. setItems and
 * setEditable both trigger a full rebind, so toggling edit mode updates every visible row at once.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.ui.bean.SubInfoBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionMyAdapter extends RecyclerView.Adapter<SubscriptionMyAdapter.MySubscriptionViewHolder> {
    private Context context;
    private List<SubInfoBean.DataBean.MoreDepartmentBean> items = new ArrayList<>();
    private MyDepartmentClickListener listener;
    /**
     * False by default, so rows start without delete icons until setEditable(true) is called.
     */
    private boolean editable;

    public SubscriptionMyAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SubInfoBean.DataBean.MoreDepartmentBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setListener(MyDepartmentClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MySubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_subscription_my, null);
        return new MySubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MySubscriptionViewHolder holder, final int position) {
        final SubInfoBean.DataBean.MoreDepartmentBean department = items.get(position);
        holder.titleView.setText(department.getName());
        // Names longer than four characters drop to 12 sp and others use 14 sp, so a
        // five-character name gets 12 and a four-character one gets 14. Both branches set a size
        // so a reused holder never keeps the previous row's size.
        if (department.getName().length() > 4) {
            holder.titleView.setTextSize(12);
        } else {
            holder.titleView.setTextSize(14);
        }

        // The icon's visibility follows editable on every bind, which is how setEditable reaches
        // rows already on screen.
        if (editable) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // Only the delete icon is clickable. While it is GONE it receives no taps, so the callback
        // fires only in edit mode.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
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

    class MySubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView deleteIcon;

        public MySubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            // Looked up once per holder.
            deleteIcon = itemView.findViewById(ResourceIds.img_del);
        }
    }

    public interface MyDepartmentClickListener {
        void onDepartmentClick(int position, SubInfoBean.DataBean.MoreDepartmentBean bean);
    }
}
