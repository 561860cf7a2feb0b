/*
 * Shows members of an old-format editorial team. Each row loads a head image, sets the name, title
 * and hospital, and shows an introduction capped at three lines. A toggle appears under the
 * introduction only when the text was cut. Truncation is read from the text layout after it is
 * drawn, and the same check decides whether a toggle tap expands or collapses the text. Tapping
 * the head image opens HomePageActivity for the member when the member has a positive id, and each
 * tap is also reported to the analytics click tracker.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版编辑团队成员适配器
 */
public class EditorialTeamGrandsonOldAdapter extends RecyclerView.Adapter<EditorialTeamGrandsonOldAdapter.GrandsonViewHolder>
{

    private List items = new ArrayList();
    private Context context;

    class GrandsonViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView headImage;
        TextView nameView;
        TextView hospitalView;
        TextView titleView;
        TextView introductionView;
        TextView moreView;

        public GrandsonViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(ResourceIds.img_head);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            hospitalView = itemView.findViewById(ResourceIds.tv_hospital);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            introductionView = itemView.findViewById(ResourceIds.tv_introduction);
            moreView = itemView.findViewById(ResourceIds.tv_more);
        }
    }

    public EditorialTeamGrandsonOldAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public GrandsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_editorial_team_grandson_old,null);
        return new GrandsonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GrandsonViewHolder holder, int position) {

        EditorialTeamOldBean.DataBean.ListBeanX.ListBean bean = (EditorialTeamOldBean.DataBean.ListBeanX.ListBean) items.get(position);

        // Thumb values starting with "http" are used as full addresses. Any other value is treated
        // as a path and prefixed with a fixed image host.
        if(bean.getThumb().startsWith("http"))
        {
            Glide.with(context).load(bean.getThumb())
                    .into(holder.headImage);
        }
        else
        {
            Glide.with(context).load("https://images.example"+bean.getThumb())
                    .into(holder.headImage);
        }

        holder.nameView.setText(bean.getName());
        holder.titleView.setText(bean.getTitle());
        holder.hospitalView.setText(bean.getHospital());

        if(!TextUtils.isEmpty(bean.getIntroduction()))
        {
            holder.introductionView.setVisibility(View.VISIBLE);
            // The limit is reset to three lines on each bind because a reused row may have been
            // expanded for an earlier member.
            holder.introductionView.setMaxLines(3);
            holder.introductionView.setText(bean.getIntroduction());
            final TextView finalTextView = holder.introductionView;
            final TextView finalBtnView = holder.moreView;
            // Posted so it runs after the view has been laid out. Before that, getLayout can
            // return null and the ellipsis count is not known.
            holder.introductionView.post(new Runnable() {
                @Override
                public void run() {
                    // 获取末行被省略的字符数
                    int lastLineEllipsisCount = finalTextView.getLayout().getEllipsisCount(finalTextView.getLineCount() - 1);
                    int ellipsisCount = finalTextView.getLayout().getEllipsisCount(finalTextView.getLineCount() - 1);
                    // A nonzero count of elided characters on the last visible line means three
                    // lines could not hold the text, so the toggle is shown with the expand label.
                    if (lastLineEllipsisCount > 0) {
                        // 文本已被截断
                        finalBtnView.setVisibility(View.VISIBLE);
                        finalBtnView.setText("显示全部");
                    } else {
                        // 文本已完整显示
                        finalBtnView.setVisibility(View.GONE);
                    }
                }
            });
        }
        else
        {
            // With no introduction, both the text and the toggle are GONE, so the row collapses
            // around the name fields.
            holder.introductionView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        }

        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取末行被省略的字符数
                int lastLineEllipsisCount = holder.introductionView.getLayout().getEllipsisCount(holder.introductionView.getLineCount() - 1);
                int ellipsisCount = holder.introductionView.getLayout().getEllipsisCount(holder.introductionView.getLineCount() - 1);
                // If the text is still elided it is collapsed, so the height cap is raised to the
                // screen height, which replaces the three-line limit; otherwise setMaxLines(3)
                // folds it back. For example, a fully shown 6-line text has a zero count, so a tap
                // collapses it.
                if (lastLineEllipsisCount > 0) {
                    // 已折叠，展开全部
                    holder.introductionView.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
                    holder.moreView.setText("收起");
                } else {
                    // 已展开，收起为3行
                    holder.moreView.setText("显示全部");
                    holder.introductionView.setMaxLines(3);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only members with a positive id open the profile page. The DorvebexUser carries
                // the id, the name and the raw thumb value under the "user_info" extra.
                if(bean.getDorvebex_id() > 0)
                {
                    DorvebexUser user = new DorvebexUser();
                    user.userid = bean.getDorvebex_id();
                    user.nick = bean.getName();
                    user.thumb = bean.getThumb();
                    Intent intent = new Intent(context, HomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", user);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List items)
    {
        // Keeps the caller's list and rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }

}
