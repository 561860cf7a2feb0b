/*
 * Binds case summaries to home-screen rows and reports row taps through CaseClickListener. The
 * host supplies data with setCases, which swaps the whole list and rebinds every row, and
 * registers a listener with setListener. Each bind fills the title, the publish time, up to two
 * level labels, up to three shortened disease names and an optional first thumbnail. Visibility is
 * reset first on each bind because holders are reused across rows.
 */
package cn.dorvebex.medkb.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.ui.bean.CaseBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeCaseAdapter extends RecyclerView.Adapter<HomeCaseAdapter.CaseViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setCases runs; setCases keeps the caller's
     * list reference rather than copying it.
     */
    private List<CaseBean.DataBean.ListBean> cases = new ArrayList<>();
    /**
     * Called directly from each row's click handler, so it is expected to be set before rows are
     * tapped.
     */
    private CaseClickListener listener;

    public HomeCaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list as a whole; notifyDataSetChanged makes every visible row rebind, since no
     * per-item change is computed.
     */
    public void setCases(List<CaseBean.DataBean.ListBean> cases) {
        this.cases = cases;
        notifyDataSetChanged();
    }

    public void setListener(CaseClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_case, null);
        return new CaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseViewHolder holder, final int position) {
        final CaseBean.DataBean.ListBean bean = cases.get(position);
        // Visibility is reset to VISIBLE here because a reused holder may carry GONE or INVISIBLE
        // states from a previous row; the branches below hide only what this bean lacks.
        holder.layout_case.setVisibility(View.VISIBLE);
        String title = bean.content_title;
        holder.layout_case_bottom.setVisibility(View.VISIBLE);
        holder.levelText1.setVisibility(View.VISIBLE);
        holder.levelText2.setVisibility(View.VISIBLE);
        holder.title.setText(Html.fromHtml(title));
        holder.time.setText(bean.content_publish_time);

        // With two or more labels only the first two are shown. With one label, levelText2 is
        // INVISIBLE, so it keeps its space. With none, both are INVISIBLE.
        if (bean.level_label.size() > 1) {
            holder.levelText1.setText(bean.level_label.get(0));
            holder.levelText2.setText(bean.level_label.get(1));
            holder.levelText1.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            holder.levelText2.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
        } else if (!bean.level_label.isEmpty()) {
            holder.levelText1.setText(bean.level_label.get(0));
            holder.levelText1.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            holder.levelText2.setVisibility(View.INVISIBLE);
        } else {
            holder.levelText1.setVisibility(View.INVISIBLE);
            holder.levelText2.setVisibility(View.INVISIBLE);
        }

        // Disease names fill up to three slots, each through truncate, and unused slots are
        // cleared to "" so a reused holder shows no leftover names. With four diseases only the
        // first three appear; with none, the bottom row is GONE and takes no space.
        if (bean.diseases.size() > 2) {
            holder.bottomText1.setText(truncate(bean.diseases.get(0)));
            holder.bottomText2.setText(truncate(bean.diseases.get(1)));
            holder.bottomText3.setText(truncate(bean.diseases.get(2)));
        } else if (bean.diseases.size() > 1) {
            holder.bottomText1.setText(truncate(bean.diseases.get(0)));
            holder.bottomText2.setText(truncate(bean.diseases.get(1)));
            holder.bottomText3.setText("");
        } else if (!bean.diseases.isEmpty()) {
            holder.bottomText1.setText(truncate(bean.diseases.get(0)));
            holder.bottomText2.setText("");
            holder.bottomText3.setText("");
        } else {
            holder.layout_case_bottom.setVisibility(View.GONE);
        }

        // Only the first image's image_path is loaded, and the thumbnail area is GONE when
        // img_list is empty.
        if (!bean.img_list.isEmpty()) {
            holder.layout_case_thumb.setVisibility(View.VISIBLE);
            // stop binding once the hosting activity is going away
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Returning here also skips the play-icon update and the click-listener setup
                // below, so the row keeps whatever those held from its previous bind.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // Glide.with(itemView) scopes the request to the view's host, and loading into the
            // same ImageView replaces any earlier request on a recycled holder.
            Glide.with(holder.itemView)
                    .load(bean.img_list.get(0).image_path)
                    .into(holder.thumb);
            // case_type 2 shows the play icon over the thumbnail; any other value hides it.
            if (bean.case_type == 2) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
        } else {
            holder.layout_case_thumb.setVisibility(View.GONE);
        }

        // Each bind sets a new handler, replacing the one from the holder's previous row; at click
        // time it reads cases.get(position) from the current list.
        holder.layout_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCaseClick(cases.get(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    /**
     * Finds every child view once when the holder is created, so binds only write to cached
     * references.
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {
        private TextView bottomText1, bottomText2, bottomText3, levelText1, levelText2, title, time;
        private RoundImageView thumb;
        private LinearLayout layout_case, layout_case_bottom;
        private RelativeLayout layout_case_thumb;
        private ImageView playIcon;

        public CaseViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_case = itemView.findViewById(ResourceIds.layout_new_case);
            layout_case_bottom = itemView.findViewById(ResourceIds.layout_new_case_bottom);
            layout_case_thumb = itemView.findViewById(ResourceIds.layout_new_case_thumb);
            title = itemView.findViewById(ResourceIds.tv_new_case_title);
            levelText1 = itemView.findViewById(ResourceIds.tv_new_case_text1);
            levelText2 = itemView.findViewById(ResourceIds.tv_new_case_text2);
            time = itemView.findViewById(ResourceIds.tv_new_case_time);
            bottomText1 = itemView.findViewById(ResourceIds.tv_new_case_bot_text1);
            bottomText2 = itemView.findViewById(ResourceIds.tv_new_case_bot_text2);
            bottomText3 = itemView.findViewById(ResourceIds.tv_new_case_bot_text3);
            thumb = itemView.findViewById(ResourceIds.iv_new_case_thumb);
            playIcon = itemView.findViewById(ResourceIds.img_new_case_play);
        }
    }

    /**
     * 超过8个字时截取前8个字后加“...”显示，否则有多少字显示多少字。
     */
    private String truncate(String str) {
        // Example: a 10-character name becomes its first 8 characters plus "...", 11 characters in
        // all; a name of exactly 8 is returned unchanged.
        if (str.length() > 8) {
            return str.substring(0, 8) + "...";
        } else {
            return str;
        }
    }

    public interface CaseClickListener {
        void onCaseClick(CaseBean.DataBean.ListBean bean);
    }
}
