/*
 * Feeds an expandable list with specialty categories of TopicSpecialtyBean.DataBean. Each group
 * row shows its classify text with an open or closed icon, and each child row shows one ListBean
 * with its group_name and a follow button. The adapter does not read the list's own expansion
 * state; the caller reports it through setExpanded, and getGroupView draws the icon from that.
 * setData swaps in a new list and mode, where mode 2 hides follow buttons. Taps go to the
 * SpecialtyActionListener, which must be set before the first tap.
 */
package topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.topic.bean.TopicSpecialtyBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicSpecialtyAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Raw list whose elements are cast to TopicSpecialtyBean.DataBean; empty until setData.
     */
    private List data = new ArrayList();
    private boolean expanded;
    /**
     * Index of the one group drawn as open; it is used only while expanded is true, and defaults
     * to 0.
     */
    private int expandedGroup;
    /**
     * Only the value 2 matters: it hides every follow button.
     */
    private int mode;
    private SpecialtyActionListener listener;
    public TopicSpecialtyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List data, int mode) {
        this.data = data;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setListener(SpecialtyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both values are stored together and the list is redrawn, so only one group at a time can
     * appear open.
     */
    public void setExpanded(boolean expanded, int expandedGroup) {
        this.expanded = expanded;
        this.expandedGroup = expandedGroup;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((TopicSpecialtyBean.DataBean) data.get(groupPosition)).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0, and getGroupId likewise returns 0, in keeping with hasStableIds
        // returning false.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // Without a recycled view, the specialty child layout is inflated and its holder kept in
        // the tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_topic_specialty_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final TopicSpecialtyBean.DataBean.ListBean bean = ((TopicSpecialtyBean.DataBean) data.get(groupPosition)).getList().get(childPosition);
        holder.titleView.setText(bean.getGroup_name());
        // Both branches set label, colour and background, so a reused row never keeps styling from
        // another child.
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
        // The divider appears under the last child only: with two children it shows at
        // childPosition 1.
        if (childPosition == ((TopicSpecialtyBean.DataBean) data.get(groupPosition)).getList().size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on each bind so the captured bean and positions match this row.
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
                // Type 4 is passed here, where the letter adapter passes 3.
                listener.onAttentionClick(bean, groupPosition, childPosition, 4);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((TopicSpecialtyBean.DataBean) data.get(groupPosition)).getList().size();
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
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_specialty_group, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        TopicSpecialtyBean.DataBean bean = (TopicSpecialtyBean.DataBean) data.get(groupPosition);
        // The isExpanded argument is not consulted. After setExpanded(true, 2), group 2 gets the
        // open icon and hides its bottom view, while every other group gets the closed icon and
        // shows it. After setExpanded(false, 2), all groups look closed.
        if (expandedGroup == groupPosition && expanded) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_knowledge_open));
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_knowledge_close));
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(bean.getClassify());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; row and button taps are handled by the listeners set in
        // getChildView.
        return false;
    }

    private class GroupHolder {
        TextView titleView;
        ImageView imageView;
        View topView;
        View bottomView;
        public GroupHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);
            imageView = view.findViewById(ResourceIds.image);
            topView = view.findViewById(ResourceIds.view_top);
            bottomView = view.findViewById(ResourceIds.view_bottom);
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

    public interface SpecialtyActionListener {
        /**
         * A row tap sends the bean with both group and child position; the attention callback also
         * carries the type code.
         */
        void onChildClick(TopicSpecialtyBean.DataBean.ListBean bean, int groupPosition, int childPosition);
        void onAttentionClick(TopicSpecialtyBean.DataBean.ListBean bean, int groupPosition,
                              int childPosition, int type);
    }
}
