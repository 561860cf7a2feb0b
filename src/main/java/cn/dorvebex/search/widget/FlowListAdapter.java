/*
 * Abstract source of items and views for a flow layout. Subclasses report the count and items,
 * create a view per item and bind data to it. The consuming view registers a DataChangeListener
 * and rebuilds when notifyDataChanged forwards the change to it.
 */
package cn.dorvebex.search.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Feeds a FlowListView: one view per item, rebuilt when notifyDataChanged is called.
 */
public abstract class FlowListAdapter {

    /**
     * Only one listener is held; a later setDataChangeListener replaces the earlier one.
     */
    private DataChangeListener dataChangeListener;

    public abstract int getCount();

    public abstract Object getItem(int position);

    /**
     * Creating and binding are separate steps, so a view can be created once and then bound with
     * its item and position.
     */
    public abstract View onCreateView(ViewGroup parent, Object item, int position);

    public abstract void onBindView(View view, Object item, int position);

    public void setDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public void notifyDataChanged() {
        // Without a listener the notification is dropped and nothing rebuilds.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
