package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.School;

import java.util.List;

/**
 * Rows of the school pickers (UserInfoSchool1/2Activity): one name per row, in list order.
 * The list may be null until the first load; it then shows no rows.
 */
public class SchoolUserInfoAdapter extends NameListAdapter {

    public SchoolUserInfoAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_user_info_list_item);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setSchools(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((School) item).name;
    }
}
