/*
 * Shows notice search results as title-only rows, at most three of them. setData supplies the list
 * and keyword and redraws. onBindViewHolder casts each entry to a notice record and highlights the
 * keyword in its generic name. A tap sends the record and its position to the listener from
 * setListener, then passes the view to SensorsDataAutoTrackHelper click tracking.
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
 * 搜索综合通知通告列表适配器
 */
public class SearchAllNoticeAdapter extends RecyclerView.Adapter<SearchAllNoticeAdapter.NoticeViewHolder> {
    /**
     * Empty until setData; entries must be notice records, or the cast during binding fails.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchAllNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_search_notice, null);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean noticeItems = (SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean) dataList.get(position);
        holder.titleView.setText(StringUtils.highlightKeyword(noticeItems.getGenericName(), keyword, context));
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position here is the one captured when the row was last bound.
                listener.onItemClick(noticeItems, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For 4 notices only the first 3 (indexes 0 to 2) are bound; shorter lists show in full.
        if (dataList.size()>3) {
            return 3;
        } else {
            return dataList.size();
        }
    }

    /**
     * Stores the caller's list by reference and rebinds all rows, so the new keyword is applied to
     * every title.
     */
    public void setData(List dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout layoutView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            layoutView = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface NoticeClickListener {
        void onItemClick(SearchAllBean.DataBeanX.DrugBean.NoticeItemsBean noticeItems, int i);
    }

    /**
     * The click handler calls this listener directly, so it must be set before any row is tapped.
     */
    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    private NoticeClickListener listener;
}
