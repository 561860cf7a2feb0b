/*
 * Shows selectable options as RecyclerView rows built from the department row layout, each with a
 * name and a check icon that appears when the item's select flag is set. setDataList swaps in a
 * list of GuidelineListOtherData and redraws every row. A click hands both the item and its bound
 * position to the OtherSelectListener. Changing the select flags and pushing the list again is
 * left to the caller.
 */
package cn.dorvebex.guideline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.guideline.model.GuidelineListOtherData;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuidelineOtherAdapter extends RecyclerView.Adapter<GuidelineOtherAdapter.OtherViewHolder> {

    private Context context;

    private List dataList = new ArrayList<>();

    private OtherSelectListener listener;

    public GuidelineOtherAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GuidelineOtherAdapter.OtherViewHolder holder, final int position) {
        // The cast means the list given to setDataList must hold only GuidelineListOtherData
        // elements.
        final GuidelineListOtherData item = (GuidelineListOtherData) dataList.get(position);
        // 选中项高亮并显示勾选图标
        if (item.isSelect()){
            // Both branches reset the color and the icon, so a recycled holder never keeps the
            // highlight of a row it showed earlier.
            holder.nameText.setTextColor(context.getResources().getColor(ColorResIds.color53C));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(ColorResIds.color222));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time along with the item; the listener must
                // be set before any click, as it is called without a null check.
                listener.onOtherSelected(item,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public OtherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the department row layout, so that layout must provide the tv_name, layout and
        // img_sel ids looked up by OtherViewHolder.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_guide_line_departments,null);
        return new OtherViewHolder(view);
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(OtherSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView nameText;
        ImageView selectedIcon;

        public OtherViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            layout = itemView.findViewById(ResourceIds.layout);
            selectedIcon = itemView.findViewById(ResourceIds.img_sel);
        }

    }

    public interface OtherSelectListener {
        void onOtherSelected(GuidelineListOtherData otherBean, int position);
    }

}
