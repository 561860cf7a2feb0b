/*
 * Shows a grid of knowledge categories, where each row has a name and an icon. One row is
 * highlighted when its bean id matches selectedId. setSelectedId and setItemsAndSelection are the
 * only ways to change that selection, and both redraw all rows. A tap does not change the
 * selection; it only hands the bound position and bean to WikiItemClickListener, and the caller
 * decides whether to move the highlight.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeWikiAdapter extends RecyclerView.Adapter<KnowledgeWikiAdapter.WikiViewHolder> {

    private Context context;
    private List items;
    private WikiItemClickListener listener;
    /**
     * Compared with DataBean.getId(). It defaults to 0 until set, so a bean whose id is 0 is
     * highlighted before any selection is made.
     */
    private int selectedId;

    public interface WikiItemClickListener {
        void onItemClick(int position, KnowledgeWikeBean.DataBean bean);
    }

    public KnowledgeWikiAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    /**
     * Use this when the list stays the same and only the highlight moves. The full redraw restyles
     * both the previously selected row and the new one.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setItemsAndSelection(List items, int selectedId) {
        this.items = items;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setListener(WikiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WikiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_wiki, null);
        return new WikiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WikiViewHolder holder, int position) {
        KnowledgeWikeBean.DataBean bean = (KnowledgeWikeBean.DataBean) items.get(position);
        holder.nameView.setText(bean.getName());
        // The first entry uses a local icon, the others load theirs from the server
        if (position == 0) {
            Glide.with(context).load(MipmapIds.ic_knowledge_all_unsel).into(holder.iconView);
        } else {
            Glide.with(context).load("https://static.example" + bean.getIcon()).into(holder.iconView);
        }
        // Names longer than four characters drop to size 10: a five-character name gets 10, a
        // four-character one gets 12. Both branches set a size, so recycled rows don't keep the
        // other value.
        if (bean.getName().length() > 4) {
            holder.nameView.setTextSize(10);
        } else {
            holder.nameView.setTextSize(12);
        }

        // Selection follows the bean id, not the position, so the same entry stays highlighted if
        // the list order changes. Each branch sets background, text color and icon together,
        // overriding the icon loaded above.
        if (selectedId == bean.getId()) {
            holder.layoutBg.setBackground(context.getResources().getDrawable(DrawableIds.bg_fill_53c_8dp));
            holder.nameView.setTextColor(context.getResources().getColor(ColorResIds.white));
            if (position == 0) {
                Glide.with(context).load(MipmapIds.ic_knowledge_all_sel).into(holder.iconView);
            } else {
                Glide.with(context).load("https://static.example" + bean.getIcon_selected()).into(holder.iconView);
            }
        } else {
            holder.layoutBg.setBackground(context.getResources().getDrawable(DrawableIds.bg_f8f8_8dp));
            holder.nameView.setTextColor(context.getResources().getColor(ColorResIds.color222));
            if (position == 0) {
                Glide.with(context).load(MipmapIds.ic_knowledge_all_unsel).into(holder.iconView);
            } else {
                Glide.with(context).load("https://static.example" + bean.getIcon()).into(holder.iconView);
            }
        }

        // The position is captured when the row is bound. The listener gets that value together
        // with the bean.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    class WikiViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        LinearLayout layout;
        LinearLayout layoutBg;

        public WikiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            iconView = itemView.findViewById(ResourceIds.image);
            layout = itemView.findViewById(ResourceIds.layout);
            layoutBg = itemView.findViewById(ResourceIds.layout_bg);
        }
    }
}
