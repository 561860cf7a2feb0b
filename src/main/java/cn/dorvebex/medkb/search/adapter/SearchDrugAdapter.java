/*
 * Shows drug instruction search results, one row per record, with no cap on the number of rows.
 * setData stores the list and keyword and redraws. Binding casts each entry to an instruction
 * record, highlights the keyword in its generic name and shows the corporation name as plain text.
 * A tap passes the record, without its position, to the listener from setListener, then the view
 * goes to SensorsDataAutoTrackHelper click tracking.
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
 * 搜索综合说明书列表适配器
 */
public class SearchDrugAdapter extends RecyclerView.Adapter<SearchDrugAdapter.DrugViewHolder> {
    /**
     * Empty until setData; entries must be instruction records for the cast in onBindViewHolder to
     * succeed.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchDrugAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_search_drug, null);
        DrugViewHolder holder = new DrugViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean instructionItems = (SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean) dataList.get(position);
        holder.titleView.setText(StringUtils.highlightKeyword(instructionItems.getGenericName(), keyword, context));
        // The company line is not highlighted; only the generic name above it is.
        holder.companyView.setText(instructionItems.getCorporationName());
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(instructionItems);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every entry in the list gets a row; there is no three-row cap here.
        return dataList.size();
    }

    /**
     * Keeps the given list by reference and rebinds every row, so each title uses the new keyword.
     */
    public void setData(List dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class DrugViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView companyView;
        LinearLayout layoutView;

        public DrugViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            companyView = itemView.findViewById(ResourceIds.tv_company);
            layoutView = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface DrugClickListener {
        void onItemClick(SearchAllBean.DataBeanX.DrugBean.InstructionItemsBean instructionItems);
    }

    /**
     * Clicks call this listener, so it must be set before rows are tapped.
     */
    public void setListener(DrugClickListener listener) {
        this.listener = listener;
    }

    private DrugClickListener listener;
}
