package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.Carclass;

import java.util.List;

/**
 * Rows of the certification title list (SelectActivity).
 * The list may be null until the first load; it then shows no rows.
 */
public class CarclassAdapter extends NameListAdapter {

    public CarclassAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_certify_list_item);
    }

    public void setData(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((Carclass) item).name;
    }
}
