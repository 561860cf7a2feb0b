/*
 * Shows one row per related-news entry, each holding only that entry's title. Each call to getView
 * inflates a new row and fills its title from the relation at that position.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.news.model.NewsRelation;

import java.util.ArrayList;

public class NewsRelationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList relations;

    public NewsRelationAdapter(Context context, ArrayList relations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.relations = relations;
    }

    @Override
    public int getCount() {
        return (relations == null ? 0 : relations.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The element is cast to NewsRelation, so any other type in the list throws a
        // ClassCastException. The recycled convertView is not reused, and the holder is used only
        // to set the title on the new row.
        NewsRelation model = (NewsRelation) relations.get(position);
        View v = inflater.inflate(LayoutIds.learning_pop_expand_more_item, parent, false);
        RelationHolder holder = new RelationHolder();
        RelationHolder.setTitleView(holder, v.findViewById(ResourceIds.tv_expand_title));
        RelationHolder.getTitleView(holder).setText(model.title);
        return v;
    }

    static class RelationHolder {
        private TextView titleView;

        static TextView getTitleView(RelationHolder holder) {
            return holder.titleView;
        }

        static void setTitleView(RelationHolder holder, TextView titleView) {
            holder.titleView = titleView;
        }
    }

}
