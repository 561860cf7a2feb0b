/*
 * Binds drug instruction entries from a search result to list rows. Each row shows a title with
 * the search keyword highlighted, the company name and an optional tag. The caller hands over the
 * rows and the keyword together through setData, which redraws every row, and registers a click
 * listener with setListener. Each bind reads one entry by position, builds its title and wires a
 * click that reports the entry and its position to the listener and then to the click tracker.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.medkb.search.bean.SearchAllBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDrugSpecificationAdapter extends RecyclerView.Adapter<SearchDrugSpecificationAdapter.DrugViewHolder> {
    /**
     * Holds SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean entries; onBindViewHolder casts
     * each one to that type, so setData must pass only those.
     */
    private List items = new ArrayList();
    private Context context;
    private OnDrugClickListener listener;
    /**
     * Keyword highlighted in each title; it is set only together with the rows, through setData.
     */
    private String keyword;

    public SearchDrugSpecificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_search_drug_specification, null);

        DrugViewHolder holder = new DrugViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DrugViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean item = (SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean) items.get(position);

        // With a trademark name the title is the trademark, a dash and the generic name, so
        // trademark "A" and generic "B" give "A-B". With an empty or null trademark the generic
        // name stands alone. Either way the keyword is highlighted in the text shown.
        String trademarkName = item.getTrademarkName();
        if (!TextUtils.isEmpty(trademarkName)) {
            StringBuilder titleBuilder = new StringBuilder(trademarkName);
            titleBuilder.append("-");
            titleBuilder.append(item.getGenericName());
            trademarkName = titleBuilder.toString();
            holder.titleView.setText(StringUtils.highlightKeyword(trademarkName, keyword, context));
        }else {
            holder.titleView.setText(StringUtils.highlightKeyword(item.getGenericName(), keyword, context));
        }
        // Both branches set visibility because holders are reused. A row with tag value 1 shows
        // the tag, and any other value hides it so it does not carry over from an earlier row.
        if (item.getYuanYanTag() == 1) {
            holder.yuanyanView.setVisibility(View.VISIBLE);
        } else {
            holder.yuanyanView.setVisibility(View.GONE);
        }
        holder.companyView.setText(item.getCorporationName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first, then the view click is passed to the tracking
                // helper.
                listener.onItemClick(item, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Keeps the given list reference and keyword, then redraws all rows so the new keyword reaches
     * titles already on screen.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    public void setListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DrugViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView companyView;
        TextView yuanyanView;
        LinearLayout container;

        public DrugViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            companyView = itemView.findViewById(ResourceIds.tv_company);
            yuanyanView = itemView.findViewById(ResourceIds.tv_yuanyan);
            container = itemView.findViewById(ResourceIds.layout);
        }
    }
    public interface OnDrugClickListener {
        /**
         * Receives the clicked entry and the adapter position it was bound at.
         */
        void onItemClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean item, int position);
    }
}
