/*
 * Shows old-format editorial team groups. Each row can show a tag above a nested vertical list.
 * onBindViewHolder passes the group's ListBeanX entries to a new EditorialTeamSonOldAdapter in the
 * row's inner RecyclerView. setItems replaces the group list and redraws every row.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版编辑团队适配器
 */
public class EditorialTeamOldAdapter extends RecyclerView.Adapter<EditorialTeamOldAdapter.OldTeamViewHolder>
{

    private List items = new ArrayList();
    private Context context;

    class OldTeamViewHolder extends RecyclerView.ViewHolder
    {
        TextView yearView;
        RecyclerView list;

        public OldTeamViewHolder(View itemView) {
            super(itemView);

            yearView = itemView.findViewById(ResourceIds.tv_year);
            list = itemView.findViewById(ResourceIds.rv_list);
        }
    }

    public EditorialTeamOldAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public OldTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_editorial_team_old,null);
        return new OldTeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OldTeamViewHolder holder, int position) {

        EditorialTeamOldBean.DataBean bean = (EditorialTeamOldBean.DataBean) items.get(position);

        List<EditorialTeamOldBean.DataBean.ListBeanX> list = bean.getList();

        //是否展示标签
        holder.yearView.setVisibility(View.GONE);
        // The tag view is hidden first and shown with the group's tag only when isIs_show_tag is
        // true. This way a recycled row that showed a tag does not carry it over to a group
        // without one.
        if (bean.isIs_show_tag())
        {
            holder.yearView.setVisibility(View.VISIBLE);
            holder.yearView.setText(bean.getTag());
        }

        // A fresh layout manager and child adapter on each bind keep each row's inner list tied to
        // the group just bound.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.list.setLayoutManager(manager);

        EditorialTeamSonOldAdapter adapter = new EditorialTeamSonOldAdapter(context);
        holder.list.setAdapter(adapter);

        adapter.setItems(list);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items)
    {
        // Keeps the caller's list, not a copy, and rebinds all rows.
        this.items = items;
        notifyDataSetChanged();
    }

}
