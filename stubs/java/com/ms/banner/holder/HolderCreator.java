// Stand-in for the ms Banner library's holder creator (wenchaosong Banner, not served by a registry).
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
