/*
 * Shows up to three drug instruction items for the combined search page, each with its generic
 * name highlighted by the search keyword and its company name. setData supplies the list and
 * keyword, and row clicks go to the listener set through setListener along with the bound
 * position.
 */
package cn.dorvebex.medkb.search.adapter;

import android.content.Context;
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

/**
 * 综合搜索药品说明书适配器
 */
public class SearchAllDrugAdapter extends RecyclerView.Adapter<SearchAllDrugAdapter.DrugViewHolder> {
    private List items = new ArrayList<>();
    private Context context;
    private OnDrugClickListener listener;
    private String keyword;

    public SearchAllDrugAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SearchAllDrugAdapter.DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_search_drug, null);
        return new DrugViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DrugViewHolder holder, final int position) {
        // The raw list is cast per element, so elements of any other type throw
        // ClassCastException.
        final SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean data = (SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean) items.get(position);
        holder.titleText.setText(StringUtils.highlightKeyword(data.getGenericName(),keyword,context));
        holder.companyText.setText(data.getCorporationName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so setListener must be called before any row
                // can be clicked. The position passed is the one captured when the row was bound.
                listener.onDrugClick(data, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at 3, so only the first three items are ever bound.
        if (items.size() > 3) {
            return 3;
        }
        return items.size();
    }

    class DrugViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, companyText;
        LinearLayout layout;

        public DrugViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(ResourceIds.tv_title);
            companyText = itemView.findViewById(ResourceIds.tv_company);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Keeps the given list reference and keyword, then redraws every row.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    public interface OnDrugClickListener {
        /**
         * 点击药品说明书
         */
        void onDrugClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean data, int position);
    }
}
