package app.album.core;

import cn.dorvebex.medkb.R;

/**
 * The album screens' menu ids, read from the app's R (res/ defines these names).
 */
public abstract class AlbumMenus {
    public static final int album_menu_gallery = R.menu.album_menu_gallery;
}
