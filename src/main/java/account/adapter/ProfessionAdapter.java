package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.Profession;

import java.util.List;

/**
 * Rows of the certification profession list (SelectActivity).
 * The list may be null until the first load; it then shows no rows.
 */
public class ProfessionAdapter extends NameListAdapter {

    public ProfessionAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_certify_list_item);
    }

    public void setData(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((Profession) item).name;
    }
}
