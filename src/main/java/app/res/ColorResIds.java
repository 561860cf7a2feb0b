/*
 * Holds int identifiers, one mutable public static field per name, which callers read directly as
 * ColorResIds.name. The class has no methods, and its empty constructor sets nothing. Every value
 * has high byte 0x7F and second byte 0x06, spanning 0x7F06002A to 0x7F060497, so none equals a
 * value in the animation, attr, bool or layout classes. Names are in character-code order and
 * values rise strictly with them. Since the fields are not final, they cannot be switch case
 * labels, and any assignment is seen by all later readers.
 */
package app.res;

/**
 * The class is abstract, so instances exist only through a subclass. app_bg_color is 2131099690;
 * subtracting 0x7F060000 (2131099648) gives index 42, the lowest here.
 */
public abstract class ColorResIds {

	public static int app_bg_color = 2131099690;
	public static int app_header_bg = 2131099691;
	public static int argue_option_a_text_color = 2131099692;
	public static int black = 2131099697;
	public static int black_50 = 2131099698;
	public static int black_blue_text_color = 2131099699;
	public static int black_gray = 2131099700;
	public static int blue_green = 2131099702;
	public static int bookColorPrimary = 2131099703;
	public static int bookSearchColor = 2131099704;
	public static int bookSearchDividerColor = 2131099705;
	public static int bookTextColorPrimary = 2131099706;
	public static int bookTitleColorPrimary = 2131099707;
	public static int busy_indicator = 2131099714;
	public static int button_normal = 2131099717;
	public static int button_pressed = 2131099718;
	/**
	 * c_111111 holds 2131099719, and the digits in these names do not appear in the values: each
	 * field holds an identifier in the 0x7F06 range, not the number its name spells.
	 */
	public static int c_111111 = 2131099719;
	public static int c_4D94FF = 2131099720;
	public static int c_80000000 = 2131099721;
	public static int c_803614 = 2131099722;
	public static int c_9D9D9D = 2131099723;
	public static int c_A5AEBB = 2131099724;
	public static int c_A7673D = 2131099725;
	public static int c_F7F8FA = 2131099726;
	public static int c_c8000000 = 2131099727;
	public static int canvas = 2131099730;
	/**
	 * The col_, color and color_ prefixes sort apart by character code. So color_DDDDDD comes
	 * after colorPrimaryVariant, because the underscore follows capital letters, and it takes the
	 * next value, 2131099796.
	 */
	public static int col_F6F7F8 = 2131099735;
	public static int color0D2 = 2131099736;
	public static int color111 = 2131099737;
	public static int color168 = 2131099738;
	public static int color1F2 = 2131099739;
	public static int color1FB = 2131099740;
	public static int color222 = 2131099741;
	public static int color2D6 = 2131099742;
	public static int color333 = 2131099743;
	public static int color3ED = 2131099744;
	public static int color4B7 = 2131099745;
	public static int color53C = 2131099746;
	public static int color56C = 2131099747;
	public static int color63D = 2131099748;
	public static int color63D_10 = 2131099749;
	public static int color663 = 2131099750;
	public static int color666 = 2131099751;
	public static int color6DD = 2131099752;
	public static int color777 = 2131099753;
	public static int color8E9 = 2131099754;
	public static int color999 = 2131099755;
	public static int color9DA = 2131099756;
	public static int colorAAA = 2131099757;
	public static int colorAD9 = 2131099758;
	public static int colorAccent = 2131099759;
	public static int colorB1B = 2131099760;
	public static int colorBDC = 2131099761;
	public static int colorC5E = 2131099762;
	public static int colorC88 = 2131099763;
	public static int colorCCC_40 = 2131099764;
	public static int colorCCE = 2131099765;
	public static int colorDB9 = 2131099766;
	public static int colorDDD = 2131099767;
	public static int colorDE7 = 2131099768;
	public static int colorE5E = 2131099769;
	public static int colorEB2 = 2131099770;
	public static int colorEBC = 2131099771;
	public static int colorEEE = 2131099772;
	public static int colorEFF = 2131099773;
	public static int colorEFF_80 = 2131099774;
	public static int colorF0F = 2131099775;
	public static int colorF44 = 2131099776;
	public static int colorF5F = 2131099777;
	public static int colorF6F = 2131099778;
	/**
	 * colorF6F and colorF6F6 are separate fields, 2131099778 and 2131099779. A name that is a
	 * prefix of another sorts first, so the shorter name precedes its longer form in both order
	 * and value.
	 */
	public static int colorF6F6 = 2131099779;
	public static int colorF6F7 = 2131099780;
	public static int colorF7F8 = 2131099781;
	public static int colorF8F = 2131099782;
	public static int colorF8F8 = 2131099783;
	public static int colorFAE = 2131099784;
	public static int colorFAF = 2131099785;
	public static int colorFCE_60 = 2131099786;
	public static int colorFEC = 2131099787;
	public static int colorFFA = 2131099788;
	public static int colorFFC = 2131099789;
	public static int colorFFD = 2131099790;
	public static int colorFFE = 2131099791;
	public static int colorFFEE = 2131099792;
	public static int colorPrimary = 2131099793;
	public static int colorPrimaryDark = 2131099794;
	public static int colorPrimaryVariant = 2131099795;
	public static int color_DDDDDD = 2131099796;
	/**
	 * The first five default_ fields run consecutively from 2131099797 to 2131099801. Then
	 * 2131099802 and 2131099803 are skipped before default_title_indicator_footer_color at
	 * 2131099804.
	 */
	public static int default_circle_indicator_fill_color = 2131099797;
	public static int default_circle_indicator_page_color = 2131099798;
	public static int default_circle_indicator_stroke_color = 2131099799;
	public static int default_line_indicator_selected_color = 2131099800;
	public static int default_line_indicator_unselected_color = 2131099801;
	public static int default_title_indicator_footer_color = 2131099804;
	public static int default_title_indicator_selected_color = 2131099805;
	public static int default_title_indicator_text_color = 2131099806;
	public static int default_underline_indicator_selected_color = 2131099807;
	public static int divider_color = 2131099850;
	public static int drug_detail_mask = 2131099874;
	public static int drug_detail_title = 2131099875;
	public static int drug_name_search_text_39 = 2131099876;
	public static int drug_name_search_text_corporation = 2131099877;
	public static int drugs_text_color_111111 = 2131099878;
	public static int feichanghui = 2131099884;
	public static int gray_20 = 2131099887;
	/**
	 * The eleven guideline_ fields take consecutive values, 2131099890 to 2131099900, one per
	 * field in name order.
	 */
	public static int guideline_bg_line_color = 2131099890;
	public static int guideline_text_blue_color = 2131099891;
	public static int guideline_text_color_111111 = 2131099892;
	public static int guideline_text_color_121212 = 2131099893;
	public static int guideline_text_color_222222 = 2131099894;
	public static int guideline_text_color_549ffc = 2131099895;
	public static int guideline_text_color_616161 = 2131099896;
	public static int guideline_text_color_979797 = 2131099897;
	public static int guideline_text_color_name = 2131099898;
	public static int guideline_text_light_color = 2131099899;
	public static int guideline_text_subtitle_color = 2131099900;
	public static int header_tab_text_color_n = 2131099901;
	public static int header_tab_text_color_s = 2131099902;
	public static int hint_color = 2131099905;
	public static int learning_home_branch_grid_text_color = 2131099906;
	public static int learning_report_commit_text_color = 2131099907;
	public static int learning_report_grid_text_color = 2131099908;
	public static int light = 2131099909;
	public static int light_gray = 2131099910;
	/**
	 * This is the largest gap in the class: light_gray holds 2131099910 and main_corlor holds
	 * 2131100533, so the 622 values between them belong to no field here.
	 */
	public static int main_corlor = 2131100533;
	public static int main_tab_top_border = 2131100534;
	/**
	 * page_indicator at 2131100760 follows main_tab_top_border at 2131100534, another gap, leaving
	 * 225 values unused.
	 */
	public static int page_indicator = 2131100760;
	public static int pdf_bar = 2131100761;
	public static int purple_200 = 2131100775;
	public static int purple_500 = 2131100776;
	public static int purple_700 = 2131100777;
	public static int seek_progress = 2131100784;
	public static int seek_thumb = 2131100785;
	public static int sure_bt = 2131100787;
	public static int tagBookColor = 2131100794;
	public static int teal_200 = 2131100795;
	public static int teal_700 = 2131100796;
	public static int test = 2131100797;
	public static int text_accent_color = 2131100798;
	public static int text_blue_color = 2131100801;
	public static int text_border_focused = 2131100802;
	public static int text_border_normal = 2131100803;
	public static int text_border_pressed = 2131100804;
	public static int text_color = 2131100805;
	public static int text_hint_color = 2131100807;
	public static int text_light_black_color = 2131100808;
	public static int text_light_color = 2131100809;
	public static int text_normal = 2131100811;
	public static int text_pressed = 2131100812;
	public static int text_red_color = 2131100813;
	public static int text_title_viewed_color = 2131100814;
	public static int toast_bg_color = 2131100815;
	public static int toolbar = 2131100816;
	public static int transparent = 2131100820;
	/**
	 * white is 2131100821, index 1173 (0x495). youdianhui at 2131100823 is the highest value in
	 * the class, index 1175 (0x497).
	 */
	public static int white = 2131100821;
	public static int white_50 = 2131100822;
	public static int youdianhui = 2131100823;

	/**
	 * The constructor is empty; the static fields get their values when the class is initialized,
	 * not when this runs.
	 */
	public ColorResIds() {}
}
