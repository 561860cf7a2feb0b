/*
 * Shows saved or browsed entries grouped by date, where each row of this outer list holds a date
 * heading and a nested vertical list with its own CollectAllItemAdapter. The outer adapter keeps
 * the source, edit-mode and select-all flags and hands them to a fresh inner adapter every time a
 * row is bound. Any flag change therefore ends in notifyDataSetChanged, which rebuilds every inner
 * list from the shared beans.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.CollectAllBean;

import java.util.ArrayList;
import java.util.List;

public class CollectAllAdapter extends RecyclerView.Adapter<CollectAllAdapter.GroupViewHolder> {

    private Context context;
    /**
     * Holds CollectAllBean.DataBean groups; setData stores the caller's list reference and
     * getDataList returns that same reference.
     */
    private List dataList = new ArrayList();
    private String source;
    private boolean editMode;
    private boolean selectAll;

    public CollectAllAdapter(Context context) {
        this.context = context;
    }


    public List getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

        CollectAllBean.DataBean bean = (CollectAllBean.DataBean) dataList.get(position);
        List<CollectAllBean.DataBean.ListBean> listData = bean.getList();

        //设置时间
        holder.dateView.setText(bean.getTime());

        // 初始化子列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL); // 垂直滑动
        holder.listView.setLayoutManager(linearLayoutManager);
        // A new inner adapter is built on every bind, so the flags below are reapplied each time
        // rather than kept by a recycled row.
        CollectAllItemAdapter itemAdapter = new CollectAllItemAdapter(context);
        holder.listView.setAdapter(itemAdapter);
        itemAdapter.setData(listData, source);
        // A new inner adapter starts with edit mode off, so forwarding only the true case leaves
        // both states correct.
        if (editMode) {
            itemAdapter.setEditMode(editMode);
        }
        // Select-all sets the checked flag on the shared ListBean objects, so the checks remain
        // after later rebinds even once this flag is turned off.
        if (selectAll) {
            itemAdapter.selectAll();
        }

    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_collect_all, viewGroup, false);
        return new GroupViewHolder(view);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        RecyclerView listView;

        public GroupViewHolder(View view) {
            super(view);
            dateView = view.findViewById(ResourceIds.tv_date);
            listView = view.findViewById(ResourceIds.rv_list);
        }
    }

    public void setData(List listData, String source) {
        this.dataList = listData;
        this.source = source;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        notifyDataSetChanged();
    }
}
