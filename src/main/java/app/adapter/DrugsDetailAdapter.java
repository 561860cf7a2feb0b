/*
 * Lists drug detail rows, each with a display name and a manufacturer, and colours the row whose
 * detailId equals the id given to setSelectedId. Rows are recycled through a ViewHolder in the
 * view's tag, and items holds DrugsDetail objects read by position, while getItem and getItemId
 * return fixed placeholders. setItems and setSelectedId only store values, so the list redraws
 * after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.model.DrugsDetail;

import java.util.ArrayList;

public class DrugsDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    private String selectedId;

    public DrugsDetailAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so a click handler must read the DrugsDetail from its own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses parent only for layout parameters; the row is not attached to it here.
            convertView = inflater.inflate(LayoutIds.drugs_cat_last_list_item, parent, false);
            holder = new ViewHolder();
            holder.setGenericNameText(convertView.findViewById(ResourceIds.tv_generic_name));
            holder.setCorporationText(convertView.findViewById(ResourceIds.tv_corporation_name));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DrugsDetail detail = (DrugsDetail) items.get(position);
        // trademarkFormat is preferred, with genericName as the fallback. If both are empty, the
        // text is cleared.
        if (!TextUtils.isEmpty(detail.trademarkFormat)) {
            holder.getGenericNameText().setText(detail.trademarkFormat);
        } else {
            holder.getGenericNameText().setText(detail.genericName);
        }
        // A null corporationName clears the manufacturer text.
        holder.getCorporationText().setText(detail.corporationName);
        // A null detailId matches a null selectedId. The selected row takes main_corlor for both
        // texts; other rows get fixed dark name text and grey manufacturer text. Every branch sets
        // both colours so a recycled row drops an earlier highlight.
        if (TextUtils.equals(detail.detailId, selectedId)) {
            holder.getGenericNameText().setTextColor(
                    ContextCompat.getColor(context, ColorResIds.main_corlor));
            holder.getCorporationText().setTextColor(
                    ContextCompat.getColor(context, ColorResIds.main_corlor));
        } else {
            holder.getGenericNameText().setTextColor(Color.parseColor("#FF111111"));
            holder.getCorporationText().setTextColor(Color.parseColor("#FF6a6a6a"));
        }
        return convertView;
    }

    /**
     * Caches the name and manufacturer text views of a row.
     */
    static class ViewHolder {
        private TextView genericNameText;
        private TextView corporationText;

        private TextView getGenericNameText() {
            return genericNameText;
        }

        private void setGenericNameText(TextView genericNameText) {
            this.genericNameText = genericNameText;
        }

        private TextView getCorporationText() {
            return corporationText;
        }

        private void setCorporationText(TextView corporationText) {
            this.corporationText = corporationText;
        }

    }
}
