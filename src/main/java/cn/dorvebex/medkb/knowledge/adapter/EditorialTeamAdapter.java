/*
 * Shows editorial groups, each as a name above a nested vertical list of members. onBindViewHolder
 * reads an EditorialTeamBean.DataBean, sets its name, and hands its member list to a fresh
 * EditorialTeamSonAdapter inside the row's inner RecyclerView. setItems replaces the outer list
 * and redraws all groups.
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

import cn.dorvebex.medkb.knowledge.bean.EditorialTeamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑团队适配器
 */
public class EditorialTeamAdapter extends RecyclerView.Adapter<EditorialTeamAdapter.TeamViewHolder>
{

    private List items = new ArrayList();
    private Context context;

    class TeamViewHolder extends RecyclerView.ViewHolder
    {
        TextView editorView;
        RecyclerView list;

        public TeamViewHolder(View itemView) {
            super(itemView);

            editorView = itemView.findViewById(ResourceIds.tv_editor);
            list = itemView.findViewById(ResourceIds.rv_list);
        }
    }

    public EditorialTeamAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_editorial_team,null);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {

        EditorialTeamBean.DataBean bean = (EditorialTeamBean.DataBean) items.get(position);

        List<EditorialTeamBean.DataBean.ListBean> list = bean.getList();

        holder.editorView.setText(bean.getName());

        // A new layout manager and a new child adapter are made on every bind. This means a reused
        // row never keeps the previous group's members, at the cost of rebuilding the inner list
        // each time the row is bound.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.list.setLayoutManager(manager);

        EditorialTeamSonAdapter adapter = new EditorialTeamSonAdapter(context);
        holder.list.setAdapter(adapter);

        adapter.setItems(list);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list, not a copy, and notifyDataSetChanged rebinds every group row.
     */
    public void setItems(List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

}
