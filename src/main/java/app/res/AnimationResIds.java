package app.res;

/**
 * Fields are not final, so they are not compile-time constants. Readers fetch the current value at
 * run time, and any assignment changes it for every later reader. All values lie from 0x7F02000C
 * to 0x7F020041. Type byte 0x02, not 0x01: aapt 1 allows only attr at type 0x01.
 */
public abstract class AnimationResIds {

	public static int ad_dialog_enter = 2130837516;
	public static int ad_dialog_exit = 2130837517;
	public static int anim_bottom_in = 2130837518;
	public static int anim_bottom_out = 2130837519;
	public static int anim_left_in = 2130837520;
	public static int anim_left_out = 2130837521;
	public static int anim_marquee_in = 2130837522;
	public static int anim_marquee_out = 2130837523;
	public static int anim_right_in = 2130837524;
	public static int anim_right_out = 2130837525;
	public static int anim_top_in = 2130837526;
	public static int anim_top_out = 2130837527;
	/**
	 * Values rise with the field names but skip numbers, here from 2130837527 to 2130837540.
	 */
	public static int cycle_2 = 2130837540;
	public static int learning_branch_slide_down_in = 2130837546;
	public static int learning_branch_slide_down_out = 2130837547;
	public static int popup_down_in = 2130837563;
	public static int popup_up_out = 2130837564;
	public static int shake = 2130837565;
	public static int slide_bottom_in = 2130837566;
	public static int slide_bottom_out = 2130837567;
	public static int slide_in_right = 2130837568;
	public static int slide_out_right = 2130837569;

	public AnimationResIds() {}
}
