/*
 * Lists drug category names and colours the one whose tree code equals the code given to
 * setSelectedCode. getItem and getItemId return fixed placeholders, so callers read rows from
 * their own copy of the list. setItems and setSelectedCode only store values; the list redraws
 * after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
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

import cn.dorvebex.drug.model.DrugsCategoryTree;

import java.util.ArrayList;

public class DrugsCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    private String selectedCode;

    public DrugsCategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so item data must come from the caller's own list.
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
            // Inflating against parent without attaching lets the row take layout parameters from
            // the list view.
            convertView = inflater.inflate(LayoutIds.drugs_cat_list_item, parent, false);
            holder = new ViewHolder();
            holder.setNameText(convertView.findViewById(ResourceIds.tv_item));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DrugsCategoryTree tree = (DrugsCategoryTree) items.get(position);
        holder.getNameText().setText(tree.categoryName);
        // TextUtils.equals treats two nulls as equal, so a category with no code matches when no
        // code is selected. Both branches set a colour because a recycled row keeps whatever
        // colour it had.
        if (TextUtils.equals(tree.treeCode, selectedCode)) {
            holder.getNameText().setTextColor(ContextCompat.getColor(context, ColorResIds.argue_option_a_text_color));
        } else {
            holder.getNameText().setTextColor(ContextCompat.getColor(context, ColorResIds.header_tab_text_color_s));
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView nameText;

        private TextView getNameText() {
            return nameText;
        }

        private void setNameText(TextView nameText) {
            this.nameText = nameText;
        }
    }

}
