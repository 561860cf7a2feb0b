/*
 * Shows drug categories in a RecyclerView, rendering each name from HTML and coloring it by the
 * item's isHighlight flag. A row click reports the category to the listener, then marks only that
 * row highlighted and resets the list so every row rebinds with the new colors. Rows get a click
 * handler only if a listener was already set when they were bound.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.drug.model.DrugCategoryTree;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DrugCatListAdapter extends RecyclerView.Adapter<DrugCatListAdapter.CategoryViewHolder> {

    //自定义Item点击监听事件
    public interface OnCategoryClickListener {
        void onCategoryClick(DrugCategoryTree tree);
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty so getItemCount is 0 until setItems is called.
     */
    private List items = new ArrayList<>();
    private OnCategoryClickListener listener;

    public DrugCatListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.s_drug_cat_list_item, null);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        DrugCategoryTree category = (DrugCategoryTree) items.get(position);
        holder.nameView.setText(Html.fromHtml(category.dctDrugCategoryName));
        holder.nameView.setTextColor(category.isHighlight ? context.getResources().getColor(ColorResIds.color4B7) : context.getResources().getColor(ColorResIds.header_tab_text_color_s));

        // Rows bound before setListener get no click handler until they are bound again.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugCategoryTree category = (DrugCategoryTree) items.get(position);
                    listener.onCategoryClick(category);
                    //设置选择高亮
                    selectPosition(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * 高亮显示选中的条目
     */
    private void selectPosition(int position) {
        List dataLst = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            DrugCategoryTree bean = (DrugCategoryTree) items.get(i);
            if (i == position) {
                bean.isHighlight = true;
            } else {
                bean.isHighlight = false;
            }
            dataLst.add(bean);
        }
        setItems(dataLst);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private View arrowView;
        TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(ResourceIds.s_drug_list_item_name);
            arrowView = itemView.findViewById(ResourceIds.iv_arrow);
        }
    }
}
