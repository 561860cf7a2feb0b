package app.album.core;

import cn.dorvebex.medkb.R;

/**
 * The album screens' view ids, read from the app's R (res/ defines these names).
 */
public abstract class AlbumIds {
    public static final int view_pager = R.id.view_pager;
    public static final int layout_bottom = R.id.layout_bottom;
    public static final int tv_duration = R.id.tv_duration;
    public static final int check_box = R.id.check_box;
    public static final int layout_layer = R.id.layout_layer;
    public static final int album_menu_finish = R.id.album_menu_finish;
}
