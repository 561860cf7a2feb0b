/*
 * Lists herb formulae by name; tapping a row opens HerbCrudeDrugDetailActivity with the formula's
 * name, its detail id and the tree code given to the constructor. setItems replaces the backing
 * list and redraws all rows. The list starts empty, so no rows show until setItems is called.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.activity.HerbCrudeDrugDetailActivity;
import cn.dorvebex.drug.model.HerbFormulaeBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HerbFormulaeListAdapter extends RecyclerView.Adapter<HerbFormulaeListAdapter.HerbFormulaeViewHolder> {

    /**
     * Elements are cast to HerbFormulaeBean both when bound and when clicked.
     */
    private List items = new ArrayList();
    private LayoutInflater mInflater;
    private String treeCode;

    public void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    public HerbFormulaeListAdapter(Context context, String treeCode){
        this.mInflater = LayoutInflater.from(context);
        this.treeCode = treeCode;
    }

    @Override
    public HerbFormulaeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(LayoutIds.s_drug_cat_group_item, parent, false);
        return new HerbFormulaeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HerbFormulaeViewHolder holder, final int position) {
        HerbFormulaeBean bean = (HerbFormulaeBean)items.get(position);
        holder.nameView.setText(bean.getFormuleaName());
        holder.rootView.setOnClickListener(v -> {
            // The bean is looked up again at click time, so the activity gets whatever item sits
            // at the bound position in the current list.
            HerbFormulaeBean clickedBean = (HerbFormulaeBean)items.get(position);
            Intent intent = new Intent(v.getContext(), HerbCrudeDrugDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", clickedBean.getFormuleaName());
            // Extra keys must match those the detail activity reads; "detealId" is used exactly as
            // written.
            bundle.putString("detealId", clickedBean.getDetailId());
            bundle.putString("treeCode", treeCode);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HerbFormulaeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View newTag;
        View rootView;

        private HerbFormulaeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(ResourceIds.s_drug_list_item_name);
            this.newTag = itemView.findViewById(ResourceIds.image_new);
            // The new-item marker is hidden once per holder, and no binding step shows it again.
            newTag.setVisibility(View.GONE);
        }
    }
}
