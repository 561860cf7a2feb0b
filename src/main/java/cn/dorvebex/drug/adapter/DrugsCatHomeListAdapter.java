/*
 * Shows drug category names as a tappable list, coloring the entry whose tree code equals
 * selectedTreeCode in one color and all others in another. Taps are passed by position to an
 * optional OnItemClickListener and reported to the analytics click tracker.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.model.DrugsCategoryTree;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class DrugsCatHomeListAdapter extends RecyclerView.Adapter<DrugsCatHomeListAdapter.CatHomeViewHolder> {
    // 数据源
    private ArrayList categories;

    /**
     * Compared with TextUtils.equals, which treats two nulls as equal, so while this is null a
     * category with a null tree code gets the selected color.
     */
    private String selectedTreeCode;

    // 上下文对象
    private Context context;
    private OnItemClickListener itemClickListener;

    public DrugsCatHomeListAdapter(Context context, ArrayList categories){
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(final CatHomeViewHolder holder, final int position) {
        DrugsCategoryTree cat = (DrugsCategoryTree) categories.get(position);
        holder.nameView.setText(cat.categoryName);
        if (TextUtils.equals(cat.treeCode, selectedTreeCode)){
            holder.nameView.setTextColor(ContextCompat.getColor(context,ColorResIds.argue_option_a_text_color));
        }else {
            holder.nameView.setTextColor(ContextCompat.getColor(context,ColorResIds.header_tab_text_color_s));
        }
        // The position is captured at bind time, so if the list changes without a rebind the
        // listener receives the old index.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing beyond being tracked.
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CatHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext()).inflate(LayoutIds.drugs_cat_list_item,parent,false);
        return new CatHomeViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class CatHomeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public CatHomeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.tv_item);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Swaps the list without notifying observers, so rows refresh only when the caller calls a
     * notify method.
     */
    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }
}
