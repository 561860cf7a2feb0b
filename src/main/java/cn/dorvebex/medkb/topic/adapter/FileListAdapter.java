/*
 * Lists uploaded files by name, each with a close icon. A tap on the icon only reports the row's
 * position and bean to the listener; the adapter removes nothing itself, so the caller must drop
 * the entry and call setItems, whose full redraw also refreshes the positions.
 */
package cn.dorvebex.medkb.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.UploadBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<UploadBean.DataBean> items = new ArrayList<>();

    private FileListListener listener;

    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {

        final UploadBean.DataBean item = items.get(position);

        holder.nameView.setText(item.getFile_name());
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time; it stays correct because every change
                // goes through setItems and rebinds all rows.
                listener.onRemove(position, item);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the item root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_file, null);
        return new FileViewHolder(view);
    }

    public void setItems(List<UploadBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(FileListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FileViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;

        ImageView closeView;

        public FileViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ResourceIds.tv_name);
            closeView = itemView.findViewById(ResourceIds.img_close);
        }
    }

    public interface FileListListener{

        void onRemove(int position, UploadBean.DataBean item);
    }
}
