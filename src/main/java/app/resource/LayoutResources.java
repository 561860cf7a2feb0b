/*
 * Gives each layout name an int value through a public static, non-final field, so uses read the
 * value at runtime instead of inlining it; values ascend in listing order.
 */
package app.resource;

public abstract class LayoutResources {
	public static int float_player_med_view = 2131493063;
	public static int float_player_view = 2131493064;
	/**
	 * The frm_ entries form one run of consecutive values, from frm_base through frm_status.
	 */
	public static int frm_base = 2131493098;
	public static int frm_dialog = 2131493099;
	public static int frm_image_dialog = 2131493100;
	public static int frm_list_pop_adapter = 2131493101;
	public static int frm_loading_progress = 2131493102;
	public static int frm_localfilelist_activity = 2131493103;
	public static int frm_localfilelist_adapter = 2131493104;
	public static int frm_nb_style1 = 2131493105;
	public static int frm_prompt = 2131493106;
	public static int frm_scan_activity = 2131493107;
	public static int frm_select_adapter = 2131493108;
	public static int frm_simple_adapter = 2131493109;
	public static int frm_status = 2131493110;
	public static int quick_activity = 2131493348;
	public static int quick_fragment = 2131493349;
}
