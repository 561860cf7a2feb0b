package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.Company;

import java.util.List;

/**
 * Rows of the hospital pickers (UserInfoCompany1..5Activity): one name per row, in list order.
 * The list may be null until the first load; it then shows no rows.
 */
public class CompanyUserInfoAdapter extends NameListAdapter {

    public CompanyUserInfoAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_user_info_list_item);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((Company) item).name;
    }
}
