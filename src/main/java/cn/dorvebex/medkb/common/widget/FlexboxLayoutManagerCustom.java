package cn.dorvebex.medkb.common.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FlexboxLayoutManagerCustom extends FlexboxLayoutManager {
    private int maxItems;
    /**
     * @param context            Current context, will be used to access resources.
     * @param maxItems 最大显示数量
     *
     */
    public FlexboxLayoutManagerCustom(Context context, int maxItems) {
        super(context);
        this.maxItems = maxItems;
    }

    @Override
    public int getMaxLine() {
        return super.getMaxLine();
    }

    @Override
    public List getFlexLinesInternal() {
        List list = super.getFlexLinesInternal();
        int count = list.size();
        // maxItems <= 0 means no limit. Example: maxItems 3 and count 5 removes entries 3 and 4
        // from the list returned by super.getFlexLinesInternal().
        if (maxItems > 0 && count > maxItems) {
            list.subList(maxItems, count).clear();
        }
        return list;
    }

}
