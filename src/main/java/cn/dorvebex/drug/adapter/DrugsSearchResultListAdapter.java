/*
 * Shows drug search results as rows with a combined trademark and generic name, the corporation
 * name and an optional tag, and highlights the first occurrence of the search keyword in the name.
 * Row taps go by position to an optional OnResultClickListener and are tracked for analytics.
 * setResults swaps the results and the keyword together but does not refresh the view itself.
 */
package cn.dorvebex.drug.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.model.DrugsDetail;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class DrugsSearchResultListAdapter extends RecyclerView.Adapter<DrugsSearchResultListAdapter.SearchResultViewHolder> {
    // 数据源
    private ArrayList results;

    // 上下文对象
    private Context context;
    /**
     * A null keyword turns highlighting off.
     */
    private String keyword;
    private OnResultClickListener itemClickListener;

    public DrugsSearchResultListAdapter(Context context, ArrayList results, String keyword){
        this.context = context;
        this.results = results;
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(final SearchResultViewHolder holder, final int position) {
        // 赋值
        DrugsDetail result = (DrugsDetail) results.get(position);
        // The name is trademarkFormat plus a hyphen, then genericName, with each part left out
        // when empty. Trademark "Abc" and generic "xyz" give "Abc-xyz", a generic name alone gives
        // "xyz", a trademark alone gives "Abc-", and neither gives an empty string.
        String displayName = "";
        if (!TextUtils.isEmpty(result.trademarkFormat)){
            displayName +=result.trademarkFormat + "-";
        }
        if (!TextUtils.isEmpty(result.genericName)){
            displayName += result.genericName;
        }
        if(keyword!=null){
            // indexOf finds only the earliest match, so only the first occurrence is colored; for
            // "Abc-xyz" and keyword "c-x" the span covers indexes 2 to 5.
            if(displayName.indexOf(keyword)!=-1){
                SpannableStringBuilder ssb = new SpannableStringBuilder(displayName);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResIds.c_4D94FF)),
                        displayName.indexOf(keyword), displayName.indexOf(keyword) + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.genericNameView.setText(ssb);
            }else {
                holder.genericNameView.setText(displayName);
            }
        }else {
            holder.genericNameView.setText(displayName);
        }
        // The text is set even when empty; the layout's visibility below then hides the
        // corporation section when there is no name.
        holder.corporationView.setText(result.corporationName);
        if(!TextUtils.isEmpty(result.corporationName)){
            holder.corporationLayout.setVisibility(View.VISIBLE);
        }else {
            holder.corporationLayout.setVisibility(View.GONE);
        }
        //显示原研标识
        if(result.yuanYanYaoTag ==1){
            holder.drugTypeView.setVisibility(View.VISIBLE);
        }else {
            holder.drugTypeView.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext()).inflate(LayoutIds.drugs_search_result_list_item,parent,false);
        return new SearchResultViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView genericNameView;
        private TextView corporationView;
        private LinearLayout corporationLayout;
        private TextView drugTypeView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ResourceIds.layout_item);
            genericNameView = itemView.findViewById(ResourceIds.tv_generic_name);
            corporationLayout = itemView.findViewById(ResourceIds.ll_corporation_name);
            corporationView = itemView.findViewById(ResourceIds.tv_corporation_name);
            drugTypeView =itemView.findViewById(ResourceIds.drugType);
        }
    }

    /**
     * Changes the data and keyword without notifying observers; the caller must request the
     * refresh.
     */
    public void setResults(ArrayList results,String keyword) {
        this.results = results;
        this.keyword = keyword;
    }

    public interface OnResultClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnResultClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
