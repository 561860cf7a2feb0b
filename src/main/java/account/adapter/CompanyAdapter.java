package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.Company;

import java.util.List;

/**
 * Rows of the certification hospital lists (SelectActivity, CompanySelectActivity, CompanySearchActivity).
 * The list may be null until the first load; it then shows no rows.
 */
public class CompanyAdapter extends NameListAdapter {

    public CompanyAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_certify_list_item);
    }

    public void setData(List items) {
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((Company) item).name;
    }
}
