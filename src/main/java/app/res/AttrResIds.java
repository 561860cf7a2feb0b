/*
 * Holds a table of int identifiers, one public static field per name, which callers read directly
 * as AttrResIds.name. There are no methods and no shared state beyond the fields themselves. Every
 * value has high byte 0x7F and second byte 0x04, so the set runs from 0x7F040000 to 0x7F040702.
 * That second byte differs from those of AnimationResIds, BoolResIds, ColorResIds and
 * LayoutResIds, so no value here equals one of theirs. The fields are not final, so javac does not
 * fold them into callers and none can be a switch case label; an assignment anywhere changes what
 * every later read returns.
 */
package app.res;

/**
 * Fields are listed in character-code order of their names, with capitals before lower case and
 * the underscore after capitals (itemSize comes before item_touch). Values strictly rise in that
 * same order, so the lowest index comes first and the highest comes last.
 */
public abstract class AttrResIds {

	/**
	 * This is index 0: 2130968576 minus 0x7F040000 (also 2130968576) leaves 0. The low 16 bits of
	 * any field give its index the same way; for example, all_radius at 2130968636 gives 60.
	 */
	public static int PagerIndicatorStyle = 2130968576;
	/**
	 * Indices 1 and 2 are skipped, so values are not consecutive across the class. Gaps such as 4
	 * to 59, before all_radius, belong to no field here.
	 */
	public static int SliderStyle = 2130968579;
	public static int all_radius = 2130968636;
	public static int auto_cycle = 2130968668;
	public static int auto_item_flag = 2130968669;
	public static int auto_item_max_width = 2130968670;
	public static int auto_item_min_width = 2130968671;
	public static int auto_item_width = 2130968672;
	public static int auto_select_effect = 2130968673;
	public static int backColor = 2130968674;
	public static int backWidth = 2130968676;
	public static int backgroundResource = 2130968684;
	/**
	 * banner_auto_loop is index 131 and index 132 is absent. From banner_indicator_gravity through
	 * banner_selected_drawable, the fields take every index from 133 to 155 with no gap, 23 fields
	 * in a row.
	 */
	public static int banner_auto_loop = 2130968707;
	public static int banner_indicator_gravity = 2130968709;
	public static int banner_indicator_height = 2130968710;
	public static int banner_indicator_margin = 2130968711;
	public static int banner_indicator_marginBottom = 2130968712;
	public static int banner_indicator_marginLeft = 2130968713;
	public static int banner_indicator_marginRight = 2130968714;
	public static int banner_indicator_marginTop = 2130968715;
	public static int banner_indicator_normal_color = 2130968716;
	public static int banner_indicator_normal_width = 2130968717;
	public static int banner_indicator_radius = 2130968718;
	public static int banner_indicator_selected_color = 2130968719;
	public static int banner_indicator_selected_width = 2130968720;
	public static int banner_indicator_space = 2130968721;
	public static int banner_infinite_loop = 2130968722;
	public static int banner_loop_time = 2130968723;
	public static int banner_normal_drawable = 2130968724;
	public static int banner_orientation = 2130968725;
	public static int banner_radius = 2130968726;
	public static int banner_round_bottom_left = 2130968727;
	public static int banner_round_bottom_right = 2130968728;
	public static int banner_round_top_left = 2130968729;
	public static int banner_round_top_right = 2130968730;
	public static int banner_selected_drawable = 2130968731;
	public static int centered = 2130968818;
	public static int civ_border_color = 2130968862;
	public static int civ_border_overlay = 2130968863;
	public static int civ_border_width = 2130968864;
	public static int civ_fill_color = 2130968865;
	public static int clipPadding = 2130968868;
	public static int drag_enable = 2130969076;
	public static int fadeDelay = 2130969171;
	public static int fadeLength = 2130969172;
	public static int fades = 2130969173;
	public static int fillColor = 2130969179;
	public static int flow_equally = 2130969201;
	public static int flow_equally_count = 2130969202;
	public static int flow_fold = 2130969207;
	public static int flow_foldLines = 2130969208;
	public static int flow_gravity = 2130969209;
	public static int flow_horizontalSpacing = 2130969213;
	public static int flow_verticalSpacing = 2130969224;
	public static int footerColor = 2130969249;
	public static int footerIndicatorHeight = 2130969250;
	public static int footerIndicatorStyle = 2130969251;
	public static int footerIndicatorUnderlinePadding = 2130969252;
	public static int footerLineHeight = 2130969253;
	public static int footerPadding = 2130969254;
	public static int gapWidth = 2130969260;
	public static int gravity = 2130969263;
	public static int horizontalSpacing = 2130969313;
	public static int indicator_visibility = 2130969350;
	public static int itemColor = 2130969367;
	public static int itemSize = 2130969389;
	public static int item_touch = 2130969399;
	public static int left_bottom_radius = 2130969501;
	public static int left_top_radius = 2130969502;
	public static int linePosition = 2130969508;
	public static int lineWidth = 2130969510;
	public static int max_height = 2130969625;
	public static int max_select = 2130969626;
	public static int max_width = 2130969627;
	public static int min_height = 2130969640;
	public static int min_width = 2130969641;
	public static int mvAnimDuration = 2130969701;
	public static int mvInterval = 2130969702;
	public static int mvTextSize = 2130969703;
	public static int padding_bottom = 2130969749;
	public static int padding_left = 2130969750;
	public static int padding_right = 2130969751;
	public static int padding_top = 2130969752;
	public static int pageColor = 2130969754;
	public static int pager_animation = 2130969757;
	public static int pager_animation_span = 2130969758;
	public static int progColor = 2130969792;
	public static int progFirstColor = 2130969793;
	public static int progStartColor = 2130969794;
	public static int progWidth = 2130969795;
	public static int progress = 2130969796;
	/**
	 * The ten progressbtn_ fields take consecutive values 2130969799 to 2130969808, which are
	 * indices 1223 to 1232.
	 */
	public static int progressbtn_background_color = 2130969799;
	public static int progressbtn_background_init_color = 2130969800;
	public static int progressbtn_background_second_color = 2130969801;
	public static int progressbtn_enable_gradient = 2130969802;
	public static int progressbtn_enable_press = 2130969803;
	public static int progressbtn_radius = 2130969804;
	public static int progressbtn_text_color = 2130969805;
	public static int progressbtn_text_covercolor = 2130969806;
	public static int progressbtn_text_init_color = 2130969807;
	public static int progressbtn_text_size = 2130969808;
	public static int radius = 2130969825;
	public static int right_bottom_radius = 2130969841;
	public static int right_top_radius = 2130969842;
	public static int riv_radius = 2130969853;
	public static int riv_type = 2130969857;
	/**
	 * The eleven scanner fields hold consecutive values, 2130969863 to 2130969873, one per field
	 * in name order.
	 */
	public static int scannerBoundColor = 2130969863;
	public static int scannerBoundCornerColor = 2130969864;
	public static int scannerBoundCornerHeight = 2130969865;
	public static int scannerBoundCornerWith = 2130969866;
	public static int scannerBoundWidth = 2130969867;
	public static int scannerLaserResId = 2130969868;
	public static int scannerTipText = 2130969869;
	public static int scannerTipTextColor = 2130969870;
	public static int scannerTipTextGravity = 2130969871;
	public static int scannerTipTextMargin = 2130969872;
	public static int scannerTipTextSize = 2130969873;
	public static int scrollDuration = 2130969877;
	public static int scrollInterval = 2130969878;
	public static int selectedBold = 2130969892;
	/**
	 * selectedColor (2130969893) and selected_color (2130969894) are two separate fields with
	 * adjacent values, so reading or assigning one has no effect on the other. The same holds for
	 * unselectedColor and unselected_color.
	 */
	public static int selectedColor = 2130969893;
	public static int selected_color = 2130969894;
	public static int selected_drawable = 2130969895;
	public static int selected_height = 2130969896;
	public static int selected_padding_bottom = 2130969897;
	public static int selected_padding_left = 2130969898;
	public static int selected_padding_right = 2130969899;
	public static int selected_padding_top = 2130969900;
	public static int selected_text_color = 2130969901;
	public static int selected_width = 2130969902;
	/**
	 * The set-prefixed names are plain int fields like the rest, not methods. The nine of them
	 * hold consecutive values 2130969905 to 2130969913.
	 */
	public static int setAnimDuration = 2130969905;
	public static int setDirection = 2130969906;
	public static int setFlags = 2130969907;
	public static int setGravity = 2130969908;
	public static int setInterval = 2130969909;
	public static int setSingleLine = 2130969910;
	public static int setTextColor = 2130969911;
	public static int setTextSize = 2130969912;
	public static int setTypeface = 2130969913;
	public static int shape = 2130969916;
	public static int show_decoration = 2130969953;
	public static int show_drag_animation = 2130969954;
	public static int snap = 2130969971;
	/**
	 * Values jump here from 2130969971 to 2130970070, leaving 98 numbers between snap and
	 * strokeColors unused.
	 */
	public static int strokeColors = 2130970070;
	public static int strokeWidth = 2130970071;
	public static int strokeWidths = 2130970072;
	public static int textPaddingH = 2130970202;
	public static int textPaddingV = 2130970203;
	public static int titlePadding = 2130970252;
	public static int topPadding = 2130970275;
	public static int unselectedColor = 2130970313;
	public static int unselected_color = 2130970314;
	public static int unselected_drawable = 2130970315;
	public static int unselected_height = 2130970316;
	public static int unselected_padding_bottom = 2130970317;
	public static int unselected_padding_left = 2130970318;
	public static int unselected_padding_right = 2130970319;
	public static int unselected_padding_top = 2130970320;
	public static int unselected_width = 2130970321;
	public static int use_type = 2130970326;
	public static int verticalSpacing = 2130970330;
	public static int visibility = 2130970336;
	/**
	 * The six vpi fields are consecutive, 2130970339 to 2130970344.
	 */
	public static int vpiCirclePageIndicatorStyle = 2130970339;
	public static int vpiIconPageIndicatorStyle = 2130970340;
	public static int vpiLinePageIndicatorStyle = 2130970341;
	public static int vpiTabPageIndicatorStyle = 2130970342;
	public static int vpiTitlePageIndicatorStyle = 2130970343;
	public static int vpiUnderlinePageIndicatorStyle = 2130970344;
	/**
	 * This is the highest value in the class: 2130970370 is 0x7F040702, index 1794. The class
	 * holds 169 fields, so most indices up to 1794 have no name here.
	 */
	public static int words_background_color = 2130970370;

	/**
	 * The constructor is empty and sets no field. Because the class is abstract, it runs only when
	 * a subclass instance is created; the static values are set at class initialization, not here.
	 */
	public AttrResIds() {}
}
