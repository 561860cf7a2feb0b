/*
 * Shows each editorial group as a row with its name and a nested vertical list of members, filled
 * by EditorialTeamGrandsonOldAdapter. Each bind builds a fresh layout manager and child adapter
 * for the row's RecyclerView and hands it the group's member list. A divider under each row is
 * hidden only for the last group. setItems replaces the group list and redraws every row.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 编委会分组列表适配器
 */
public class EditorialTeamSonOldAdapter extends RecyclerView.Adapter<EditorialTeamSonOldAdapter.EditorialTeamOldViewHolder> {

    /**
     * Raw list whose elements must be EditorialTeamOldBean.DataBean.ListBeanX, since
     * onBindViewHolder casts each one.
     */
    private List items = new ArrayList<>();
    private Context context;

    public EditorialTeamSonOldAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final EditorialTeamOldViewHolder holder, int position) {

        EditorialTeamOldBean.DataBean.ListBeanX parent = (EditorialTeamOldBean.DataBean.ListBeanX) items.get(position);
        List<EditorialTeamOldBean.DataBean.ListBeanX.ListBean> childList = parent.getList();
        // The divider is set back to VISIBLE first because holders are recycled; a holder that
        // last showed the final row would otherwise keep its divider hidden.
        holder.divider.setVisibility(View.VISIBLE);
        holder.editorView.setText(parent.getName());
        // A new manager and adapter on each bind means the nested list never shows members of a
        // group bound earlier.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.listView.setLayoutManager(layoutManager);
        EditorialTeamGrandsonOldAdapter adapter = new EditorialTeamGrandsonOldAdapter(context);
        holder.listView.setAdapter(adapter);
        adapter.setItems(childList);
        // Only the final position hides the divider. With three groups, position 2 matches size -
        // 1 = 2 and hides it, while positions 0 and 1 keep it.
        if (position == items.size() - 1){
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public EditorialTeamOldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(LayoutIds.item_editorial_team_son_old,null);
        EditorialTeamOldViewHolder viewHolder = new EditorialTeamOldViewHolder(view);
        return viewHolder;
    }

    public void setItems(List items) {

        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    class EditorialTeamOldViewHolder extends RecyclerView.ViewHolder {

        TextView editorView;
        RecyclerView listView;
        View divider;
        LinearLayout container;

        public EditorialTeamOldViewHolder(View itemView) {
            super(itemView);

            editorView = itemView.findViewById(ResourceIds.tv_editor);
            listView = itemView.findViewById(ResourceIds.rv_list);
            container = itemView.findViewById(ResourceIds.layout);
            divider = itemView.findViewById(ResourceIds.view_line);
        }
    }
}
