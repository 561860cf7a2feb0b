package account.adapter;

import android.content.Context;

import app.res.LayoutIds;

import cn.dorvebex.android.account.model.Profession;

import java.util.List;

/**
 * Rows of the profession pickers (UserInfoProfession1..3Activity): one name per row, in list order.
 * The list may be null until the first load; it then shows no rows.
 */
public class ProfessionUserInfoAdapter extends NameListAdapter {

    public ProfessionUserInfoAdapter(Context context, List items) {
        super(context, items, LayoutIds.account_user_info_list_item);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    protected String nameOf(Object item) {
        return ((Profession) item).name;
    }
}
