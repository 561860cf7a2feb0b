/*
 * Builds absolute directory paths, each ending in '/', from the running application's files and
 * cache directories, and fills a private map from lower-case file extensions to a media kind of
 * audio, video or photo. All values are computed once, when the class is first loaded, so
 * AppApplication.instance must already be set by then.
 */
package app.data;

import cn.dorvebex.medkb.AppApplication;

import java.util.HashMap;

public abstract class CachePaths {
    private static HashMap EXTENSION_TYPES = new HashMap();
    /**
     * Static fields are initialised in the order they are written, so the paths below that are
     * built from this one see it already set.
     */
    public static final String FILES_DIR = AppApplication.instance.getFilesDir().getPath() + "/";
    public static final String INDEX_DIR = FILES_DIR + "index/";
    /**
     * Cuts the files path at its first occurrence of "files" and appends databases/, so a files
     * path of /x/files/ becomes /x/databases/.
     */
    public static final String DATABASES_DIR = FILES_DIR.substring(0, FILES_DIR.indexOf("files")) + "databases/";
    public static final String CACHE_DIR = AppApplication.instance.getCacheDir().getPath() + "/";
    public static final String SERVER_DIR = FILES_DIR + "server/";

    static {
        EXTENSION_TYPES.put("mp3", "audio");
        EXTENSION_TYPES.put("mid", "audio");
        EXTENSION_TYPES.put("midi", "audio");
        EXTENSION_TYPES.put("asf", "audio");
        EXTENSION_TYPES.put("wm", "audio");
        EXTENSION_TYPES.put("wma", "audio");
        EXTENSION_TYPES.put("wmd", "audio");
        EXTENSION_TYPES.put("amr", "audio");
        EXTENSION_TYPES.put("wav", "audio");
        EXTENSION_TYPES.put("3gpp", "audio");
        EXTENSION_TYPES.put("mod", "audio");
        EXTENSION_TYPES.put("mpc", "audio");
        EXTENSION_TYPES.put("fla", "video");
        EXTENSION_TYPES.put("flv", "video");
        EXTENSION_TYPES.put("wav", "video");
        EXTENSION_TYPES.put("wmv", "video");
        EXTENSION_TYPES.put("avi", "video");
        EXTENSION_TYPES.put("rm", "video");
        EXTENSION_TYPES.put("rmvb", "video");
        EXTENSION_TYPES.put("3gp", "video");
        EXTENSION_TYPES.put("mp4", "video");
        EXTENSION_TYPES.put("mov", "video");
        EXTENSION_TYPES.put("swf", "video");
        EXTENSION_TYPES.put("null", "video");
        EXTENSION_TYPES.put("jpg", "photo");
        EXTENSION_TYPES.put("jpeg", "photo");
        EXTENSION_TYPES.put("png", "photo");
        EXTENSION_TYPES.put("bmp", "photo");
        EXTENSION_TYPES.put("gif", "photo");
    }
}
