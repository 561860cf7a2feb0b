/*
 * Lists question-and-answer entries (AllQuestionsBean.DataBean). Each row shows the question
 * title, its info text, the reply count and the group name. setItems replaces the list and rebinds
 * all rows. Tapping a row's layout passes its entry to the OnQuestionClickListener and then
 * reports the click to the analytics tracker.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.AllQuestionsBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部问答适配器
 */
public class AllQuestionsAdapter extends RecyclerView.Adapter<AllQuestionsAdapter.QuestionViewHolder> {

    private Context context;
    private OnQuestionClickListener listener;
    /**
     * Raw list cast to AllQuestionsBean.DataBean for each row, empty until setItems is called.
     */
    private List items = new ArrayList();

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView countView;
        TextView typeView;
        RelativeLayout layout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            descriptionView = itemView.findViewById(ResourceIds.tv_description);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            countView = itemView.findViewById(ResourceIds.tv_count);
            layout = itemView.findViewById(ResourceIds.layout);
        }
    }

    public AllQuestionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_all_questions, null);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        AllQuestionsBean.DataBean item = (AllQuestionsBean.DataBean) items.get(position);

        holder.titleView.setText(item.getQa_title());
        holder.descriptionView.setText(item.getQa_info());
        // The reply number is joined straight to the label, e.g. 5 replies show as "5问答".
        holder.countView.setText(item.getQa_reply_num() + "问答");
        holder.typeView.setText(item.getGroup_name());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check on the listener, so setListener must be called before the
                // list can be tapped.
                listener.onQuestionClick(item);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list itself and calls notifyDataSetChanged, so every visible row is
     * rebound.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(AllQuestionsBean.DataBean item);
    }
}
