/*
 * Gives each id name an int value through a public static field, listed in ascending value order
 * with no value repeated. Because the fields are not final, uses read them at runtime instead of
 * inlining them, and any code can change them.
 */
package app.resource;

public abstract class IdResources {
	public static int baseContent = 2131296440;
	public static int btn = 2131296456;
	public static int btnRefresh = 2131296457;
	public static int btn_error = 2131296465;
	public static int btn_negative = 2131296470;
	public static int btn_positive = 2131296474;
	public static int csRootFloatPlayer = 2131296545;
	public static int et = 2131296636;
	public static int fc_img = 2131296668;
	public static int fc_title = 2131296669;
	public static int flAudio = 2131296682;
	public static int frgContent = 2131296695;
	public static int iv = 2131296834;
	public static int ivExpansion = 2131296835;
	public static int ivIcon = 2131296836;
	public static int ivPlayerClose = 2131296838;
	public static int ivPlayerControl = 2131296839;
	public static int ivStatus = 2131296840;
	public static int iv_arrow = 2131296846;
	public static int iv_back = 2131296847;
	public static int iv_cancel = 2131296848;
	public static int iv_selected = 2131296873;
	public static int line = 2131297062;
	public static int llTitle = 2131297079;
	public static int ll_bg = 2131297081;
	public static int ll_content = 2131297083;
	public static int ll_negative = 2131297097;
	public static int ll_title = 2131297104;
	public static int lv = 2131297116;
	/**
	 * The nb group holds a custom title layout, a root, two titles, two left image and two left
	 * text entries, and four right image and two right text entries.
	 */
	public static int nbCustomTitleLayout = 2131297210;
	public static int nbLeftIv1 = 2131297211;
	public static int nbLeftIv2 = 2131297212;
	public static int nbLeftTv1 = 2131297213;
	public static int nbLeftTv2 = 2131297214;
	public static int nbRightIv1 = 2131297215;
	public static int nbRightIv2 = 2131297216;
	public static int nbRightIv3 = 2131297217;
	public static int nbRightIv4 = 2131297218;
	public static int nbRightTv1 = 2131297219;
	public static int nbRightTv2 = 2131297220;
	public static int nbRoot = 2131297221;
	public static int nbTitle = 2131297222;
	public static int nbTitle2 = 2131297223;
	public static int pb = 2131297284;
	/**
	 * progressPlay and progressPrepared sit beside progress_bar. Names here mix camel case and
	 * underscores, so each must be referenced exactly as spelled.
	 */
	public static int progressPlay = 2131297308;
	public static int progressPrepared = 2131297309;
	public static int progress_bar = 2131297310;
	public static int rl_title = 2131297372;
	public static int root_layout = 2131297376;
	public static int sivPlayerCover = 2131297493;
	public static int statusItem = 2131297544;
	public static int sv = 2131297555;
	public static int swipe_refresh_layout = 2131297556;
	public static int tv = 2131297652;
	public static int tvAudioProgress = 2131297654;
	public static int tvAudioTitle = 2131297655;
	public static int tvIcon = 2131297658;
	public static int tvStatus = 2131297666;
	public static int tv_error = 2131297730;
	public static int tv_message = 2131297795;
	public static int tv_title = 2131297892;
	public static int wv = 2131298003;
	public static int zxing_barcode_scanner = 2131298035;
}
