// Stand-in for the ms Banner library's click listener (wenchaosong Banner, not served by a registry).
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
