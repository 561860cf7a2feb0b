/*
 * Shows case records (DetailCaseBean.ListBean) as cards. Each bind first makes every optional part
 * of a recycled card visible, then hides what the record lacks. Up to two level labels fill the
 * two tag views, and up to three disease names fill the bottom bar after being cut to 8
 * characters. The first image, if any, is loaded into the thumbnail, with a play icon for case
 * type 2. setItems replaces the list and redraws all rows, and a card tap passes the record to the
 * OnCaseClickListener and then to the analytics click tracker.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.knowledge.bean.DetailCaseBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部病例适配器
 */
public class AllNewCaseAdapter extends RecyclerView.Adapter<AllNewCaseAdapter.CaseViewHolder> {
    /**
     * Elements are cast to DetailCaseBean.ListBean both in onBindViewHolder and in the click
     * handler.
     */
    private List items = new ArrayList();
    private Context context;
    private OnCaseClickListener listener;

    /**
     * 单条病例
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView text1View;
        private TextView text2View;
        private TextView timeView;
        private TextView bottomText1View; //底部文字1
        private TextView bottomText2View; //底部文字2
        private TextView bottomText3View; //底部文字3
        private ImageView playIcon;//播放图标
        private LinearLayout cardLayout;
        private LinearLayout bottomLayout; //底部布局
        private RelativeLayout thumbLayout; //缩略图布局
        private RoundImageView thumbImage;//缩略图

        public CaseViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(ResourceIds.layout_new_case);
            bottomLayout = itemView.findViewById(ResourceIds.layout_new_case_bottom);
            thumbLayout = itemView.findViewById(ResourceIds.layout_new_case_thumb);
            titleView = itemView.findViewById(ResourceIds.tv_new_case_title);
            text1View = itemView.findViewById(ResourceIds.tv_new_case_text1);
            text2View = itemView.findViewById(ResourceIds.tv_new_case_text2);
            timeView = itemView.findViewById(ResourceIds.tv_new_case_time);
            bottomText1View = itemView.findViewById(ResourceIds.tv_new_case_bot_text1);
            bottomText2View = itemView.findViewById(ResourceIds.tv_new_case_bot_text2);
            bottomText3View = itemView.findViewById(ResourceIds.tv_new_case_bot_text3);
            thumbImage = itemView.findViewById(ResourceIds.iv_new_case_thumb);
            playIcon = itemView.findViewById(ResourceIds.img_new_case_play);
        }
    }

    public AllNewCaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_home_case, null);
        return new CaseViewHolder(view);
    }

    /**
     * Example: a 10-character name returns its first 8 characters plus "...", 11 characters in
     * all, while a name of 8 or fewer characters comes back unchanged. Expects a non-null string.
     */
    private String abbreviate(String text) {
        //底部标签超过 8 个字符时截断，并以 ... 结尾
        return text.length() > 8 ? text.substring(0, 8) + "..." : text;
    }

    @Override
    public void onBindViewHolder(CaseViewHolder holder, final int position) {
        DetailCaseBean.ListBean bean = (DetailCaseBean.ListBean) items.get(position);
        String content_title = bean.content_title;
        // Rows are reused, so everything the branches below may hide is made visible again first.
        // Without this, a card that once had no labels or diseases would keep those views hidden
        // for the next record.
        holder.cardLayout.setVisibility(View.VISIBLE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.text1View.setVisibility(View.VISIBLE);
        holder.text2View.setVisibility(View.VISIBLE);
        holder.bottomText1View.setVisibility(View.VISIBLE);
        holder.bottomText2View.setVisibility(View.VISIBLE);
        holder.bottomText3View.setVisibility(View.VISIBLE);

        // The title is parsed as HTML, so markup in content_title is rendered as styled text
        // rather than shown literally.
        holder.titleView.setText(Html.fromHtml(content_title));
        holder.timeView.setText(bean.content_publish_time);

        // With two or more labels only the first two are shown. With one, the second tag is
        // INVISIBLE so the first keeps its place, and with none both are INVISIBLE.
        if(bean.level_label.size() > 1)
        {
            holder.text1View.setText(bean.level_label.get(0));
            holder.text2View.setText(bean.level_label.get(1));
            holder.text1View.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            holder.text2View.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
        }
        else if(!bean.level_label.isEmpty())
        {
            holder.text1View.setText(bean.level_label.get(0));
            holder.text1View.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            holder.text2View.setVisibility(View.INVISIBLE);

        }
        else
        {
            holder.text1View.setVisibility(View.INVISIBLE);
            holder.text2View.setVisibility(View.INVISIBLE);
        }

        // Same pattern for diseases, but with three slots. For example, two diseases fill slots 1
        // and 2 and leave slot 3 invisible; any beyond the third are not shown.
        if(bean.diseases.size() > 2)
        {
            holder.bottomText1View.setText(abbreviate(bean.diseases.get(0)));
            holder.bottomText2View.setText(abbreviate(bean.diseases.get(1)));
            holder.bottomText3View.setText(abbreviate(bean.diseases.get(2)));
        }
        else if(bean.diseases.size() > 1)
        {
            holder.bottomText1View.setText(abbreviate(bean.diseases.get(0)));
            holder.bottomText2View.setText(abbreviate(bean.diseases.get(1)));
            holder.bottomText3View.setVisibility(View.INVISIBLE);
        }
        else if(!bean.diseases.isEmpty())
        {
            holder.bottomText1View.setText(abbreviate(bean.diseases.get(0)));
            holder.bottomText2View.setVisibility(View.INVISIBLE);
            holder.bottomText3View.setVisibility(View.INVISIBLE);
        }
        else
        {
            // With no diseases the whole bottom bar is GONE, so it takes no space, unlike the
            // INVISIBLE slots above.
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // Only the first image of img_list is shown. The play icon is set in both branches, so a
        // reused card never keeps the previous record's icon.
        if(!bean.img_list.isEmpty())
        {
            holder.thumbLayout.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(bean.img_list.get(0).image_path)
                    .into(holder.thumbImage);
            if(bean.case_type == 2)
            {
                //视频
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.playIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.thumbLayout.setVisibility(View.GONE);
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the record up again by the position captured when the row was bound. The
                // listener is called without a null check, so setListener must come first.
                listener.onCaseClick((DetailCaseBean.ListBean) items.get(position));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnCaseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCaseClickListener {
        void onCaseClick(DetailCaseBean.ListBean bean);
    }
}
