/*
 * Builds a three-level expandable list from KnowledgeSpecialtyBean.DataBean groups. Each outer
 * group shows a group name with an open/close arrow and has exactly one child row. That row is a
 * nested CustomExpandableListView whose ChildAdapter shows the group's getList() items and, under
 * each item, its getSpecial_wiki_list() entries. Two expand states are kept apart. The outer state
 * is set from outside through setExpandedGroup and drives the outer arrow and bottom line, while
 * each ChildAdapter updates its own state from its group click listener. Item title taps and entry
 * taps go to the OnWikiClickListener given to setListener.
 */
package app.knowledge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.common.widget.CustomExpandableListView;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeSpecialtyBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSpecialtyAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Outer expand state, changed only by setExpandedGroup. It marks at most one group as open,
     * regardless of which groups the list itself has expanded.
     */
    private boolean expanded;
    private List groups;
    /**
     * Refers to the ChildAdapter built by the most recent getChildView call; each bind replaces
     * it.
     */
    private ChildAdapter childAdapter;
    private OnWikiClickListener listener;
    /**
     * Starts at 0.
     */
    private int selectedIndex = 0;
    private int expandedPosition;

    public KnowledgeSpecialtyAdapter(Context context) {
        groups = new ArrayList();
        this.context = context;
    }

    /**
     * Stores the caller's list reference as it is and redraws; elements must be
     * KnowledgeSpecialtyBean.DataBean for the casts below.
     */
    public void setGroups(List data) {
        this.groups = data;
        notifyDataSetChanged();
    }

    public void setListener(OnWikiClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callers report the outer group they opened or closed. The redraw then swaps the arrow icon
     * and the bottom line in getGroupView.
     */
    public void setExpandedGroup(boolean expanded, int expandedPosition) {
        this.expanded = expanded;
        this.expandedPosition = expandedPosition;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The outer list reports one child per group, so in practice childPosition is 0 here.
        return ((KnowledgeSpecialtyBean.DataBean) groups.get(groupPosition)).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The base class packs the group and child ids into one long, matching hasStableIds
        // returning true.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child row is reused as the nested list. The cast holds because this method
        // always returns a CustomExpandableListView.
        CustomExpandableListView expandableListView = (CustomExpandableListView) convertView;
        if (convertView == null) {
            // Divider and group indicator are cleared only when the list is first created.
            expandableListView = new CustomExpandableListView(context);
            expandableListView.setDivider(null);
            expandableListView.setGroupIndicator(null);
        }
        // A fresh ChildAdapter is made on every bind. Its expanded flag starts false, and it
        // overwrites the childAdapter field.
        childAdapter = new ChildAdapter(expandableListView, context,
                ((KnowledgeSpecialtyBean.DataBean) groups.get(groupPosition)).getList());

        expandableListView.setAdapter(childAdapter);

        return expandableListView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group: the nested list of all of that group's items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // The tag on a recycled header carries its GroupHolder, so the view lookups happen once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_specialty_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        KnowledgeSpecialtyBean.DataBean dataBean = (KnowledgeSpecialtyBean.DataBean) groups.get(groupPosition);
        // Only the recorded group, and only while expanded is true, gets the open icon with its
        // bottom line hidden. For example, after setExpandedGroup(true, 2), group 2 shows open
        // while groups 0, 1 and 3 show closed.
        if (expandedPosition == groupPosition && expanded) {
            groupHolder.arrow.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_knowledge_open));
            groupHolder.bottomLine.setVisibility(View.GONE);
        } else {
            groupHolder.arrow.setImageDrawable(context.getResources().getDrawable(MipmapIds.ic_knowledge_close));
            groupHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        groupHolder.titleView.setText(dataBean.getGroup_name());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer children are not selectable; taps inside the nested list are handled by its own
        // row listeners.
        return false;
    }

    /**
     * Caches the title, arrow image and separator views of an outer header row.
     */
    private class GroupHolder {
        TextView titleView;
        ImageView arrow;
        View topLine, bottomLine;

        public GroupHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);
            arrow = view.findViewById(ResourceIds.image);
            topLine = view.findViewById(ResourceIds.view_top);
            bottomLine = view.findViewById(ResourceIds.view_bottom);
        }
    }

    /**
     * Nested adapter for one outer group. Its groups are that group's ListBean items, and its
     * children are each item's special wiki entries.
     */
    class ChildAdapter extends BaseExpandableListAdapter {
        Context context;
        LayoutInflater inflater;
        List data;
        /**
         * Together with expandedPosition, this records the last item tapped and whether that tap
         * opened it. This state is kept apart from the outer adapter's fields of the same names.
         */
        boolean expanded;
        int expandedPosition;
        CustomExpandableListView listView;

        public ChildAdapter(CustomExpandableListView expandableListView, Context context, List data) {
            this.listView = expandableListView;
            this.context = context;
            this.data = data;
            // get the inflater
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the tapped item's state and redraws, so the arrow drawable in getGroupView is
         * recomputed.
         */
        public void setExpandedGroup(boolean expanded, int expandedPosition) {
            this.expanded = expanded;
            this.expandedPosition = expandedPosition;
            notifyDataSetChanged();
        }

        public Object getChild(int groupPosition, int childPosition) {
            return ((KnowledgeSpecialtyBean.DataBean.ListBean) (data.get(groupPosition))).getSpecial_wiki_list().get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions and repeat across items, which goes with hasStableIds
            // returning false.
            return childPosition;
        }

        // 子项是否可选中，如果需要设置子项的点击事件，需要返回true
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_specialty_child_third, null);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            KnowledgeSpecialtyBean.DataBean.ListBean.SonListBean sonBean = ((KnowledgeSpecialtyBean.DataBean.ListBean) data.get(groupPosition))
                    .getSpecial_wiki_list().get(childPosition);
            childHolder.titleView.setText(sonBean.getWiki_name());
            // A new listener on every bind keeps the captured sonBean and positions matched to the
            // data the recycled row now shows.
            childHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the entry, both positions and its parent item, then records the
                    // click for analytics tracking.
                    listener.onChildClick(sonBean, groupPosition, childPosition, (KnowledgeSpecialtyBean.DataBean.ListBean) data.get(groupPosition));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        // 获取二级菜单的数量
        public int getChildrenCount(int groupPosition) {
            Log.d("bigname2", "getGroupCount: " + ((KnowledgeSpecialtyBean.DataBean.ListBean) data.get(groupPosition)).getSpecial_wiki_list().size());
            return ((KnowledgeSpecialtyBean.DataBean.ListBean) data.get(groupPosition)).getSpecial_wiki_list().size();
        }

        // 获取一级菜单
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        // 获取一级菜单的数量
        public int getGroupCount() {
            Log.d("bigname", "getGroupCount: " + data.size());
            return data.size();
        }

        // 获取一级菜单的id
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        // 获取或返回一级菜单的视图
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            WikiHolder wikiHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutIds.item_knowledge_specialty_child, null);
                wikiHolder = new WikiHolder(convertView);
                convertView.setTag(wikiHolder);
            } else {
                wikiHolder = (WikiHolder) convertView.getTag();
            }

            KnowledgeSpecialtyBean.DataBean.ListBean listBean = (KnowledgeSpecialtyBean.DataBean.ListBean) data.get(groupPosition);
            wikiHolder.titleView.setText(listBean.getWiki_name());

            // Only the last item shows its bottom line. Unlike the nested entry rows, this line
            // stays visible even when the last item is open.
            if (groupPosition == data.size() - 1) {
                wikiHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                wikiHolder.lineView.setVisibility(View.GONE);
            }
            // The expand hint is shown only for items that have at least one special wiki entry.
            if (listBean.getSpecial_wiki_list().size() > 0) {
                wikiHolder.specialView.setVisibility(View.VISIBLE);
            } else {
                wikiHolder.specialView.setVisibility(View.GONE);
            }
            // Arrow direction comes from the recorded tap state, not from isExpanded. If several
            // items are open, only the one tapped last points up.
            if (expandedPosition == groupPosition && expanded) {
                Drawable arrowDrawable = context.getResources().getDrawable(MipmapIds.ic_gray_up);
                wikiHolder.specialView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            } else {
                Drawable arrowDrawable = context.getResources().getDrawable(MipmapIds.ic_gray_down);
                wikiHolder.specialView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            }
            // Registered again on every group bind. Each registration replaces the previous one
            // and behaves the same way.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPos, long id) {
                    // This runs before the list's default toggle, so an item that is open now is
                    // about to close. Returning false lets the list carry out the toggle.
                    if (parent.isGroupExpanded(groupPos)) {
                        // The qualified call targets this nested adapter's state, not the outer
                        // adapter's own setExpandedGroup.
                        ChildAdapter.this.setExpandedGroup(false, groupPos);
                    } else {
                        ChildAdapter.this.setExpandedGroup(true, groupPos);
                    }
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPos);
                    return false;
                }
            });
            // The title has its own listener, so a tap on it reports the item through
            // onGroupTitleClick, separately from the group click handling above.
            wikiHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGroupTitleClick(listBean, groupPosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // False because the child ids are plain positions that repeat across items.
            return false;
        }
    }

    /**
     * Caches the views of a third-level entry row; container is the view that receives the row
     * click.
     */
    private class ChildHolder {
        TextView titleView;
        View lineView;
        LinearLayout container;

        public ChildHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);
            lineView = view.findViewById(ResourceIds.view_line);
            container = view.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Caches the views of a second-level item row. specialView carries the up or down arrow
     * drawable.
     */
    private class WikiHolder {
        TextView titleView, specialView;
        View lineView;
        LinearLayout container;

        public WikiHolder(View view) {
            titleView = view.findViewById(ResourceIds.tv_title);// 文本
            specialView = view.findViewById(ResourceIds.tv_special);// 查看全部
            lineView = view.findViewById(ResourceIds.view_line);// 分割线
            container = view.findViewById(ResourceIds.layout);
        }
    }

    /**
     * Callbacks for item title taps and entry taps; taps on outer group headers are not forwarded
     * through this interface.
     */
    public interface OnWikiClickListener {
        void onGroupTitleClick(KnowledgeSpecialtyBean.DataBean.ListBean item, int groupPosition);

        void onChildClick(KnowledgeSpecialtyBean.DataBean.ListBean.SonListBean item, int parentPosition, int childPosition, KnowledgeSpecialtyBean.DataBean.ListBean parentItem);
    }
}
