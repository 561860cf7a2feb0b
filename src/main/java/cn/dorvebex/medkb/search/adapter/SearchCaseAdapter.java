/*
 * Shows case search results; each row holds two alternative layouts, and only one is made visible
 * per record. Records with typeid 33 use the new layout: a highlighted title, publish time, up to
 * two level tags, up to three truncated disease labels and an optional thumbnail with a play icon.
 * Every other record uses the old layout, with title, thumbnail, input time, a count and a fixed
 * type label. Because holders are recycled, onBindViewHolder first hides both layouts and makes
 * each sub-view visible again before hiding what the current record lacks. Taps on either layout
 * pass the record to the listener from setListener and then go to SensorsDataAutoTrackHelper click
 * tracking.
 */
package cn.dorvebex.medkb.search.adapter;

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
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.widget.RoundImageView;
import cn.dorvebex.medkb.ui.bean.SearchCase;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索病例列表适配器
 */
public class SearchCaseAdapter extends RecyclerView.Adapter<SearchCaseAdapter.CaseViewHolder> {
    /**
     * Empty until setData; each entry must be a SearchCase, or the cast during binding throws.
     */
    private List dataList = new ArrayList();
    private Context context;

    private String keyword;

    public SearchCaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(LayoutIds.item_case, null);
        CaseViewHolder holder = new CaseViewHolder(view);
        return holder;
    }

    /**
     * Shortens a label to its first 8 characters plus "...": a 10-character name becomes its first
     * 8 characters followed by "...", while a name of 8 or fewer comes back unchanged.
     */
    private String truncate(String text){
        if (text.length()>8) {
            return text.substring(0,8)+"...";
        } else {
            return text;
        }
    }

    @Override
    public void onBindViewHolder(final CaseViewHolder holder, final int position) {
        final SearchCase searchCase = (SearchCase) dataList.get(position);
        // Both layouts are hidden first, so a recycled holder never keeps showing the layout of
        // the record it held before.
        holder.getNewCaseLayout().setVisibility(View.GONE);
        holder.getLayoutCase().setVisibility(View.GONE);

        // Only typeid 33 picks the new layout; any other value falls through to the old one.
        if (searchCase.typeid == 33) {
            //新病例样式
            holder.getNewCaseLayout().setVisibility(View.VISIBLE);
            // An earlier bind of this holder may have hidden these views, so all of them are made
            // visible again before the tag and disease rules below hide what this record lacks.
            holder.getNewCaseBottomLayout().setVisibility(View.VISIBLE);
            holder.getNewCaseText1().setVisibility(View.VISIBLE);
            holder.getNewCaseText2().setVisibility(View.VISIBLE);
            holder.getNewCaseBotText1().setVisibility(View.VISIBLE);
            holder.getNewCaseBotText2().setVisibility(View.VISIBLE);
            holder.getNewCaseBotText3().setVisibility(View.VISIBLE);
            //设置标题
            holder.getNewCaseTitle().setText(StringUtils.highlightKeyword(Html.fromHtml(searchCase.title).toString(), keyword, context));
            holder.getNewCaseTime().setText(searchCase.publish_time);
            //标签部分数据处理
            if (searchCase.level == null || searchCase.level.size() <= 1) {
                if (searchCase.level != null && !searchCase.level.isEmpty()) {
                    holder.getNewCaseText1().setText(searchCase.level.get(0));
                    holder.getNewCaseText1().setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
                    // INVISIBLE rather than GONE keeps the tag's space in the row.
                    holder.getNewCaseText2().setVisibility(View.INVISIBLE);
                } else {
                    holder.getNewCaseText1().setVisibility(View.INVISIBLE);
                    holder.getNewCaseText2().setVisibility(View.INVISIBLE);
                }
            } else {
                holder.getNewCaseText1().setText(searchCase.level.get(0));
                holder.getNewCaseText2().setText(searchCase.level.get(1));
                holder.getNewCaseText1().setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
                holder.getNewCaseText2().setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            }
            //疾病部分数据处理
            if (searchCase.disease != null && searchCase.disease.size() > 2) {
                holder.getNewCaseBotText1().setText(truncate(searchCase.disease.get(0)));
                holder.getNewCaseBotText2().setText(truncate(searchCase.disease.get(1)));
                holder.getNewCaseBotText3().setText(truncate(searchCase.disease.get(2)));
                holder.getNewCaseBotText1().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.getNewCaseBotText2().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.getNewCaseBotText3().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
            } else if (searchCase.disease != null && searchCase.disease.size() > 1) {
                holder.getNewCaseBotText1().setText(truncate(searchCase.disease.get(0)));
                holder.getNewCaseBotText2().setText(truncate(searchCase.disease.get(1)));
                holder.getNewCaseBotText1().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.getNewCaseBotText2().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.getNewCaseBotText3().setVisibility(View.INVISIBLE);
            } else if (searchCase.disease != null && !searchCase.disease.isEmpty()) {
                holder.getNewCaseBotText1().setText(truncate(searchCase.disease.get(0)));
                holder.getNewCaseBotText1().setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.getNewCaseBotText2().setVisibility(View.INVISIBLE);
                holder.getNewCaseBotText3().setVisibility(View.INVISIBLE);
            } else {
                // GONE removes the bottom row's space, so rows without diseases are shorter.
                holder.getNewCaseBottomLayout().setVisibility(View.GONE);
            }
            //图片部分数据处理
            if (!searchCase.image_path.isEmpty()) {
                // The thumbnail area is shown again here because an earlier record bound to this
                // holder may have hidden it.
                holder.getNewCaseThumbLayout().setVisibility(View.VISIBLE);
                Glide.with(context).load(searchCase.image_path.get(0)).into(holder.getNewCaseThumbImage());
                if (searchCase.case_type == 2) {
                    holder.getPlayIcon().setVisibility(View.VISIBLE);
                } else {
                    holder.getPlayIcon().setVisibility(View.GONE);
                }
            } else {
                holder.getNewCaseThumbLayout().setVisibility(View.GONE);
            }
            // The listener goes on the new layout here and on the old layout in the else branch,
            // matching whichever one is visible.
            holder.getNewCaseLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(searchCase);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            //老病例样式
            holder.getLayoutCase().setVisibility(View.VISIBLE);
            holder.getTitleView().setText(searchCase.title);
            // If the thumbnail fails to load, Glide falls back to the banner mipmap.
            Glide.with(context).load(searchCase.thumb).error(MipmapIds.banner).into(holder.getImageView());
            holder.getTimeView().setText(searchCase.inputtime);
            holder.getBrowseCountView().setText(searchCase.comment_count + "阅读");
            // The old layout's type label is always the fixed text 病例, whatever the record holds.
            holder.getTypeView().setText("病例");
            holder.getLayoutCase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(searchCase);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List list, String keyword) {
        // Stores the caller's list by reference and redraws all rows with the new keyword.
        this.dataList = list;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Holds views from both layouts; every ID below is looked up in the same item_case view, so
     * that layout must contain all of them.
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView imageView;

        /**
         * Container of the old layout, shown only for records whose typeid is not 33.
         */
        private RelativeLayout layoutCase;

        private TextView titleView;
        private TextView browseCountView;
        private TextView timeView;
        private TextView typeView;

        private TextView newCaseTitle;
        private TextView newCaseText1;
        private TextView newCaseText2;
        private TextView newCaseTime;
        /**
         * Container of the new layout, shown only for typeid 33.
         */
        private LinearLayout layoutNewCase;
        private LinearLayout layoutNewCaseBottom;
        private TextView newCaseBotText1;
        private TextView newCaseBotText2;
        private TextView newCaseBotText3;
        private RoundImageView newCaseThumbImage;
        private RelativeLayout layoutNewCaseThumb;
        private ImageView playIcon;

        public CaseViewHolder(View itemView) {
            super(itemView);
            layoutNewCase = itemView.findViewById(ResourceIds.layout_new_case);
            layoutNewCaseBottom = itemView.findViewById(ResourceIds.layout_new_case_bottom);
            layoutNewCaseThumb = itemView.findViewById(ResourceIds.layout_new_case_thumb);
            newCaseTitle = itemView.findViewById(ResourceIds.tv_new_case_title);
            newCaseText1 = itemView.findViewById(ResourceIds.tv_new_case_text1);
            newCaseText2 = itemView.findViewById(ResourceIds.tv_new_case_text2);
            newCaseTime = itemView.findViewById(ResourceIds.tv_new_case_time);
            newCaseBotText1 = itemView.findViewById(ResourceIds.tv_new_case_bot_text1);
            newCaseBotText2 = itemView.findViewById(ResourceIds.tv_new_case_bot_text2);
            newCaseBotText3 = itemView.findViewById(ResourceIds.tv_new_case_bot_text3);
            newCaseThumbImage = itemView.findViewById(ResourceIds.iv_new_case_thumb);
            playIcon = itemView.findViewById(ResourceIds.img_new_case_play);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            browseCountView = itemView.findViewById(ResourceIds.tv_browse_count);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            typeView = itemView.findViewById(ResourceIds.tv_type);
            imageView = itemView.findViewById(ResourceIds.image);
            layoutCase = itemView.findViewById(ResourceIds.layout_case);

        }

        /**
         * These getters expose the looked-up views to onBindViewHolder; each returns the same view
         * for the life of the holder.
         */
        public RoundImageView getImageView() {
            return imageView;
        }

        public RelativeLayout getLayoutCase() {
            return layoutCase;
        }

        public LinearLayout getNewCaseLayout() {
            return layoutNewCase;
        }

        public LinearLayout getNewCaseBottomLayout() {
            return layoutNewCaseBottom;
        }

        public RelativeLayout getNewCaseThumbLayout() {
            return layoutNewCaseThumb;
        }

        public TextView getBrowseCountView() {
            return browseCountView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTypeView() {
            return typeView;
        }

        public TextView getNewCaseBotText1() {
            return newCaseBotText1;
        }

        public TextView getNewCaseBotText2() {
            return newCaseBotText2;
        }

        public TextView getNewCaseBotText3() {
            return newCaseBotText3;
        }

        public TextView getNewCaseText1() {return newCaseText1;}

        public TextView getNewCaseText2() {
            return newCaseText2;
        }

        public TextView getNewCaseTime() {
            return newCaseTime;
        }

        public TextView getNewCaseTitle() {
            return newCaseTitle;
        }

        public RoundImageView getNewCaseThumbImage() {
            return newCaseThumbImage;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }

    }

    public interface CaseClickListener {
        void onItemClick(SearchCase searchCase);
    }

    /**
     * Clicks on either layout call this listener, so it should be set before rows can be tapped.
     */
    public void setListener(CaseClickListener listener) {
        this.listener = listener;
    }

    private CaseClickListener listener;
}
