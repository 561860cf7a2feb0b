/*
 * Lists drug category names, coloring the one whose tree code matches selectedTreeCode differently
 * from the rest. A tap goes through onItemClick, which passes the view and position to an optional
 * OnCategoryClickListener and then records the click with the analytics tracker.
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

public class DrugsNoticeCatListAdapter extends RecyclerView.Adapter<DrugsNoticeCatListAdapter.NoticeCatViewHolder> {
    // 数据源
    private ArrayList categories;

    /**
     * Compared with TextUtils.equals, so a null here matches a category whose tree code is also
     * null.
     */
    private String selectedTreeCode;

    // 上下文对象
    private Context context;

    public DrugsNoticeCatListAdapter(Context context, ArrayList categories){
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(final NoticeCatViewHolder holder, final int position) {
        // 赋值
        DrugsCategoryTree cat = (DrugsCategoryTree) categories.get(position);
        holder.nameView.setText(cat.categoryName);
        if (TextUtils.equals(cat.treeCode,selectedTreeCode)){
            holder.nameView.setTextColor(ContextCompat.getColor(context,ColorResIds.argue_option_a_text_color));
        }else {
            holder.nameView.setTextColor(ContextCompat.getColor(context,ColorResIds.header_tab_text_color_s));
        }
        holder.nameView.setOnClickListener(v -> {
            // Sends the tap through onItemClick so that listener dispatch and tracking happen in
            // one place; the position is the one captured at bind time.
            DrugsNoticeCatListAdapter.this.onItemClick(v, position);
        });
    }

    private void onItemClick(View v, int position) {
        // A missing listener only skips dispatch; the click is still tracked.
        if (onCategoryClickListener!=null){
            onCategoryClickListener.onCategoryClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public NoticeCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext()).inflate(LayoutIds.drugs_cat_list_item,parent,false);
        return new NoticeCatViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id stays tied to the same category only while the list
        // order is unchanged.
        return position;
    }

    static class NoticeCatViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public NoticeCatViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.tv_item);
        }
    }

    /**
     * Replaces the list without a notify call; the caller must trigger the refresh.
     */
    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View v, int position);
    }

    private OnCategoryClickListener onCategoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

}
