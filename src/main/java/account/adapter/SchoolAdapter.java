package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.School;

import java.util.List;

/**
 * Rows of the certification school list (SelectActivity).
 * The list may be null until the first load; it then shows no rows.
 */
public class SchoolAdapter extends NameListAdapter {

    public SchoolAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_certify_list_item);
    }

    public void setData(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((School) item).name;
    }
}
