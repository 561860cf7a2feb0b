/*
 * Shows treatment-plan search results, one row per plan, with no limit on the number of rows.
 * setData stores the list and keyword and redraws. Binding casts each entry to a plan record,
 * highlights the keyword in the disease name, and sets the plan name and type as plain text. A tap
 * passes only the plan record, without its position, to the listener from setListener, then the
 * view goes to SensorsDataAutoTrackHelper click tracking.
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
 * 搜索治疗方案列表适配器
 */
public class SearchAllSchemeAdapter extends RecyclerView.Adapter<SearchAllSchemeAdapter.SchemeViewHolder> {
    /**
     * Starts empty, so nothing shows before setData; each entry must be a plan record for the cast
     * in onBindViewHolder to succeed.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchAllSchemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_search_scheme, null);
        SchemeViewHolder holder = new SchemeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SchemeViewHolder holder, final int position) {
        final SearchAllBean.DataBeanX.DrugTreatPlanBean drugTreatPlan = (SearchAllBean.DataBeanX.DrugTreatPlanBean) dataList.get(position);
        // Only the disease name gets keyword highlighting; the plan name and type are shown as
        // given.
        holder.titleView.setText(StringUtils.highlightKeyword(drugTreatPlan.getDisease_name(), keyword, context));
        holder.planView.setText(drugTreatPlan.getPlanname());
        holder.typeView.setText(drugTreatPlan.getType());
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(drugTreatPlan);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the news and notice adapters, which stop at three rows, this one shows the full
        // list.
        return dataList.size();
    }

    /**
     * Keeps the passed list itself and rebinds all rows with the new keyword.
     */
    public void setData(List dataList, String keyword) {
        this.dataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class SchemeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView planView;
        TextView typeView;
        TextView moreView;
        LinearLayout layoutView;

        public SchemeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            planView = itemView.findViewById(ResourceIds.tv_plan);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            moreView = itemView.findViewById(ResourceIds.tv_more);
            layoutView = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface SchemeClickListener {
        void onItemClick(SearchAllBean.DataBeanX.DrugTreatPlanBean drugTreatPlan);
    }

    /**
     * Clicks call this listener, so set it before rows can be tapped.
     */
    public void setListener(SchemeClickListener listener) {
        this.listener = listener;
    }

    private SchemeClickListener listener;
}
