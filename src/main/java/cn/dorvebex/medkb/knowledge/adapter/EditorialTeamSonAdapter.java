/*
 * Binds one row per editorial team member: an avatar loaded by Glide, the name, title and
 * hospital, and an optional introduction that starts clipped to three lines. After the
 * introduction is laid out, a posted check reads the ellipsis count of its last line to decide
 * whether to show the more label. The label's click handler repeats that check to switch between
 * full height and three lines. Tapping the avatar opens HomePageActivity with a DorvebexUser built
 * from the row, and setItems swaps the whole list and redraws.
 */
package cn.dorvebex.medkb.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 编委会成员列表适配器
 */
public class EditorialTeamSonAdapter extends RecyclerView.Adapter<EditorialTeamSonAdapter.EditorialTeamViewHolder> {

    /**
     * Raw list in which every element must be an EditorialTeamBean.DataBean.ListBean, because
     * onBindViewHolder casts each one and any other type throws ClassCastException.
     */
    private List items = new ArrayList<>();
    private Context context;

    public EditorialTeamSonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EditorialTeamViewHolder holder, int position) {

        // Declared final so the avatar click handler below can read it; each bind captures the
        // bean for its own position.
        final EditorialTeamBean.DataBean.ListBean bean = (EditorialTeamBean.DataBean.ListBean) items.get(position);

        Glide.with(context).load(bean.getThumb()).into(holder.avatar);
        holder.nameView.setText(bean.getName());
        holder.titleView.setText(bean.getTitle());
        holder.hospitalView.setText(bean.getHospital());
        // Both branches set the visibility of introView and moreView, so a recycled holder never
        // keeps the state of the row it showed before.
        if (!TextUtils.isEmpty(bean.getIntroduction())){
            holder.introView.setVisibility(View.VISIBLE);
            // Max lines is reset to 3 on every bind, so a holder expanded for an earlier row
            // starts clipped again.
            holder.introView.setMaxLines(3);
			holder.introView.setText(bean.getIntroduction());
            // The check is posted because getLayout() only reflects the new text after the view
            // has been measured and laid out; run inline, it would read the old layout or none.
            holder.introView.post(new Runnable() {
                @Override
                public void run() {
                    // getEllipsisCount on the last shown line gives the number of characters cut
                    // off there. For example, text that needs five lines but is shown in three
                    // gives a positive count at line index 2, and the more label appears.
                    int count = holder.introView.getLayout().getEllipsisCount(holder.introView.getLineCount()-1);
                    int count2 = holder.introView.getLayout().getEllipsisCount(holder.introView.getLineCount()-1);
                    if (count > 0) {
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.moreView.setText("显示全部");
                    } else {
                        holder.moreView.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            holder.introView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it refers to this holder's current row.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No expanded flag is stored, so the current layout decides. If the last line is
                // still ellipsized, the text is clipped and gets expanded; otherwise it is taken
                // as expanded and folded back to three lines.
                int count = holder.introView.getLayout().getEllipsisCount(holder.introView.getLineCount()-1);
                int count2 = holder.introView.getLayout().getEllipsisCount(holder.introView.getLineCount()-1);
                if (count > 0) {
                    DisplayMetrics metric = context.getResources().getDisplayMetrics();
                    // TextView keeps one maximum for both lines and pixels, so this height
                    // replaces the three-line cap and lets the text grow up to the screen height.
                    holder.introView.setMaxHeight(metric.heightPixels);
                    holder.moreView.setText("收起");
                } else {
                    holder.moreView.setText("显示全部");
                    holder.introView.setMaxLines(3);
                }
                // The analytics click event is recorded after the toggle, on both branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户信息界面
                if (bean.getDorvebex_id() > 0){
                    // Only members with a positive dorvebex_id open a home page. The click is
                    // tracked either way.
                    DorvebexUser user = new DorvebexUser();
                    // The member's id, name and thumb travel to the home page as a Serializable
                    // under the key user_info.
                    user.userid = bean.getDorvebex_id();
                    user.nick = bean.getName();
                    user.thumb = bean.getThumb();
                    Intent intent = new Intent(context, HomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", user);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public EditorialTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing null as the parent means the root layout params in the item XML are not applied
        // here, and the view is not attached; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_editorial_team_son,null);
        EditorialTeamViewHolder viewHolder = new EditorialTeamViewHolder(view);
        return viewHolder;
    }

    public void setItems(List items) {

        // The caller's list is kept by reference, not copied, so later changes to it need another
        // setItems or a notify call before they show.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    class EditorialTeamViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatar;
        TextView nameView;
        TextView titleView;
        TextView hospitalView;
        TextView introView;
        TextView moreView;

        public EditorialTeamViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, and every bind reuses these references for
            // whichever row the holder shows.
            avatar = itemView.findViewById(ResourceIds.img_head);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            hospitalView = itemView.findViewById(ResourceIds.tv_hospital);
            titleView = itemView.findViewById(ResourceIds.tv_title);
            introView = itemView.findViewById(ResourceIds.tv_introduction);
            moreView = itemView.findViewById(ResourceIds.tv_more);
        }
    }
}
