/*
 * Shows drug notice search results as title-only rows, one per record, with no cap on the number
 * of rows. setData stores the list and keyword and redraws. Binding casts each entry to a notice
 * record and highlights the keyword in its generic name. A tap sends the record and its bound
 * position to the listener from setListener, then the view goes to SensorsDataAutoTrackHelper
 * click tracking.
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
 * 搜索药品通知通告列表适配器
 */
public class SearchDrugNoticeAdapter extends RecyclerView.Adapter<SearchDrugNoticeAdapter.DrugNoticeViewHolder> {
    /**
     * Empty until setData; entries must be notice records, or the cast during binding fails.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchDrugNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DrugNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_search_drug_notice, while SearchAllNoticeAdapter binds the same record type
        // with item_search_notice.
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_search_drug_notice, null);
        DrugNoticeViewHolder holder = new DrugNoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugNoticeViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean noticeItems = (SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean) dataList.get(position);
        holder.titleView.setText(StringUtils.highlightKeyword(noticeItems.getGenericName(), keyword, context));
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.onItemClick(noticeItems, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every notice gets a row, so a list of 5 shows 5 rows, where SearchAllNoticeAdapter would
        // stop at three.
        return dataList.size();
    }

    /**
     * Keeps the caller's list itself and rebinds all rows with the new keyword.
     */
    public void setData(List dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class DrugNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout layoutView;

        public DrugNoticeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            layoutView = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface DrugNoticeClickListener {
        void onItemClick(SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean noticeItems, int i);
    }

    public void setListener(DrugNoticeClickListener listener) {
        this.listener = listener;
    }

    private DrugNoticeClickListener listener;
}
