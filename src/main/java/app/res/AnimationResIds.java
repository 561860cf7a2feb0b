package app.res;

/**
 * Fields are not final, so they are not compile-time constants. Readers fetch the current value at
 * run time, and any assignment changes it for every later reader. All values lie from 0x7F01000C
 * to 0x7F010041.
 */
public abstract class AnimationResIds {

	public static int ad_dialog_enter = 2130771980;
	public static int ad_dialog_exit = 2130771981;
	public static int anim_bottom_in = 2130771982;
	public static int anim_bottom_out = 2130771983;
	public static int anim_left_in = 2130771984;
	public static int anim_left_out = 2130771985;
	public static int anim_marquee_in = 2130771986;
	public static int anim_marquee_out = 2130771987;
	public static int anim_right_in = 2130771988;
	public static int anim_right_out = 2130771989;
	public static int anim_top_in = 2130771990;
	public static int anim_top_out = 2130771991;
	/**
	 * Values rise with the field names but skip numbers, here from 2130771991 to 2130772004.
	 */
	public static int cycle_2 = 2130772004;
	public static int learning_branch_slide_down_in = 2130772010;
	public static int learning_branch_slide_down_out = 2130772011;
	public static int popup_down_in = 2130772027;
	public static int popup_up_out = 2130772028;
	public static int shake = 2130772029;
	public static int slide_bottom_in = 2130772030;
	public static int slide_bottom_out = 2130772031;
	public static int slide_in_right = 2130772032;
	public static int slide_out_right = 2130772033;

	public AnimationResIds() {}
}
