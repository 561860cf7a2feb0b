/*
 * Lists knowledge base letter entries by name and passes taps to a LetterListener supplied at
 * construction. A row's name is drawn in the color6DD resource when it equals selectedName.
 * Otherwise it uses the text colors the TextView had when its holder was created.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeLetterBean;

import java.util.List;

/**
 * 知识库字母列表适配器
 */
public class KnowledgeLetterAdapter extends RecyclerView.Adapter<KnowledgeLetterAdapter.LetterViewHolder> {

    /**
     * items, context and callback are all read during binding or on click; the constructor sets
     * them.
     */
    private List items;
    private Context context;
    private String selectedName;
    private LetterListener callback;

    /**
     * The list is stored by reference and read on each bind and count, so changes to it show only
     * after the owner notifies the adapter.
     */
    public KnowledgeLetterAdapter(Context context, List items, LetterListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(final LetterViewHolder holder, int position) {

        final KnowledgeLetterBean.DataBean bean = (KnowledgeLetterBean.DataBean) items.get(position);
        holder.nameView.setText(bean.getName());
        // Resetting to the captured default first keeps a recycled row from staying highlighted
        // after it is rebound to another name.
        holder.nameView.setTextColor(holder.defaultColors);
        // A null or empty selectedName highlights nothing; otherwise equals requires an exact,
        // case-sensitive match.
        if (!TextUtils.isEmpty(selectedName)){
            if (selectedName.equals(bean.getName())){
                holder.nameView.setTextColor(context.getResources().getColor(ColorResIds.color6DD));
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only report the bound bean to the callback; no analytics event is sent
                // here.
                callback.onItemClick(bean);
            }
        });
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_letter,null);
        LetterViewHolder viewHolder = new LetterViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LetterViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout container;
        ColorStateList defaultColors;

        public LetterViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ResourceIds.tv_name);
            // Captured right after lookup, before any bind changes the color, so it holds the
            // layout's own color state list.
            defaultColors = nameView.getTextColors();
            container = itemView.findViewById(ResourceIds.layout);
        }
    }

    public interface LetterListener {

        void onItemClick(KnowledgeLetterBean.DataBean bean);
    }
}
