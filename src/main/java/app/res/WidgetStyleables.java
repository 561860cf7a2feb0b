/*
 * Holds lookup tables for custom view attributes. Each int[] lists attribute ids for one widget,
 * some taken from android.R.attr. Each int field named with that array's name plus an underscore
 * suffix gives the position of one attribute inside that array. An index means something only
 * against its own array: AdaptiveLinearLayout_min_height = 2 selects 2130969640, the third entry
 * of AdaptiveLinearLayout. The class is abstract and has only static members, so all of its state
 * is these shared fields, and none of them is final.
 */
package app.res;

/**
 * Widget Styleables
 */
public abstract class WidgetStyleables {

    /**
     * In every array in this class, the app ids (the ones not from android.R.attr) rise in value
     * from first to last. The index fields keep the array's order, here positions 0 to 3.
     * Inserting or removing an entry therefore shifts every later position, and each index field
     * after it must be renumbered to match.
     */
    public static int[] AdaptiveLinearLayout = new int[]{
            2130969625,
            2130969627,
            2130969640,
            2130969641
    };
    public static int AdaptiveLinearLayout_max_height = 0;
    public static int AdaptiveLinearLayout_max_width = 1;
    public static int AdaptiveLinearLayout_min_height = 2;
    public static int AdaptiveLinearLayout_min_width = 3;
    /**
     * Ten entries, matched by the ten index fields below with no gaps. The highest index plus one
     * must equal the array length, or a lookup at that index falls outside the array.
     */
    public static int[] AnimDownloadProgressButton = {
            2130969799,
            2130969800,
            2130969801,
            2130969802,
            2130969803,
            2130969804,
            2130969805,
            2130969806,
            2130969807,
            2130969808
    };
    /**
     * These are array positions, not ids: progressbtn_text_size = 9 is the last valid slot and
     * reads 2130969808.
     */
    public static int AnimDownloadProgressButton_progressbtn_background_color = 0;
    public static int AnimDownloadProgressButton_progressbtn_background_init_color = 1;
    public static int AnimDownloadProgressButton_progressbtn_background_second_color = 2;
    public static int AnimDownloadProgressButton_progressbtn_enable_gradient = 3;
    public static int AnimDownloadProgressButton_progressbtn_enable_press = 4;
    public static int AnimDownloadProgressButton_progressbtn_radius = 5;
    public static int AnimDownloadProgressButton_progressbtn_text_color = 6;
    public static int AnimDownloadProgressButton_progressbtn_text_covercolor = 7;
    public static int AnimDownloadProgressButton_progressbtn_text_init_color = 8;
    public static int AnimDownloadProgressButton_progressbtn_text_size = 9;
    /**
     * Four consecutive ids, so each index here equals its id minus 2130968669.
     */
    public static int[] AutoRecyclerView = {
            2130968669,
            2130968670,
            2130968671,
            2130968672
    };
    public static int AutoRecyclerView_auto_item_flag = 0;
    public static int AutoRecyclerView_auto_item_max_width = 1;
    public static int AutoRecyclerView_auto_item_min_width = 2;
    public static int AutoRecyclerView_auto_item_width = 3;
    /**
     * Forty-three entries, the largest group in the class. The ids are not contiguous. 2130968724
     * and 2130968731 are skipped here and appear in DrawableIndicator instead, so an id belongs to
     * whichever arrays list it, not to a numeric range.
     */
    public static int[] Banner = {
            2130968651,
            2130968652,
            2130968653,
            2130968654,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968711,
            2130968712,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968720,
            2130968721,
            2130968722,
            2130968723,
            2130968725,
            2130968726,
            2130968727,
            2130968728,
            2130968729,
            2130968730,
            2130969051,
            2130969345,
            2130969346,
            2130969347,
            2130969348,
            2130969349,
            2130969351,
            2130969360,
            2130969361,
            2130969755,
            2130969756,
            2130969879,
            2130970258,
            2130970259,
            2130970260,
            2130970261
    };
    /**
     * Indices 0 to 42 map one to one onto the array above. The runs are 0-3 for 2130968651-654,
     * 4-20 for 2130968707-723 and 21-26 for 2130968725-730. So Banner_delay_time = 27 lands on
     * 2130969051, the first id after those runs.
     */
    public static int Banner_arc_direction = 0;
    public static int Banner_arc_end_color = 1;
    public static int Banner_arc_height = 2;
    public static int Banner_arc_start_color = 3;
    public static int Banner_banner_auto_loop = 4;
    public static int Banner_banner_default_image = 5;
    public static int Banner_banner_indicator_gravity = 6;
    public static int Banner_banner_indicator_height = 7;
    public static int Banner_banner_indicator_margin = 8;
    public static int Banner_banner_indicator_marginBottom = 9;
    public static int Banner_banner_indicator_marginLeft = 10;
    public static int Banner_banner_indicator_marginRight = 11;
    public static int Banner_banner_indicator_marginTop = 12;
    public static int Banner_banner_indicator_normal_color = 13;
    public static int Banner_banner_indicator_normal_width = 14;
    public static int Banner_banner_indicator_radius = 15;
    public static int Banner_banner_indicator_selected_color = 16;
    public static int Banner_banner_indicator_selected_width = 17;
    public static int Banner_banner_indicator_space = 18;
    public static int Banner_banner_infinite_loop = 19;
    public static int Banner_banner_loop_time = 20;
    public static int Banner_banner_orientation = 21;
    public static int Banner_banner_radius = 22;
    public static int Banner_banner_round_bottom_left = 23;
    public static int Banner_banner_round_bottom_right = 24;
    public static int Banner_banner_round_top_left = 25;
    public static int Banner_banner_round_top_right = 26;
    public static int Banner_delay_time = 27;
    public static int Banner_indicator_drawable_selected = 28;
    public static int Banner_indicator_drawable_unselected = 29;
    /**
     * indicator_height (30, id 2130969347) and banner_indicator_height (7, id 2130968710) are
     * separate attributes with separate ids. The same holds for the other indicator_ and
     * banner_indicator_ pairs, and for is_loop beside banner_infinite_loop.
     */
    public static int Banner_indicator_height = 30;
    public static int Banner_indicator_margin = 31;
    public static int Banner_indicator_padding = 32;
    public static int Banner_indicator_width = 33;
    /**
     * Worked lookup: slots 28-32 hold 2130969345-349, slot 33 holds 2130969351 and slot 34 holds
     * 2130969360.
     */
    public static int Banner_is_auto_play = 34;
    public static int Banner_is_loop = 35;
    public static int Banner_page_left_margin = 36;
    public static int Banner_page_right_margin = 37;
    public static int Banner_scroll_time = 38;
    public static int Banner_title_background = 39;
    public static int Banner_title_height = 40;
    public static int Banner_title_textcolor = 41;
    public static int Banner_title_textsize = 42;
    /**
     * Four consecutive ids, so each of indices 0 to 3 is its id minus 2130968862.
     */
    public static int[] CircleImageView = {
            2130968862,
            2130968863,
            2130968864,
            2130968865
    };
    public static int CircleImageView_civ_border_color = 0;
    public static int CircleImageView_civ_border_overlay = 1;
    public static int CircleImageView_civ_border_width = 2;
    public static int CircleImageView_civ_fill_color = 3;
    /**
     * The two framework attributes come first and the app ids follow. Their index fields carry an
     * android_ prefix, orientation at 0 and background at 1, and the app attributes start at 2.
     */
    public static int[] CirclePageIndicator = {
            android.R.attr.orientation,
            android.R.attr.background,
            2130968818,
            2130969179,
            2130969754,
            2130969825,
            2130969971,
            2130970070,
            2130970072
    };
    public static int CirclePageIndicator_android_orientation = 0;
    public static int CirclePageIndicator_android_background = 1;
    /**
     * 2130968818 is also listed in LinePageIndicator, so both indicators refer to the same
     * centered attribute. The index differs, 2 here and 1 there, because each array has its own
     * layout.
     */
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_snap = 6;
    public static int CirclePageIndicator_strokeColors = 7;
    public static int CirclePageIndicator_strokeWidths = 8;
    /**
     * backColor and backWidth have ids two apart (2130968674, 2130968676) but take consecutive
     * indices 0 and 1. An index counts array slots, not the distance between ids.
     */
    public static int[] CircularProgressView = {
            2130968674,
            2130968676,
            2130969792,
            2130969793,
            2130969794,
            2130969795,
            2130969796
    };
    public static int CircularProgressView_backColor = 0;
    public static int CircularProgressView_backWidth = 1;
    public static int CircularProgressView_progColor = 2;
    public static int CircularProgressView_progFirstColor = 3;
    public static int CircularProgressView_progStartColor = 4;
    public static int CircularProgressView_progWidth = 5;
    public static int CircularProgressView_progress = 6;
    /**
     * Three entries. drag_enable at 0 is 2130969076, far below the adjacent pair at 1 and 2.
     */
    public static int[] DragRecyclerView = {
            2130969076,
            2130969953,
            2130969954
    };
    public static int DragRecyclerView_drag_enable = 0;
    public static int DragRecyclerView_show_decoration = 1;
    public static int DragRecyclerView_show_drag_animation = 2;
    /**
     * These are the two ids that fall inside Banner's numeric range but are not listed there.
     */
    public static int[] DrawableIndicator = {
            2130968724,
            2130968731
    };
    public static int DrawableIndicator_banner_normal_drawable = 0;
    public static int DrawableIndicator_banner_selected_drawable = 1;
    /**
     * FlowLayout has two differently named horizontal spacing attributes: flow_horizontalSpacing
     * (5, 2130969213) and horizontalItemSpacing (7, 2130969308).
     */
    public static int[] FlowLayout = {
            2130969201,
            2130969202,
            2130969207,
            2130969208,
            2130969209,
            2130969213,
            2130969224,
            2130969308,
            2130969509
    };
    public static int FlowLayout_flow_equally = 0;
    public static int FlowLayout_flow_equally_count = 1;
    public static int FlowLayout_flow_fold = 2;
    public static int FlowLayout_flow_foldLines = 3;
    public static int FlowLayout_flow_gravity = 4;
    public static int FlowLayout_flow_horizontalSpacing = 5;
    public static int FlowLayout_flow_verticalSpacing = 6;
    public static int FlowLayout_horizontalItemSpacing = 7;
    public static int FlowLayout_lineSpacing = 8;
    /**
     * A separate table from FlowLayout. Its horizontalSpacing id 2130969313 matches neither
     * spacing id there, so the two tables share no entries.
     */
    public static int[] FlowLayoutAttrs = {
            2130968684,
            2130969313,
            2130969367,
            2130969389,
            2130970202,
            2130970203,
            2130970330
    };
    public static int FlowLayoutAttrs_backgroundResource = 0;
    public static int FlowLayoutAttrs_horizontalSpacing = 1;
    public static int FlowLayoutAttrs_itemColor = 2;
    public static int FlowLayoutAttrs_itemSize = 3;
    public static int FlowLayoutAttrs_textPaddingH = 4;
    public static int FlowLayoutAttrs_textPaddingV = 5;
    public static int FlowLayoutAttrs_verticalSpacing = 6;

    /**
     * Single-entry arrays such as this one have one valid index, 0. 2130969901 also lies inside
     * PagerIndicator's range without being listed there.
     */
    public static int[] HorizontalScrollTabView = {
            2130969901
    };
    public static int HorizontalScrollTabView_selected_text_color = 0;
    /**
     * The framework textSize sits at 0, ahead of the one app id at 1.
     */
    public static int[] IndexView = {
            android.R.attr.textSize,
            2130970370
    };
    public static int IndexView_android_textSize = 0;
    public static int IndexView_words_background_color = 1;

    /**
     * Background from android.R.attr takes slot 0. The app ids start at 1, beginning with the
     * centered id shared with CirclePageIndicator.
     */
    public static int[] LinePageIndicator = {
            android.R.attr.background,
            2130968818,
            2130969260,
            2130969510,
            2130969893,
            2130970071,
            2130970313
    };
    public static int LinePageIndicator_android_background = 0;
    public static int LinePageIndicator_centered = 1;
    public static int LinePageIndicator_gapWidth = 2;
    public static int LinePageIndicator_lineWidth = 3;
    /**
     * 2130969893 is listed by three arrays: LinePageIndicator at 4, TitlePageIndicator at 12 and
     * UnderlinePageIndicator at 4. The same attribute is read through a different index in each.
     */
    public static int LinePageIndicator_selectedColor = 4;
    public static int LinePageIndicator_strokeWidth = 5;
    public static int LinePageIndicator_unselectedColor = 6;
    /**
     * Three consecutive ids at indices 0 to 2.
     */
    public static int[] MarqueeViewStyle = {
            2130969701,
            2130969702,
            2130969703
    };
    public static int MarqueeViewStyle_mvAnimDuration = 0;
    public static int MarqueeViewStyle_mvInterval = 1;
    public static int MarqueeViewStyle_mvTextSize = 2;
    /**
     * Twenty-two entries. 2130969901 is absent here and belongs to HorizontalScrollTabView, so the
     * run 2130969894-900 stops at index 10 and index 11 reads 2130969902.
     */
    public static int[] PagerIndicator = {
            2130969749,
            2130969750,
            2130969751,
            2130969752,
            2130969894,
            2130969895,
            2130969896,
            2130969897,
            2130969898,
            2130969899,
            2130969900,
            2130969902,
            2130969916,
            2130970314,
            2130970315,
            2130970316,
            2130970317,
            2130970318,
            2130970319,
            2130970320,
            2130970321,
            2130970336
    };
    public static int PagerIndicator_padding_bottom = 0;
    public static int PagerIndicator_padding_left = 1;
    public static int PagerIndicator_padding_right = 2;
    public static int PagerIndicator_padding_top = 3;
    public static int PagerIndicator_selected_color = 4;
    public static int PagerIndicator_selected_drawable = 5;
    public static int PagerIndicator_selected_height = 6;
    public static int PagerIndicator_selected_padding_bottom = 7;
    public static int PagerIndicator_selected_padding_left = 8;
    public static int PagerIndicator_selected_padding_right = 9;
    public static int PagerIndicator_selected_padding_top = 10;
    /**
     * Worked example of the gap above: selected_width = 11 selects 2130969902, not 2130969901.
     */
    public static int PagerIndicator_selected_width = 11;
    public static int PagerIndicator_shape = 12;
    public static int PagerIndicator_unselected_color = 13;
    public static int PagerIndicator_unselected_drawable = 14;
    public static int PagerIndicator_unselected_height = 15;
    public static int PagerIndicator_unselected_padding_bottom = 16;
    public static int PagerIndicator_unselected_padding_left = 17;
    public static int PagerIndicator_unselected_padding_right = 18;
    public static int PagerIndicator_unselected_padding_top = 19;
    public static int PagerIndicator_unselected_width = 20;
    public static int PagerIndicator_visibility = 21;
    /**
     * Two entries, and their ids are four apart.
     */
    public static int[] RoundImageView = {
            2130969853,
            2130969857
    };
    public static int RoundImageView_riv_radius = 0;
    public static int RoundImageView_riv_type = 1;
    /**
     * Two consecutive ids, at indices 0 and 1.
     */
    public static int[] SimpleAutoScrollView = {
            2130969877,
            2130969878
    };
    public static int SimpleAutoScrollView_scrollDuration = 0;
    public static int SimpleAutoScrollView_scrollInterval = 1;
    /**
     * 2130969350 lies inside Banner's numeric run, between 2130969349 and 2130969351, yet it is
     * listed only here.
     */
    public static int[] SliderLayout = {
            2130968668,
            2130969350,
            2130969757,
            2130969758
    };
    public static int SliderLayout_auto_cycle = 0;
    public static int SliderLayout_indicator_visibility = 1;
    public static int SliderLayout_pager_animation = 2;
    public static int SliderLayout_pager_animation_span = 3;
    /**
     * One entry, so use_type is always index 0.
     */
    public static int[] StatusBarHeightView = {
            2130970326
    };
    public static int StatusBarHeightView_use_type = 0;
    /**
     * all_radius at 0, then the four per-corner radii at 1 to 4.
     */
    public static int[] TRTCCallingRoundCornerImageView = {
            2130968636,
            2130969501,
            2130969502,
            2130969841,
            2130969842
    };
    public static int TRTCCallingRoundCornerImageView_all_radius = 0;
    public static int TRTCCallingRoundCornerImageView_left_bottom_radius = 1;
    public static int TRTCCallingRoundCornerImageView_left_top_radius = 2;
    public static int TRTCCallingRoundCornerImageView_right_bottom_radius = 3;
    public static int TRTCCallingRoundCornerImageView_right_top_radius = 4;
    /**
     * This gravity (2130969263) is a different id from FlowLayout_flow_gravity (2130969209).
     */
    public static int[] TagFlowLayout = {
            2130968673,
            2130969263,
            2130969626
    };
    public static int TagFlowLayout_auto_select_effect = 0;
    public static int TagFlowLayout_gravity = 1;
    public static int TagFlowLayout_max_select = 2;
    /**
     * Nine consecutive ids, so each index is its id minus 2130969905; for example setTypeface = 8
     * reads 2130969913.
     */
    public static int[] TextBannerViewStyle = {
            2130969905,
            2130969906,
            2130969907,
            2130969908,
            2130969909,
            2130969910,
            2130969911,
            2130969912,
            2130969913
    };
    public static int TextBannerViewStyle_setAnimDuration = 0;
    public static int TextBannerViewStyle_setDirection = 1;
    public static int TextBannerViewStyle_setFlags = 2;
    public static int TextBannerViewStyle_setGravity = 3;
    public static int TextBannerViewStyle_setInterval = 4;
    public static int TextBannerViewStyle_setSingleLine = 5;
    public static int TextBannerViewStyle_setTextColor = 6;
    public static int TextBannerViewStyle_setTextSize = 7;
    public static int TextBannerViewStyle_setTypeface = 8;
    /**
     * Two entries, 2130968576 and 2130968579, at indices 0 and 1.
     */
    public static int[] Themes = {
            2130968576,
            2130968579
    };
    public static int Themes_PagerIndicatorStyle = 0;
    public static int Themes_SliderStyle = 1;
    /**
     * Three framework attributes fill slots 0 to 2 (textSize, textColor, background), and the app
     * ids start at 3.
     */
    public static int[] TitlePageIndicator = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.background,
            2130968868,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969508,
            2130969892,
            2130969893,
            2130970252,
            2130970275
    };
    public static int TitlePageIndicator_android_textSize = 0;
    public static int TitlePageIndicator_android_textColor = 1;
    public static int TitlePageIndicator_android_background = 2;
    public static int TitlePageIndicator_clipPadding = 3;
    public static int TitlePageIndicator_footerColor = 4;
    public static int TitlePageIndicator_footerIndicatorHeight = 5;
    public static int TitlePageIndicator_footerIndicatorStyle = 6;
    public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
    public static int TitlePageIndicator_footerLineHeight = 8;
    public static int TitlePageIndicator_footerPadding = 9;
    public static int TitlePageIndicator_linePosition = 10;
    public static int TitlePageIndicator_selectedBold = 11;
    /**
     * selectedBold at 11 is 2130969892, and selectedColor at 12 is the shared 2130969893 that
     * LinePageIndicator and UnderlinePageIndicator also list.
     */
    public static int TitlePageIndicator_selectedColor = 12;
    public static int TitlePageIndicator_titlePadding = 13;
    public static int TitlePageIndicator_topPadding = 14;
    /**
     * One entry, index 0 only.
     */
    public static int[] TouchRecyclerView = {
            2130969399
    };
    public static int TouchRecyclerView_item_touch = 0;
    /**
     * Background from android.R.attr takes slot 0. The three fade attributes at 1 to 3 are
     * consecutive ids, and selectedColor is the shared 2130969893 at slot 4.
     */
    public static int[] UnderlinePageIndicator = {
            android.R.attr.background,
            2130969171,
            2130969172,
            2130969173,
            2130969893
    };
    public static int UnderlinePageIndicator_android_background = 0;
    public static int UnderlinePageIndicator_fadeDelay = 1;
    public static int UnderlinePageIndicator_fadeLength = 2;
    public static int UnderlinePageIndicator_fades = 3;
    public static int UnderlinePageIndicator_selectedColor = 4;
    /**
     * Six consecutive ids, so each index is its id minus 2130970339.
     */
    public static int[] ViewPagerIndicator = {
            2130970339,
            2130970340,
            2130970341,
            2130970342,
            2130970343,
            2130970344
    };
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    /**
     * Eleven consecutive ids, 2130969863 to 2130969873, so each index equals its id minus
     * 2130969863.
     */
    public static int[] ZxingViewFinderView = {
            2130969863,
            2130969864,
            2130969865,
            2130969866,
            2130969867,
            2130969868,
            2130969869,
            2130969870,
            2130969871,
            2130969872,
            2130969873
    };
    public static int ZxingViewFinderView_scannerBoundColor = 0;
    public static int ZxingViewFinderView_scannerBoundCornerColor = 1;
    public static int ZxingViewFinderView_scannerBoundCornerHeight = 2;
    public static int ZxingViewFinderView_scannerBoundCornerWith = 3;
    public static int ZxingViewFinderView_scannerBoundWidth = 4;
    public static int ZxingViewFinderView_scannerLaserResId = 5;
    public static int ZxingViewFinderView_scannerTipText = 6;
    public static int ZxingViewFinderView_scannerTipTextColor = 7;
    public static int ZxingViewFinderView_scannerTipTextGravity = 8;
    public static int ZxingViewFinderView_scannerTipTextMargin = 9;
    /**
     * Last slot of the array above: 10 reads 2130969873, and any larger index would fall outside
     * it.
     */
    public static int ZxingViewFinderView_scannerTipTextSize = 10;
}
