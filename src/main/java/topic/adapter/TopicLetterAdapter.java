/*
 * Feeds an expandable list with groups of TopicLetterBean.DataBean. Each group row shows the
 * group's name, and each child row shows one ListBean with its group_name and a follow button.
 * setData swaps in a new list and a mode flag, then refreshes; mode 2 hides the follow button. Row
 * views are inflated once and reused through holders kept in view tags. Taps on a child row or its
 * button go to the ChildActionListener, which has to be set before the first tap.
 */
package topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.TopicLetterBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicLetterAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Raw list whose elements are all cast to TopicLetterBean.DataBean; it stays empty until
     * setData, so the list shows no groups before then.
     */
    private List data = new ArrayList();
    private ChildActionListener listener;
    /**
     * Compared only against 2; any other value, including the default 0, leaves the follow button
     * visible.
     */
    private int mode;
    public TopicLetterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List data, int mode) {
        this.data = data;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setListener(ChildActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((TopicLetterBean.DataBean) data.get(groupPosition)).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child position into one long via BaseExpandableListAdapter, so ids track
        // positions.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // A null convertView means no recycled row, so the layout is inflated and a new holder
        // attached; otherwise the holder found in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_topic_expand_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final TopicLetterBean.DataBean.ListBean bean = ((TopicLetterBean.DataBean) data.get(groupPosition)).getList().get(childPosition);
        holder.titleView.setText(bean.getGroup_name());
        // Both branches set text, colour and background because a recycled row still carries the
        // state of whatever child it showed last.
        if (bean.isIs_focus()) {
            holder.attentionView.setText("已关注");
            holder.attentionView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.attentionView.setBackground(context.getResources().getDrawable(DrawableIds.bg_eee_10dp));
        } else {
            holder.attentionView.setText("+关注");
            holder.attentionView.setTextColor(context.getResources().getColor(ColorResIds.color53C));
            holder.attentionView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_10dp));
        }

        if (mode == 2) {
            holder.attentionView.setVisibility(View.GONE);
        } else {
            holder.attentionView.setVisibility(View.VISIBLE);
        }

        // The divider shows only under a group's last child: with three children it shows at
        // childPosition 2 and is hidden at 0 and 1.
        if (childPosition == ((TopicLetterBean.DataBean) data.get(groupPosition)).getList().size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so they capture this row's bean and positions, not
        // those of the row the view showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChildClick(bean, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 3 as the type argument; the specialty adapter passes 4 through the same
                // kind of callback.
                listener.onAttentionClick(bean, groupPosition, childPosition, 3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((TopicLetterBean.DataBean) data.get(groupPosition)).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_expand_group, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        TopicLetterBean.DataBean bean = (TopicLetterBean.DataBean) data.get(groupPosition);
        holder.titleView.setText(bean.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled by the container and button listeners
        // set in getChildView.
        return false;
    }

    private class GroupHolder {
        TextView titleView;
        public GroupHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);
        }
    }

    private class ChildHolder {
        TextView titleView;
        TextView attentionView;
        View lineView;
        LinearLayout container;
        public ChildHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);
            attentionView = view.findViewById(ResourceIds.tv_attention);
            lineView = view.findViewById(ResourceIds.view_line);
            container = view.findViewById(ResourceIds.layout);
        }
    }

    public interface ChildActionListener {
        /**
         * The position argument receives the group position.
         */
        void onChildClick(TopicLetterBean.DataBean.ListBean bean, int position, int childPosition);
        void onAttentionClick(TopicLetterBean.DataBean.ListBean bean, int groupPosition,
                              int childPosition, int type);
    }
}
