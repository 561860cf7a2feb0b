/*
 * Lists stored drug-comparison history entries, each a "-"-separated string. A row label joins the
 * second and fourth parts with "--", so "a-b-c-d" reads "b--d". Tapping the label or the delete
 * icon passes the raw entry string and its position to the matching listener, then logs the click
 * for analytics. The caller owns the list: the adapter keeps the reference it is given.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.res.LayoutIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DrugContrastHistoryAdapter extends RecyclerView.Adapter<DrugContrastHistoryAdapter.ViewHolder> {

    private List list;
    private Context context;
    private LayoutInflater inflater;
    private OnItemSelectListener selectListener;
    private OnItemDeleteListener deleteListener;

    public DrugContrastHistoryAdapter(Context context,List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }


    public interface OnItemSelectListener {
        void onItemSelect(String selectItem, int position);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(String deleteItem, int position);
    }

    @Override
    public DrugContrastHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.item_drug_interaction_history,null);
        return new DrugContrastHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String selectItem = (String) list.get(position);
        // Each entry needs at least four "-" separated parts. The label is set from parts 2 and 4
        // whenever there are at least four.
        String[] parts = selectItem.split("-");
        String first = parts[0];
        String second = parts[1];
        String third = parts[2];
        String fourth = parts[3];
        if(parts.length >= 4){
            holder.nameView.setText(second + "--" + fourth);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifySelected(selectItem,position,view);
            }
        });

        //删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyDeleted(selectItem,position,view);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * No null check: a select listener must be set before any label is tapped.
     */
    private void notifySelected(String selectItem, int position,View view) {
        selectListener.onItemSelect(selectItem, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Likewise needs a delete listener set before any delete icon is tapped.
     */
    private void notifyDeleted(String deleteItem, int position,View view) {
        deleteListener.onItemDelete(deleteItem, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView deleteView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.text_names);
            deleteView = itemView.findViewById(ResourceIds.search_item_delete_img);
        }
    }

    /**
     * Empties the same list object the adapter holds, so a caller keeping that reference sees it
     * cleared too.
     */
    public void clearItems(){
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without any notify call, so rows only change once the caller notifies the
     * adapter.
     */
    public void setItems(List dataLst){
        this.list = dataLst;
    }
}
