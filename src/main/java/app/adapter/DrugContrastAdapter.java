/*
 * Backs a drug list whose rows show a name and an optional manufacturer line, plus an optional
 * trailing "load next" footer row. getCount, getItemId and getItem cooperate around the footer:
 * with showFooter on, the last position maps to id -2, which getItem treats as out of range and
 * turns into null, and getView inflates the footer layout for it instead of a drug row. Each drug
 * row shows either the add or the delete icon, chosen from the constructor flag, and either icon
 * reports its bean through OnItemDeleteListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.drug.model.DrugSearchBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DrugContrastAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds DrugSearchBean entries; getView casts every non-footer item to that type.
     */
    private List list;
    private OnItemDeleteListener listener;
    private LayoutInflater inflater;
    private boolean showFooter;
    private boolean showAddButton = true;

    public DrugContrastAdapter(Context context, List list, boolean showAddButton, OnItemDeleteListener listener) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.showAddButton = showAddButton;
        this.listener = listener;
    }

    /**
     * Only swaps the reference and does not notify observers, so the list redraws after
     * notifyDataSetChanged.
     */
    public void setList(List list) {
        this.list = list;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows even with the footer on; otherwise the footer adds one,
        // e.g. 5 beans with showFooter give 6 positions and position 5 is the footer.
        if (list != null) {
            int count = list.size();
            if (showFooter) {
                count++;
            }
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Routes through getItemId so the footer position becomes -2, fails the range check and
        // yields null instead of reading past the list.
        int index = (int) getItemId(position);
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (showFooter && position == getCount() - 1) {
            // footer
            return -2L;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 加载下一页
        if (showFooter && position == getCount() - 1) {
            // The footer is inflated fresh each time and never tagged, so if it is later recycled
            // for a drug row the missing holder forces a new inflation below.
            convertView = inflater.inflate(LayoutIds.list_footer, null);
            TextView tv = convertView.findViewById(ResourceIds.tv_load_more);
            tv.setText(StringResources.load_next);
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view with no holder in its tag, such as a footer, is handled as if no view
        // were given.
        if (holder == null) {
            convertView = inflater.inflate(LayoutIds.drug_contrast_list_item, null);
            holder = new ViewHolder();
            holder.setNameText(convertView.findViewById(ResourceIds.name));
            holder.setCorporationText(convertView.findViewById(ResourceIds.corporation));
            convertView.setTag(holder);
            //加号按钮
            if (showAddButton) {
                holder.setActionView(convertView.findViewById(ResourceIds.add));
                convertView.findViewById(ResourceIds.del).setVisibility(View.GONE);
            } else {
                holder.setActionView(convertView.findViewById(ResourceIds.del));
                convertView.findViewById(ResourceIds.add).setVisibility(View.GONE);
            }
            // Whichever icon was chosen as the action is forced visible, while the other one was
            // hidden just above.
            holder.getActionView().setVisibility(View.VISIBLE);
        }
        final DrugSearchBean bean = (DrugSearchBean) getItem(position);
        holder.getNameText().setText(bean.getName());
        // A new listener is attached on every bind so a recycled row reports the bean it now
        // shows; both the add and the delete icon call onDelete.
        holder.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // An empty corporation clears and hides the manufacturer line, so a recycled row never
        // keeps an earlier drug's text.
        holder.getCorporationText().setText(StringUtils.isNotEmpty(bean.corporation) ? bean.corporation : "");
        holder.getCorporationText().setVisibility(StringUtils.isNotEmpty(bean.corporation) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Receives the bean of the row whose action icon was tapped, whether that icon is add or
     * delete.
     */
    public interface OnItemDeleteListener {
        void onDelete(DrugSearchBean bean);
    }

    /**
     * Caches a drug row's views in the row's tag so rebinding skips findViewById.
     */
    static class ViewHolder {
        private TextView nameText;
        private TextView corporationText;
        private ImageView actionIcon;

        private TextView getNameText() {
            return nameText;
        }

        private TextView getCorporationText() {
            return corporationText;
        }

        private void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        private void setCorporationText(TextView corporationText) {
            this.corporationText = corporationText;
        }

        public ImageView getActionView() {
            return actionIcon;
        }

        public void setActionView(ImageView actionView) {
            this.actionIcon = actionView;
        }
    }
}
