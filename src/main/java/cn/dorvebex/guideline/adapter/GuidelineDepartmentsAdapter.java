/*
 * Shows a list of departments as RecyclerView rows, each with a name and a check icon,
 * highlighting the rows whose bean has its select flag set. The host hands in the list through
 * setDataList, which redraws every row, and registers a DepartmentSelectListener that a row click
 * calls with that row's bean. The adapter only reports the choice; changing the select flags and
 * pushing the list again is left to the caller.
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

import cn.dorvebex.guideline.bean.GuidelineDepartmentsBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuidelineDepartmentsAdapter extends RecyclerView.Adapter<GuidelineDepartmentsAdapter.DepartmentViewHolder> {

    private Context context;

    /**
     * Starts empty so getItemCount is 0 before any data arrives; each element is cast to
     * GuidelineDepartmentsBean.DataListBean when bound, so the list must hold only that type.
     */
    private List dataList = new ArrayList<>();

    private DepartmentSelectListener listener;

    public GuidelineDepartmentsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GuidelineDepartmentsAdapter.DepartmentViewHolder holder, final int position) {
        final GuidelineDepartmentsBean.DataListBean item = (GuidelineDepartmentsBean.DataListBean) dataList.get(position);
        // 选中的科室高亮并显示勾选图标
        if (item.isSelect()){
            // Both branches set the color and the icon visibility, because a recycled holder would
            // otherwise keep the look of the row it showed before.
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
                // The listener is called without a null check, so setListener must run before any
                // row can be clicked.
                listener.onDepartmentSelected(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_guide_line_departments,null);
        return new DepartmentViewHolder(view);
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        // Keeps the caller's list by reference and redraws all rows; a null list would make
        // getItemCount throw, so an empty list is the way to show nothing.
        notifyDataSetChanged();
    }

    public void setListener(DepartmentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView nameText;
        ImageView selectedIcon;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceIds.tv_name);
            layout = itemView.findViewById(ResourceIds.layout);
            selectedIcon = itemView.findViewById(ResourceIds.img_sel);
        }

    }

    public interface DepartmentSelectListener {
        void onDepartmentSelected(GuidelineDepartmentsBean.DataListBean departmentsBean);
    }

}
