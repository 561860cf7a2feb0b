package app.album.core;

import cn.dorvebex.medkb.R;

/**
 * The album screens' color ids, read from the app's R (res/ defines these names).
 */
public abstract class AlbumAttrs {
    public static final int albumSheetBottom = R.color.albumSheetBottom;
}
