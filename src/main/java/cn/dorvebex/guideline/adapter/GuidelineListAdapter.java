/*
 * Shows guideline list entries as RecyclerView rows with a title, an author, a fixed price label
 * and a type label chosen from sub_type. The host supplies the entries through setDataList, which
 * redraws every row. It also registers a ListItemSelectListener, which a row click calls with that
 * row's bean. Elements are cast to GuidelineListBean.DataListBean when bound, so the list must
 * hold only that type.
 */
package cn.dorvebex.guideline.adapter;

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

import cn.dorvebex.guideline.bean.GuidelineListBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuidelineListAdapter extends RecyclerView.Adapter<GuidelineListAdapter.ListViewHolder> {

    private Context context;

    /**
     * Starting with an empty list keeps getItemCount at 0 until setDataList is called.
     */
    private List dataList = new ArrayList<>();

    private ListItemSelectListener listener;

    public GuidelineListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GuidelineListAdapter.ListViewHolder holder, final int position) {
        final GuidelineListBean.DataListBean item = (GuidelineListBean.DataListBean) dataList.get(position);
        holder.titleText.setText(item.getTitle());
        holder.authorText.setText(item.getAuthor());
        // The price label is the same fixed text 免费 ("free") for every row; no field of the bean
        // is read for it.
        holder.priceText.setText("免费");
        // A sub_type outside 1 to 3 matches no case and leaves the type text empty.
        holder.typeText.setText("");
        // Each sub_type from 1 to 3 maps to its own label; for example, 2 gives 解读. Clearing the
        // text first matters because a recycled holder would otherwise keep the previous row's
        // label.
        switch (item.getSub_type()){
            case 1://指南
                holder.typeText.setText("指南");
                break;
            case 2://解读
                holder.typeText.setText("解读");
                break;
            case 3://翻译
                holder.typeText.setText("翻译");
                break;
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setListener must run before any
                // row can be clicked.
                listener.onListItemSelected(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_guide_line_list,null);
        return new ListViewHolder(view);
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        // Keeps the caller's list by reference and redraws every row; a null list would make
        // getItemCount throw.
        notifyDataSetChanged();
    }

    public void setListener(ListItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView titleText;
        TextView authorText;
        TextView priceText;
        TextView typeText;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.tv_title);
            authorText = itemView.findViewById(ResourceIds.tv_author);
            priceText = itemView.findViewById(ResourceIds.tv_price);
            typeText = itemView.findViewById(ResourceIds.tv_type);
            layout = itemView.findViewById(ResourceIds.layout);
        }

    }

    public interface ListItemSelectListener {
        void onListItemSelected(GuidelineListBean.DataListBean bean);
    }
}
