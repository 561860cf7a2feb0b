package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.drug.model.DrugSearchBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a drug's manufacturer entries in a RecyclerView, with the HTML-rendered drug name over the
 * company name. Both texts take the highlight color when the item's isHighlight flag is set, each
 * with its own non-highlight color. Every row gets a click handler, but the listener is checked at
 * click time; only when one is set is the item reported and the highlight moved to that row. The
 * lock icon is hidden on every bind.
 */
public class DrugCorporationsAdapter extends RecyclerView.Adapter<DrugCorporationsAdapter.CorporationViewHolder> {
    //自定义Item点击监听事件
    public interface OnCorporationClickListener {
        void onCorporationClick(DrugSearchBean.ChildBean item);
    }

    private Context context;
    private LayoutInflater inflater;
    private OnCorporationClickListener listener;
    /**
     * Starts empty, so nothing shows until setItems is called.
     */
    private List items = new ArrayList<>();

    public DrugCorporationsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CorporationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.s_drug_cat_corps_item, null);
        CorporationViewHolder cvHolder = new CorporationViewHolder(view);
        return cvHolder;
    }

    @Override
    public void onBindViewHolder(CorporationViewHolder holder, final int position) {
        final DrugSearchBean.ChildBean item = (DrugSearchBean.ChildBean) items.get(position);
        holder.nameView.setText(Html.fromHtml(item.name));
        holder.corpView.setText(item.corporation);
        holder.nameView.setTextColor(item.isHighlight ? context.getResources().getColor(ColorResIds.color4B7) : context.getResources().getColor(ColorResIds.header_tab_text_color_s));
        holder.corpView.setTextColor(item.isHighlight ? context.getResources().getColor(ColorResIds.color4B7) : context.getResources().getColor(ColorResIds.feichanghui));
        // Hidden on every bind, so a recycled row never keeps a visible lock.
        holder.lockView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrugSearchBean.ChildBean item = (DrugSearchBean.ChildBean) items.get(position);
                // Unlike the category list, the click handler always exists; without a listener a
                // tap is only logged, and no row is highlighted.
                if (null != listener) {
                    listener.onCorporationClick(item);
                    //设置选择高亮
                    selectPosition(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnCorporationClickListener listener) {
        this.listener = listener;
    }

    static class CorporationViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView, corpView;
        ImageView lockView;

        public CorporationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(ResourceIds.s_drug_corp_item_name);
            corpView = itemView.findViewById(ResourceIds.s_drug_corp_item_corp);
            lockView = itemView.findViewById(ResourceIds.lock);
        }
    }

    /**
     * 高亮显示选中的条目
     */
    private void selectPosition(int position) {
        List dataLst = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            DrugSearchBean.ChildBean bean = (DrugSearchBean.ChildBean) items.get(i);
            if (i == position) {
                bean.isHighlight = true;
            } else {
                bean.isHighlight = false;
            }
            dataLst.add(bean);
        }
        setItems(dataLst);
    }
}
