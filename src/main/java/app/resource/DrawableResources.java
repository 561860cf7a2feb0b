/*
 * Gives each drawable name an int value through a public static field. The fields are not final,
 * so they are not compile-time constants: every use reads the current value at runtime, and any
 * code can reassign it.
 */
package app.resource;

public abstract class DrawableResources {
	public static int img_arrow_black_down = 2131689675;
	public static int img_arrow_black_up = 2131689676;
	public static int img_arrow_blue_down = 2131689677;
	public static int img_arrow_blue_up = 2131689678;
	public static int img_back_nav_btn = 2131689679;
	public static int img_back_nav_btn_white = 2131689680;
	public static int img_checked_btn = 2131689682;
	public static int img_default = 2131689683;
	public static int img_exit_btn = 2131689685;
	public static int img_fc_back = 2131689686;
	public static int img_fc_sdcard = 2131689687;
	public static int img_file = 2131689688;
	public static int img_net_none_bg = 2131689691;
	public static int img_net_wrong_bg = 2131689692;
	public static int img_server_wrong_bg = 2131689694;
	public static int img_unchecked_btn = 2131689696;
	/**
	 * The med_audio_ and new_audio_ groups both have icon, close, pause and play entries;
	 * med_audio_ adds icon_bg and new_audio_ adds left.
	 */
	public static int med_audio_icon = 2131689711;
	public static int med_audio_icon_bg = 2131689712;
	public static int med_audio_icon_close = 2131689713;
	public static int med_audio_icon_pause = 2131689714;
	public static int med_audio_icon_play = 2131689715;
	public static int new_audio_icon = 2131689716;
	public static int new_audio_icon_close = 2131689717;
	public static int new_audio_icon_left = 2131689718;
	public static int new_audio_icon_pause = 2131689719;
	public static int new_audio_icon_play = 2131689720;
}
