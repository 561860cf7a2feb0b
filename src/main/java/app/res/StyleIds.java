/*
 * Holds a flat table of named integer identifiers as public static fields of an abstract class
 * with no methods, so other code reads each one directly as StyleIds.name. Across the whole list
 * the values keep rising with the names, mostly in steps of one, with a few skipped values.
 */
package app.res;

/**
 * Being abstract and having no instance members, the class cannot be instantiated and serves only
 * as a namespace. Because the fields are not final they are not compile-time constants, so they
 * cannot be used as switch case labels, and every read fetches the current value.
 */
public abstract class StyleIds {

	/**
	 * Values again rise with the ASCII order of the names, so capitalised names come first. The
	 * eleven entries from here through Theme_Dorvebex_medkb are spread thinly across 2131951617 to
	 * 2131952529.
	 */
	public static int AdDialogAnim = 2131951617;
	public static int AdDialogTheme = 2131951618;
	public static int AnimBottom = 2131951656;
	public static int AnimationActivityBottom = 2131951666;
	public static int AppCompatTheme = 2131951667;
	public static int BaseCompatTheme = 2131951956;
	public static int CustomDialog = 2131951961;
	public static int MyDialogStyleBottom = 2131952006;
	public static int TabLayoutTextStyle = 2131952180;
	/**
	 * 'K' sorts before '_', which is why Theme_DorvebexKb comes first and gets the lower value,
	 * 2131952528.
	 */
	public static int Theme_DorvebexKb = 2131952528;
	public static int Theme_Dorvebex_medkb = 2131952529;
	/**
	 * The lowercase run starts here, 668 above Theme_Dorvebex_medkb (2131953197 minus 2131952529).
	 */
	public static int account_layout_item = 2131953197;
	public static int account_layout_user_register_perfect_item = 2131953198;
	public static int animation_fade = 2131953199;
	public static int app_content_wrap = 2131953200;
	public static int app_header_title = 2131953201;
	/**
	 * A name that is a prefix of another sorts first, so app_header_title (2131953201) sits just
	 * below app_header_title_drug (2131953202), and content_tab_text and learning_news_item_thumb
	 * follow the same rule.
	 */
	public static int app_header_title_drug = 2131953202;
	public static int app_list_item = 2131953203;
	public static int content_tab_text = 2131953204;
	public static int content_tab_text_new = 2131953205;
	public static int dialog_bottom_animation = 2131953206;
	public static int dialog_translucent = 2131953207;
	public static int drug_detail_comment_text = 2131953208;
	public static int drug_detail_header_title = 2131953209;
	public static int drug_detail_title_text = 2131953210;
	public static int et_222_14 = 2131953211;
	public static int et_222_15 = 2131953212;
	public static int header_btn = 2131953213;
	/**
	 * The value 2131953214 is skipped between header_btn and this entry, so neighbouring names do
	 * not always differ by exactly one.
	 */
	public static int learning_branch_anim_bottom = 2131953215;
	public static int learning_branch_theme = 2131953216;
	public static int learning_list_title = 2131953217;
	public static int learning_news_item_thumb = 2131953218;
	public static int learning_news_item_thumb2 = 2131953219;
	public static int line_style = 2131953220;
	public static int main_btn = 2131953221;
	public static int main_btn_style = 2131953222;
	/**
	 * 'y' sorts after 'a', which places myAppBarLayout after main_btn_style; 2131953223 and
	 * 2131953224 are skipped here, and 2131953228 is skipped before seek_bar_text_size_chooser.
	 */
	public static int myAppBarLayout = 2131953225;
	public static int popup_word_info_word_content_tv = 2131953226;
	public static int popup_word_info_word_title_tv = 2131953227;
	public static int seek_bar_text_size_chooser = 2131953229;
	public static int setting_layout_item = 2131953230;
	public static int text_111_14 = 2131953231;
	public static int text_111_16 = 2131953232;
	public static int text_111_17 = 2131953233;
	public static int text_222_11 = 2131953234;
	public static int text_222_12 = 2131953235;
	public static int text_222_14 = 2131953236;
	public static int text_222_15 = 2131953237;
	public static int text_222_16 = 2131953238;
	public static int text_222_18 = 2131953239;
	public static int text_222_19 = 2131953240;
	public static int text_333_12 = 2131953241;
	public static int text_333_14 = 2131953242;
	public static int text_333_15 = 2131953243;
	public static int text_333_16 = 2131953244;
	public static int text_333_18 = 2131953245;
	public static int text_53C_10 = 2131953246;
	public static int text_53C_12 = 2131953247;
	public static int text_53C_14 = 2131953248;
	public static int text_53C_15 = 2131953249;
	public static int text_53C_16 = 2131953250;
	public static int text_63D_12 = 2131953251;
	public static int text_63D_14 = 2131953252;
	public static int text_63D_16 = 2131953253;
	public static int text_666_12 = 2131953254;
	public static int text_666_14 = 2131953255;
	public static int text_777_14 = 2131953256;
	public static int text_999_12 = 2131953257;
	public static int text_999_14 = 2131953258;
	public static int text_999_15 = 2131953259;
	/**
	 * Digits sort before letters, so text_999_15 precedes text_9da_11 because '9' comes before 'd'
	 * in the second character, and within a group the size suffixes also compare character by
	 * character, 11 before 12.
	 */
	public static int text_9da_11 = 2131953260;
	public static int text_9da_12 = 2131953261;
	/**
	 * Uppercase sorts before lowercase, so the text_AAA entries fall between text_9da and
	 * text_bdc, and text_53C precedes text_63D.
	 */
	public static int text_AAA_10 = 2131953262;
	public static int text_AAA_12 = 2131953263;
	public static int text_AAA_14 = 2131953264;
	public static int text_AAA_15 = 2131953265;
	public static int text_AAA_16 = 2131953266;
	public static int text_bdc_19 = 2131953267;
	public static int text_white_10 = 2131953268;
	public static int text_white_11 = 2131953269;
	public static int text_white_12 = 2131953270;
	public static int text_white_14 = 2131953271;
	public static int text_white_15 = 2131953272;
	public static int text_white_16 = 2131953273;
	public static int text_white_18 = 2131953274;
	/**
	 * The last value, 2131953278, is 81 above account_layout_item, a span of 82 values for the 78
	 * lowercase entries, and the four unused values are the gaps noted above.
	 */
	public static int view_line_e5e_0_5 = 2131953275;
	public static int view_line_eee_0_5 = 2131953276;
	public static int view_line_eee_1 = 2131953277;
	public static int view_line_faf_6 = 2131953278;

}
