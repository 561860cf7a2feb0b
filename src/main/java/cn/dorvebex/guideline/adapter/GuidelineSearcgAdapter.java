/*
 * Shows search results as RecyclerView rows built from the guideline list's row layout: a title,
 * an author, a fixed price label and a type label from sub_type. setDataList swaps in the results
 * and redraws every row. A row click passes that row's GuidelineSearchResultBean.DataBean to the
 * SearchResultSelectListener. Every text view is written on each bind, so recycled holders never
 * carry over an earlier row's text.
 */
package cn.dorvebex.guideline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.guideline.bean.GuidelineSearchResultBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuidelineSearcgAdapter extends RecyclerView.Adapter<GuidelineSearcgAdapter.SearchViewHolder> {

    private Context context;

    /**
     * Starting with an empty list keeps getItemCount at 0 until results arrive through
     * setDataList.
     */
    private List dataList = new ArrayList<>();

    private SearchResultSelectListener listener;

    public GuidelineSearcgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GuidelineSearcgAdapter.SearchViewHolder holder, final int position) {
        final GuidelineSearchResultBean.DataBean item = (GuidelineSearchResultBean.DataBean) dataList.get(position);
        holder.titleText.setText(item.getTitle());
        // The author is written only when non-empty. A null or empty author clears the view's
        // text.
        if (!TextUtils.isEmpty(item.getAuthor())){
            holder.authorText.setText(item.getAuthor());
        } else {
            holder.authorText.setText("");
        }
        // Every result shows the same fixed price text 免费 ("free"); no field of the bean is read
        // for it.
        holder.priceText.setText("免费");
        // A sub_type outside 1 to 3 matches no case and clears the type text.
        switch (item.getSub_type()){
            // sub_type 1, 2 and 3 map to 指南, 解读 and 翻译; for example, a result with sub_type 3
            // shows 翻译.
            case 1://指南
                holder.typeText.setText("指南");
                break;
            case 2://解读
                holder.typeText.setText("解读");
                break;
            case 3://翻译
                holder.typeText.setText("翻译");
                break;
            default:
                holder.typeText.setText("");
                break;
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setListener must run before any
                // row can be clicked.
                listener.onSearchResultSelected(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the list row layout, so it must contain the tv_title, tv_author, tv_price,
        // tv_type and layout ids that SearchViewHolder looks up.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_guide_line_list,null);
        return new SearchViewHolder(view);
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        // Keeps the caller's list by reference and redraws all rows; each element must be a
        // GuidelineSearchResultBean.DataBean, and a null list would make getItemCount throw.
        notifyDataSetChanged();
    }

    public void setListener(SearchResultSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView titleText;
        TextView authorText;
        TextView priceText;
        TextView typeText;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.tv_title);
            authorText = itemView.findViewById(ResourceIds.tv_author);
            priceText = itemView.findViewById(ResourceIds.tv_price);
            typeText = itemView.findViewById(ResourceIds.tv_type);
            layout = itemView.findViewById(ResourceIds.layout);
        }

    }

    public interface SearchResultSelectListener {
        void onSearchResultSelected(GuidelineSearchResultBean.DataBean listBean);
    }
}
