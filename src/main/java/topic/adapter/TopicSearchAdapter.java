/*
 * Feeds an expandable list with search results grouped as TopicSearchBean.DataBean. Each group row
 * shows the department name, and each child row shows one ListBean with its group_name and a
 * follow button. setData swaps in a new list and an expanded flag, then refreshes; the flag
 * decides whether follow buttons are shown at all. Rows are reused through holders stored in view
 * tags. Taps are forwarded to the SearchActionListener, which must be set before the first tap.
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

import cn.dorvebex.medkb.topic.bean.TopicSearchBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Raw list; each element is cast to TopicSearchBean.DataBean, and it is empty until setData is
     * called.
     */
    private List data = new ArrayList();
    /**
     * When true, every child row shows its follow button; false, the default, hides them all.
     */
    private boolean expanded;
    private SearchActionListener listener;
    public TopicSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List data, boolean expanded) {
        this.data = data;
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        TopicSearchBean.DataBean bean = (TopicSearchBean.DataBean) data.get(groupPosition);
        return bean.getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // A holder is inflated and tagged only when there is no recycled view; a recycled view
        // already carries its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_topic_expand_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final TopicSearchBean.DataBean.ListBean bean = ((TopicSearchBean.DataBean) data.get(groupPosition)).getList().get(childPosition);
        holder.titleView.setText(bean.getGroup_name());
        // Visibility is set in both directions on each bind, since a reused row keeps whatever
        // visibility it had when last bound.
        if (expanded) {
            holder.attentionView.setVisibility(View.VISIBLE);
        } else {
            holder.attentionView.setVisibility(View.GONE);
        }
        // Followed items get the grey label and background, others the "+关注" style; both paths set
        // all three properties so recycled rows do not keep stale styling.
        if (bean.isIs_focus()) {
            holder.attentionView.setText("已关注");
            holder.attentionView.setTextColor(context.getResources().getColor(ColorResIds.colorAAA));
            holder.attentionView.setBackground(context.getResources().getDrawable(DrawableIds.bg_eee_10dp));
        } else {
            holder.attentionView.setText("+关注");
            holder.attentionView.setTextColor(context.getResources().getColor(ColorResIds.color53C));
            holder.attentionView.setBackground(context.getResources().getDrawable(DrawableIds.bg_53c_10dp));
        }
        // Only the last child of a group shows its divider line, for example child 4 of a
        // five-child group.
        if (childPosition == ((TopicSearchBean.DataBean) data.get(groupPosition)).getList().size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the child position is sent with the bean, so the receiver cannot tell from
                // this call alone which group the row belongs to.
                listener.onChildClick(bean, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other topic adapters, no type code is added here.
                listener.onAttentionClick(bean, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        TopicSearchBean.DataBean bean = (TopicSearchBean.DataBean) data.get(groupPosition);
        return bean.getList().size();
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
        // The group id equals the group position, and getChildId combines positions the same way,
        // so ids follow the order of the current list.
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
        TopicSearchBean.DataBean bean = (TopicSearchBean.DataBean) data.get(groupPosition);
        holder.titleView.setText(bean.getDept_name());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps reach the listener through the click handlers set on
        // each row.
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

    public interface SearchActionListener {
        /**
         * position is the child position within its group.
         */
        void onChildClick(TopicSearchBean.DataBean.ListBean bean, int position);
        void onAttentionClick(TopicSearchBean.DataBean.ListBean bean, int groupPosition,
                              int childPosition);
    }
}
