/*
 * Binds up to four SearchCase items for the combined search page, choosing per item between two
 * layouts that share one item view. Items with typeid 33 get the newer layout: a highlighted
 * title, up to two level tags, up to three shortened disease tags and an optional thumbnail. Every
 * other item gets the older layout with plain title, image, time and read count. setData supplies
 * the list and keyword, and setListener must be called before any click because the listener is
 * used without a null check.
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
 * 综合搜索病例适配器
 */
public class SearchAllCaseAdapter extends RecyclerView.Adapter<SearchAllCaseAdapter.CaseViewHolder> {
    /**
     * A raw list; onBindViewHolder casts each element to SearchCase, so any other element type
     * throws ClassCastException. setData replaces this reference.
     */
    private List items = new ArrayList<>();
    private Context context;
    private OnCaseClickListener listener;
    /**
     * Used only to highlight titles in the typeid 33 layout.
     */
    private String keyword;

    public SearchAllCaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SearchAllCaseAdapter.CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_case, null);
        return new CaseViewHolder(view);
    }

    /**
     * 病例双层列表
     * */
    @Override
    public void onBindViewHolder(CaseViewHolder holder, int position) {
        // Both layouts live in the same item view and holders are recycled, so both are hidden
        // first and only the one chosen below is shown.
        final SearchCase data = (SearchCase) items.get(position);
        holder.newCaseLayout.setVisibility(View.GONE);
        holder.caseLayout.setVisibility(View.GONE);
        if(data.typeid == 33){
            // Every tag view is made visible again because an earlier bind of this holder may have
            // set it INVISIBLE or GONE.
            holder.newCaseLayout.setVisibility(View.VISIBLE);
            holder.layoutBottom.setVisibility(View.VISIBLE);
            holder.levelText1.setVisibility(View.VISIBLE);
            holder.levelText2.setVisibility(View.VISIBLE);
            holder.diseaseText1.setVisibility(View.VISIBLE);
            holder.diseaseText2.setVisibility(View.VISIBLE);
            holder.diseaseText3.setVisibility(View.VISIBLE);
            // fromHtml followed by toString strips markup, so the keyword highlight runs on plain
            // text.
            holder.titleText.setText(StringUtils.highlightKeyword(Html.fromHtml(data.title).toString(),keyword,context));
            holder.newCaseTimeText.setText(data.publish_time);

            // 按level的数量显示标签
            if(data.level!=null&&data.level.size()>1){
                holder.levelText1.setText(data.level.get(0));
                holder.levelText2.setText(data.level.get(1));
                holder.levelText1.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
                holder.levelText2.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
            }

            else if(data.level!=null&&!data.level.isEmpty()){
                holder.levelText1.setText(data.level.get(0));
                holder.levelText1.setBackgroundResource(DrawableIds.shape_ecf1ff_round6_bg);
                holder.levelText2.setVisibility(View.INVISIBLE);
            }

            else {
                holder.levelText1.setVisibility(View.INVISIBLE);
                holder.levelText2.setVisibility(View.INVISIBLE);
            }


            // The same scheme applies to diseases, with three slots: three or more show the first
            // three, two or one leave the unused slots INVISIBLE, and null or empty hides the
            // whole bottom row with GONE. Each name passes through truncate.
            if(data.disease!=null&&data.disease.size()>2){
                holder.diseaseText1.setText(truncate(data.disease.get(0)));
                holder.diseaseText2.setText(truncate(data.disease.get(1)));
                holder.diseaseText3.setText(truncate(data.disease.get(2)));
                holder.diseaseText1.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.diseaseText2.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.diseaseText3.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
            }

            else if(data.disease!=null&&data.disease.size()>1){
                holder.diseaseText1.setText(truncate(data.disease.get(0)));
                holder.diseaseText2.setText(truncate(data.disease.get(1)));
                holder.diseaseText1.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.diseaseText2.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.diseaseText3.setVisibility(View.INVISIBLE);
            }
            else if(data.disease!=null&&!data.disease.isEmpty()){
                holder.diseaseText1.setText(truncate(data.disease.get(0)));
                holder.diseaseText1.setBackgroundResource(DrawableIds.shape_fafafa_round5_bg);
                holder.diseaseText2.setVisibility(View.INVISIBLE);
                holder.diseaseText3.setVisibility(View.INVISIBLE);
            }
            else {
                holder.layoutBottom.setVisibility(View.GONE);
            }


            // image_path must be non-null because isEmpty is called on it directly. Only the first
            // path is loaded, and currentImage appears only when case_type is 2.
            if(!data.image_path.isEmpty()){
                holder.layoutThumb.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(data.image_path.get(0))
                        .into(holder.thumbImage);

                if(data.case_type==2){
                    holder.currentImage.setVisibility(View.VISIBLE);
                }else {
                    holder.currentImage.setVisibility(View.GONE);
                }

            }
            else {
                holder.layoutThumb.setVisibility(View.GONE);
            }

            holder.newCaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCaseClick(data);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // The older layout shows the title without highlighting, falls back to
            // MipmapIds.banner when the thumb fails to load, appends 阅读 to comment_count and
            // always labels the type 病例.
            holder.caseLayout.setVisibility(View.VISIBLE);
            holder.title.setText(data.title);
            Glide.with(context).load(data.thumb).error(MipmapIds.banner).into(holder.image);
            holder.timeText.setText(data.inputtime);
            holder.browse_count.setText(data.comment_count + "阅读");
            holder.type.setText("病例");

            holder.caseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCaseClick(data);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at 4, so later items are never bound even when the list is longer.
        if (items.size() > 4) {
            return 4;
        }
        return items.size();
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {

        private TextView title, timeText, browse_count, type;
        private RoundImageView image, thumbImage;
        private RelativeLayout caseLayout, layoutThumb;
        private TextView diseaseText1, diseaseText2, diseaseText3;
        private ImageView currentImage;

        private TextView titleText, levelText1, levelText2, newCaseTimeText;
        private LinearLayout newCaseLayout, layoutBottom;

        public CaseViewHolder(View itemView) {
            super(itemView);

            newCaseLayout = itemView.findViewById(ResourceIds.layout_new_case);
            layoutBottom = itemView.findViewById(ResourceIds.layout_new_case_bottom);
            layoutThumb = itemView.findViewById(ResourceIds.layout_new_case_thumb);
            titleText = itemView.findViewById(ResourceIds.tv_new_case_title);
            levelText1 = itemView.findViewById(ResourceIds.tv_new_case_text1);
            levelText2 = itemView.findViewById(ResourceIds.tv_new_case_text2);
            newCaseTimeText = itemView.findViewById(ResourceIds.tv_new_case_time);
            diseaseText1 = itemView.findViewById(ResourceIds.tv_new_case_bot_text1);
            diseaseText2 = itemView.findViewById(ResourceIds.tv_new_case_bot_text2);
            diseaseText3 = itemView.findViewById(ResourceIds.tv_new_case_bot_text3);
            thumbImage = itemView.findViewById(ResourceIds.iv_new_case_thumb);
            currentImage = itemView.findViewById(ResourceIds.img_new_case_play);
            title = itemView.findViewById(ResourceIds.tv_title);
            browse_count = itemView.findViewById(ResourceIds.tv_browse_count);
            timeText = itemView.findViewById(ResourceIds.tv_time);
            type = itemView.findViewById(ResourceIds.tv_type);
            image = itemView.findViewById(ResourceIds.image);
            caseLayout = itemView.findViewById(ResourceIds.layout_case);

        }
    }

    /**
     * Keeps the given list reference and keyword, then redraws every row.
     */
    public void setData(List items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(OnCaseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCaseClickListener {
        /**
         * 点击病例事件
         */
        void onCaseClick(SearchCase data);
    }
    // 文本长度超过8个字符时，截断并添加省略号
    private String truncate(String text) {
        // Length is counted in UTF-16 units, and text must be non-null. For example, a
        // 10-character name becomes its first 8 characters plus "...", while one of 8 or fewer
        // characters is returned unchanged.
        if (text.length() > 8) {
            return text.substring(0, 8) + "...";
        } else {
            return text;
        }
    }
}
