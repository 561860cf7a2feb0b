package app.album.core;

import cn.dorvebex.medkb.R;

/**
 * The album screens' drawable ids, read from the app's R (res/ defines these names).
 */
public abstract class AlbumDrawables {
    public static final int album_ic_back_white = R.drawable.album_ic_back_white;
}
