/*
 * Abstract data source for a FlowLayout: subclasses build one view per item through createView,
 * while this class holds the item list, a shared set of selected entries and one change listener
 * that notifyChanged calls.
 */
package app.adapter;

import android.view.View;

import cn.dorvebex.search.widget.FlowLayout;

import java.util.HashSet;
import java.util.List;

/**
 * Adapter used together with FlowLayout.
 */
public abstract class FlowAdapter {
    private List items;
    private HashSet selected = new HashSet();
    private OnChangedListener listener;

    public FlowAdapter(List items) {
        this.items = items;
    }

    public int size() {
        // A null list reports size zero, though getItem still needs a list.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Defaults to false; subclasses override it to mark items as enabled.
     */
    public boolean isItemEnabled(int position, Object item) {
        return false;
    }

    /**
     * Returns the live set, so a caller's changes are seen by every other reader.
     */
    public HashSet getSelected() {
        return selected;
    }

    public abstract View createView(FlowLayout flowLayout, int position, Object item);

    public interface OnChangedListener {
        void onChanged();
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }
}
