/*
 * Lists system notices as rows that show only a time and a content string. setData replaces the
 * list and rebinds every row. Rows have no click handling.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder> {

    private SystemMessageListener listener;

    /**
     * Raw list whose elements are cast to SystemMessageBean.DataBean in onBindViewHolder; it
     * starts empty, so the count is 0 before setData.
     */
    private List data = new ArrayList();

    private Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_system_message, null);
        SystemMessageAdapter.SystemMessageViewHolder holder = new SystemMessageViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        final SystemMessageBean.DataBean bean = (SystemMessageBean.DataBean) data.get(position);
        holder.time.setText(bean.getTime());
        holder.content.setText(bean.getContent());
    }

    /**
     * Keeps the caller's list reference and refreshes all rows at once.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(SystemMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the two text views once per inflated row.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        TextView time, content;

        public SystemMessageViewHolder(View view) {
            super(view);

            time = view.findViewById(ResourceIds.tv_time);
            content = view.findViewById(ResourceIds.tv_content);

        }
    }

    public interface SystemMessageListener {

    }
}
