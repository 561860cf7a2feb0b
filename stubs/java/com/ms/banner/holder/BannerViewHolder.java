// Stand-in for the ms Banner library's page holder (wenchaosong Banner, not served by a registry): makes a page view and binds an item to it.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
