/*
 * Turns a list of SearchHot entries into tag views for a flow layout. The list reaches the base
 * FlowAdapter through the constructor or setData, notifyDataSetChanged forwards to the base
 * notifyChanged, and createView inflates one tag per item and shows its keyword.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter.FlowAdapter;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.model.SearchHot;
import cn.dorvebex.search.widget.FlowLayout;

import java.util.List;

/**
 * Hot search words as tags in a TagFlowLayout, one tag per SearchHot keyword.
 */
public class TagAdapter extends FlowAdapter {

    private LayoutInflater inflater;

    public TagAdapter(Context context, List<SearchHot> items) {
        super(items);
        // The inflater is taken once from the constructor's context and reused for every tag.
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SearchHot> items) {
        setItems(items);
    }

    public void notifyDataSetChanged() {
        notifyChanged();
    }

    @Override
    public View createView(FlowLayout flowLayout, int position, Object item) {
        // Inflated with attachToRoot false so the view comes back unattached. Each item must be a
        // SearchHot, or the cast below fails.
        View view = inflater.inflate(LayoutIds.search_home_tag_item, flowLayout, false);
        ((TextView) view.findViewById(ResourceIds.tv_tag)).setText(((SearchHot) item).keyword);
        return view;
    }
}
