/*
 * Holds five int identifiers in public static, non-final fields, consecutive from 0x7F050002 to
 * 0x7F050006, which callers read directly.
 */
package app.res;

public abstract class BoolResIds {

	public static int default_circle_indicator_centered = 2131034114;
	public static int default_circle_indicator_snap = 2131034115;
	public static int default_line_indicator_centered = 2131034116;
	public static int default_title_indicator_selected_bold = 2131034117;
	public static int default_underline_indicator_fades = 2131034118;

	public BoolResIds() {}
}
