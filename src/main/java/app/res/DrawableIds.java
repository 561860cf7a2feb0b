/*
 * Maps drawable names to int resource identifiers, so other code writes DrawableIds.name wherever
 * an int drawable id is expected. The class is abstract and holds only static fields, so it is
 * used through the class name and cannot be instantiated directly. No field is final: each is read
 * at run time instead of being inlined as a constant, any code may reassign one, and none can
 * serve as a switch case label. Values are plain int literals set when the class initializes, and
 * nothing in the class ties one field's value to another's.
 */
package app.res;

/**
 * Drawable resources.
 */
public abstract class DrawableIds {

    /**
     * Declaration order does not follow numeric order: bottom_search_bg is 2131230955, the next
     * field is 2131230972, and the account fields below drop back to 2131230840, so code must not
     * assume ids rise in the order they are written.
     */
    public static int bottom_search_bg = 2131230955;
    /**
     * btn_switch_on (2131230972) is one above btn_switch_off (2131230971), the reverse of their
     * written order; they are adjacent only because of these literals, and either can be edited
     * without the other changing.
     */
    public static int btn_switch_on = 2131230972;
    public static int btn_switch_off = 2131230971;
    public static int comment_dialog = 2131230978;
    /**
     * From account_camera to account_user_info_list_item_bg the values rise by one in written
     * order, 2131230840 through 2131230863.
     */
    public static int account_camera = 2131230840;
    public static int account_ic_female = 2131230841;
    public static int account_ic_male = 2131230842;
    /**
     * home_unread_tip is 2131231060, outside the surrounding account run and one above home_sousuo
     * (2131231059), which is declared much later.
     */
    public static int home_unread_tip = 2131231060;
    public static int account_login_pwd_radio = 2131230843;
    public static int account_shape_main_btn_grey_bg = 2131230844;
    /**
     * The certify step fields are not a full grid: step 1 declares _n and _t, steps 2 and 3
     * declare _n, _s and _t, and step 4 declares _s and _t. Code that picks a field from a step
     * number and suffix must handle the combinations absent here; the ten values rise by one,
     * 2131230845 to 2131230854.
     */
    public static int account_user_certify_step_1_n = 2131230845;
    public static int account_user_certify_step_1_t = 2131230846;
    public static int account_user_certify_step_2_n = 2131230847;
    public static int account_user_certify_step_2_s = 2131230848;
    public static int account_user_certify_step_2_t = 2131230849;
    public static int account_user_certify_step_3_n = 2131230850;
    public static int account_user_certify_step_3_s = 2131230851;
    public static int account_user_certify_step_3_t = 2131230852;
    public static int account_user_certify_step_4_s = 2131230853;
    public static int account_user_certify_step_4_t = 2131230854;
    public static int account_user_info_certify_doctor = 2131230855;
    public static int account_user_info_certify_n = 2131230856;
    public static int account_user_info_certify_nurse = 2131230857;
    public static int account_user_info_certify_other = 2131230858;
    public static int account_user_info_certify_pharmacist = 2131230859;
    public static int account_user_info_certify_s = 2131230860;
    public static int account_user_info_certify_student = 2131230861;
    public static int account_user_info_certify_technician = 2131230862;
    public static int account_user_info_list_item_bg = 2131230863;
    /**
     * list_selector is 2131231128, but its top_half_round variant is base plus two (2131231130)
     * and bottom_half_round base plus one (2131231129), opposite to how they are written, so each
     * variant must be named directly rather than reached by an offset; the shape_list_select trio
     * below repeats this pattern.
     */
    public static int list_selector = 2131231128;
    public static int list_selector_top_half_round = 2131231130;
    public static int list_selector_bottom_half_round = 2131231129;
    public static int loading_ad_border = 2131231143;
    public static int shape_list_select = 2131231355;
    public static int shape_list_select_top_half_round = 2131231357;
    public static int shape_list_select_bottom_half_round = 2131231356;
    /**
     * Values from app_content_divider down to arrow_grey_right step by one in written order,
     * 2131230880 through 2131230892.
     */
    public static int app_content_divider = 2131230880;
    public static int app_default_thumb = 2131230881;
    public static int app_default_thumb_226x170 = 2131230882;
    public static int app_default_thumb_690x345 = 2131230883;
    public static int app_header_bg = 2131230884;
    public static int app_header_menu_n = 2131230885;
    public static int app_header_menu_s = 2131230886;
    public static int app_radio = 2131230887;
    public static int app_radio_n = 2131230888;
    public static int app_radio_s = 2131230889;
    public static int app_share_ic_maili = 2131230890;
    public static int arrow_blue_right = 2131230891;
    public static int arrow_grey_right = 2131230892;
    /**
     * The four banner indicator fields take 2131230895 to 2131230898, leaving no value between
     * them.
     */
    public static int banner_indicator_circle = 2131230895;
    public static int banner_indicator_circle_gray = 2131230896;
    public static int banner_indicator_line = 2131230897;
    public static int banner_indicator_line_gray = 2131230898;
    /**
     * bt_no_clear_bg (2131230958) is written among the bg_ fields, yet every bg_ value lies
     * between 2131230899 and 2131230953, so it is not part of their run.
     */
    public static int bt_no_clear_bg = 2131230958;
    public static int bg_0d2_12dp = 2131230899;
    public static int bg_3ed_30dp = 2131230900;
    public static int bg_53c_10dp = 2131230901;
    public static int bg_53c_12dp = 2131230902;
    /**
     * The bg_53c values are not ordered by the number in each name: bg_53c_4dp is 2131230911 while
     * bg_53c_14dp is 2131230904, so a lookup by that number has to go through the field name.
     */
    public static int bg_53c_4dp = 2131230911;
    public static int bg_53c_8dp = 2131230912;
    public static int bg_53c_9dp = 2131230913;
    public static int bg_53c_14dp = 2131230904;
    public static int bg_53c_16dp = 2131230905;
    public static int bg_53c_18dp = 2131230906;
    public static int bg_53c_19dp_hollow = 2131230907;
    public static int bg_53c_20dp = 2131230908;
    public static int bg_53c_22dp = 2131230909;
    public static int bg_53c_24dp = 2131230910;
    public static int bg_53c_12dp_hollow = 2131230903;
    public static int bg_63d_10dp = 2131230914;
    public static int bg_63d_13dp = 2131230915;
    public static int bg_c5e_18dp = 2131230916;
    public static int bg_hollow_53c_14dp = 2131230944;
    public static int bg_change_green = 2131230917;
    public static int bg_change_green2 = 2131230918;
    public static int bg_change_knowledge_vip = 2131230919;
    public static int bg_change_unite_vip = 2131230920;
    public static int bg_change_vip_buy = 2131230921;
    public static int bg_ddd_2dp = 2131230925;
    public static int bg_ddd_14dp = 2131230922;
    public static int bg_ddd_16dp = 2131230923;
    public static int bg_ddd_24dp = 2131230924;
    public static int bg_eb2_8dp = 2131230926;
    public static int bg_eee_4dp = 2131230929;
    public static int bg_eee_10dp = 2131230927;
    public static int bg_eee_15dp = 2131230928;
    public static int bg_f6f_8dp = 2131230933;
    public static int bg_f6f_12dp = 2131230931;
    public static int bg_f6f_14dp = 2131230932;
    public static int bg_f6f6_4dp = 2131230930;
    public static int bg_f7f8_23dp = 2131230934;
    public static int bg_f8f8_0_12dp = 2131230935;
    public static int bg_f8f8_6dp = 2131230938;
    public static int bg_f8f8_8dp = 2131230939;
    public static int bg_f8f8_12dp = 2131230936;
    public static int bg_f8f8_23dp = 2131230937;
    public static int bg_faf_4dp = 2131230940;
    public static int bg_fec_20dp = 2131230941;
    public static int bg_fill_53c_8dp = 2131230942;
    public static int bg_frame = 2131230943;
    public static int bg_home_sousuo = 2131230945;
    public static int bg_knowledge_edittext = 2131230946;
    public static int bg_list_item = 2131230947;
    public static int bg_red_2dp = 2131230948;
    public static int bg_white_0_12dp = 2131230949;
    public static int bg_white_10 = 2131230950;
    public static int bg_white_12 = 2131230951;
    public static int bg_white_4dp = 2131230953;
    public static int bg_white_22dp = 2131230952;
    public static int btn_clear_bg = 2131230963;
    public static int btn_fav_s = 2131230964;
    public static int btn_guide_open_bg = 2131230965;
    /**
     * btn_switch (2131230970) is one below btn_switch_off and two below btn_switch_on though
     * written far from them; moving a declaration never changes a value.
     */
    public static int btn_switch = 2131230970;
    /**
     * collection_s (2131230977) is written first but is one above collection_p (2131230976).
     */
    public static int collection_s = 2131230977;
    public static int collection_p = 2131230976;
    public static int cor_error_s = 2131230982;
    public static int default_user_avatar_small = 2131230983;
    public static int divider_list = 2131230991;
    /**
     * The dra_ values are written out of order and split: dra_answer is 2131230992,
     * dra_search_feedback (written further down) fills 2131230993, and dra_vip_app_interest_item
     * (2131230995) sits between dra_shape_search and dra_vip_item_normal.
     */
    public static int dra_answer = 2131230992;
    public static int dra_shape_search = 2131230994;
    public static int dra_vip_item_normal = 2131230996;
    public static int dra_vip_item_selected = 2131230997;
    public static int dra_vip_app_interest_item = 2131230995;
    public static int case_ic_search = 2131230974;
    public static int drugs_header_btn_font = 2131230998;
    public static int drugs_header_btn_font_n = 2131230999;
    public static int drugs_header_btn_font_s = 2131231000;
    public static int drugs_header_btn_share = 2131231001;
    public static int drugs_header_collect_n = 2131231002;
    public static int drugs_header_share_n = 2131231003;
    public static int drugs_header_share_s = 2131231004;
    /**
     * empty_no_net (2131231006) is one above empty_no_data (2131231005), the reverse of written
     * order.
     */
    public static int empty_no_net = 2131231006;
    public static int empty_no_data = 2131231005;
    public static int esou_qingkong = 2131231007;
    public static int esou_qingkong_gray = 2131231008;
    public static int group_more_action = 2131231034;
    public static int group_right = 2131231035;
    public static int guide_empty_no_data = 2131231036;
    /**
     * guide_prompt_n is written last but has the lowest of the three values, 2131231037, below
     * _radio at 2131231038.
     */
    public static int guide_prompt_radio = 2131231038;
    public static int guide_prompt_s = 2131231039;
    public static int guide_prompt_n = 2131231037;
    /**
     * The guideline values span 2131231040 to 2131231045, and the attachment download pair holds
     * the two lowest though written after the ic fields.
     */
    public static int guideline_ic_chinese = 2131231042;
    public static int guideline_ic_inter = 2131231044;
    public static int guideline_ic_trans = 2131231045;
    public static int guideline_detail_attachment_download_n = 2131231040;
    public static int guideline_detail_attachment_download_s = 2131231041;
    public static int guideline_ic_guide = 2131231043;
    public static int h5_progress = 2131231046;
    /**
     * From header_btn_back to header_msg_unread the twelve values rise by one, 2131231047 through
     * 2131231058.
     */
    public static int header_btn_back = 2131231047;
    public static int header_btn_back_n = 2131231048;
    public static int header_btn_close = 2131231049;
    public static int header_btn_close_n = 2131231050;
    public static int header_btn_close_s = 2131231051;
    public static int header_btn_mark_n = 2131231052;
    public static int header_btn_marked = 2131231053;
    public static int header_btn_search = 2131231054;
    public static int header_btn_search_n = 2131231055;
    public static int header_btn_search_s = 2131231056;
    public static int header_menu = 2131231057;
    public static int header_msg_unread = 2131231058;
    public static int ic_back = 2131231063;
    public static int ic_collect_sel = 2131231074;
    public static int ic_collect_unsel = 2131231075;
    /**
     * learning_ic_edit is written among the ic_ fields, but its value 2131231117 falls between
     * learning_comment_first_go (2131231116) and learning_news_type_video_icon (2131231118).
     */
    public static int learning_ic_edit = 2131231117;
    public static int ic_close = 2131231073;
    public static int ic_comment = 2131231076;
    public static int ic_home = 2131231083;
    public static int ic_launcher_background = 2131231085;
    public static int ic_launcher_foreground = 2131231086;
    public static int ic_more_dian = 2131231091;
    public static int ic_new = 2131231097;
    public static int ic_search_edittext_bg = 2131231105;
    public static int ic_support = 2131231107;
    public static int ic_support_s = 2131231108;
    /**
     * Together with learning_ic_edit, the learning_ values fill 2131231113 through 2131231127
     * without a gap.
     */
    public static int learning_btn_share = 2131231113;
    public static int learning_btn_share_n = 2131231114;
    public static int learning_btn_share_s = 2131231115;
    public static int learning_comment_first_go = 2131231116;
    public static int learning_news_type_video_icon = 2131231118;
    public static int learning_report_grid_item_bg = 2131231119;
    public static int learning_shape_comment_cnt_bg = 2131231120;
    public static int learning_toolbar_collect = 2131231121;
    public static int learning_toolbar_collect_n = 2131231122;
    public static int learning_toolbar_collect_s = 2131231123;
    public static int learning_toolbar_collected = 2131231124;
    public static int learning_toolbar_comment = 2131231125;
    public static int learning_toolbar_comment_n = 2131231126;
    public static int learning_toolbar_comment_s = 2131231127;
    public static int main_btn_bg = 2131231181;
    public static int navigation_indicator_line = 2131231274;
    public static int pb_loading_ring = 2131231291;
    public static int permission_dialog_shape = 2131231311;
    public static int search = 2131231320;
    public static int search_bg = 2131231321;
    public static int ic_search = 2131231103;
    public static int home_sousuo = 2131231059;
    public static int sousuo_lishi = 2131231378;
    public static int sousuo_guanbi_1 = 2131231377;
    public static int lock = 2131231145;
    public static int my_collect_edit = 2131231272;
    public static int top_warn_2 = 2131231479;
    public static int top_warn_1 = 2131231478;
    public static int text_color_gray_s = 2131231474;
    public static int text_color_white_s = 2131231475;
    /**
     * Every shape_ field in the class, including those in later groups, has a value between
     * 2131231332 and 2131231370, but written order does not follow value:
     * shape_white_none_round4_bg here is 2131231369.
     */
    public static int shape_white_none_round4_bg = 2131231369;
    public static int shape_white_grey_round5_bg = 2131231364;
    public static int shape_grey_none_round4_bg = 2131231350;
    public static int shape_grey_none_round8_bg = 2131231351;
    public static int shape_grey_none_round12_bg = 2131231349;
    public static int shape_white_none_round20_bg = 2131231367;
    public static int shape_white_f7f8fa_round6_bg = 2131231363;
    public static int shape_white_e6e8eb_round4_bg = 2131231362;
    public static int shape_btn_circle_corner = 2131231338;
    public static int view_image_back = 2131231489;
    public static int view_image_back_n = 2131231490;
    public static int view_image_back_s = 2131231491;
    public static int view_image_download = 2131231492;
    public static int view_image_download_n = 2131231493;
    public static int view_image_download_s = 2131231494;
    /**
     * vip_buy (2131231495) starts a run continued by vip_buy_dialog, vip_interests_buy_bg and
     * vip_radio_selected (2131231496 to 2131231498), all written in later groups.
     */
    public static int vip_buy = 2131231495;
    public static int page_num = 2131231290;

    /**
     * This group mixes widely spaced values, from dialog_close at 2131230989 up to
     * vip_interests_buy_bg at 2131231497.
     */
    public static int shape_options_dialog_btn = 2131231358;
    public static int dialog_close = 2131230989;
    public static int ic_edit_clear = 2131231077;
    public static int vip_buy_dialog = 2131231496;
    public static int meeting_dialog_close = 2131231227;
    public static int super_vip_app_num_bg = 2131231471;
    public static int vip_interests_buy_bg = 2131231497;
    public static int shape_dialog_bg = 2131231341;

    public static int selected_pop_bg = 2131231331;

    public static int layout_menu_more = 2131231112;
    /**
     * The nineteen pdf_ fields fill 2131231292 through 2131231310 with no gap, but in this group
     * the values follow the alphabetical order of the names, not written order: pdf_ic_pen is
     * written first among the ic fields yet is 2131231300, while pdf_ic_annotation, written near
     * the end, is 2131231293.
     */
    public static int pdf_back = 2131231292;
    public static int pdf_ic_pen = 2131231300;
    public static int pdf_ic_highlight = 2131231297;
    public static int pdf_ic_underline = 2131231304;
    public static int pdf_ic_strike = 2131231302;
    public static int pdf_ic_trash = 2131231303;
    public static int pdf_ic_check = 2131231295;
    public static int pdf_ic_cancel = 2131231294;
    public static int pdf_ic_more = 2131231299;
    public static int pdf_ic_annotation = 2131231293;
    public static int pdf_ic_link = 2131231298;
    public static int pdf_ic_reflow = 2131231301;
    public static int pdf_search = 2131231306;
    public static int pdf_ic_clipboard = 2131231296;
    public static int pdf_search_cancel = 2131231307;
    public static int pdf_search_left = 2131231308;
    public static int pdf_search_right = 2131231309;
    public static int pdf_list = 2131231305;
    public static int pdf_share = 2131231310;
    public static int search_feedback_bg = 2131231322;
    public static int search_feedback_selected = 2131231323;
    public static int dra_search_feedback = 2131230993;
    public static int search_home_show_hide_tag = 2131231324;
    public static int mupdf_button = 2131231269;
    public static int mupdf_ib_cancel_select = 2131231270;
    public static int mupdf_ib_select = 2131231271;
    /**
     * The seekbar_ fields hold 2131231327 to 2131231330, while seek_progress and seek_thumb,
     * written after them, hold the two lower values 2131231325 and 2131231326.
     */
    public static int seekbar_progress_drawable = 2131231327;
    public static int seekbar_progress_drawable_ebook = 2131231328;
    public static int seekbar_thumb = 2131231329;
    public static int seekbar_thumb_ebook = 2131231330;
    public static int seek_progress = 2131231325;
    public static int seek_thumb = 2131231326;

    public static int shape_eb2a2a_round_bg = 2131231342;
    public static int shape_ecf1ff_round6_bg = 2131231344;
    public static int shape_f7f8fa_round20_bg = 2131231347;
    public static int shape_fafafa_round5_bg = 2131231348;
    public static int shape_dbeeff_change_ffffff_round0 = 2131231340;
    public static int shape_f2f9ff_change_ffffff_round0 = 2131231346;
    public static int shape_white_none_round44_bg = 2131231368;
    public static int shape_white_none_round8_bg = 2131231370;
    public static int shape_white_none_none_bg = 2131231365;
    public static int shape_white_none_round0and15_bg = 2131231366;
    public static int shape_eb3e56_none_round4_bg = 2131231343;
    public static int shape_c8000000_none_round4_bg = 2131231339;
    public static int shape_99000000_none_round4_bg = 2131231335;
    public static int shape_4d94ff_none_round2_bg = 2131231332;
    public static int shape_58a1ff_none_round4_bg = 2131231333;
    public static int shape_58a1ff_none_round_bg = 2131231334;
    /**
     * tab_unread (2131231472) is written among shape_ fields but lies outside their value span.
     */
    public static int tab_unread = 2131231472;
    public static int shape_item_group_grid = 2131231352;
    public static int shape_item_group_grid_red = 2131231353;
    public static int shape_knowledge_history_item = 2131231354;
    public static int shape_blue_round24_bg = 2131231337;
    public static int shape_accent_round24_bg = 2131231336;
    public static int shape_edit_white_none_none_bg = 2131231345;

    public static int vip_radio_selected = 2131231498;

    /**
     * The six share_ fields take 2131231371 through 2131231376 in written order.
     */
    public static int share_copy_link = 2131231371;
    public static int share_qq = 2131231372;
    public static int share_qzone = 2131231373;
    public static int share_sinaweibo = 2131231374;
    public static int share_wechat = 2131231375;
    public static int share_wechatmoments = 2131231376;

    /**
     * The word_ values run 2131231500 to 2131231506; word_midline_new, written last, holds
     * 2131231502, between the toolbar field and the sound fields.
     */
    public static int word_box_bg_new = 2131231500;
    public static int word_box_toolbar_bg_all_new = 2131231501;
    public static int word_popup_win_sound_d = 2131231503;
    public static int word_popup_win_sound_n = 2131231504;
    public static int word_popup_win_sound_s = 2131231505;
    public static int word_popup_win_sound_sel = 2131231506;
    public static int word_midline_new = 2131231502;

    public static int shape_white_blue_round5_bg = 2131231359;
    public static int sub_tabs_collect = 2131231470;

    public static int ic_sort = 2131231106;
    public static int new_edit_bg = 2131231275;
    /**
     * busy (2131230973) lies between btn_switch_on (2131230972) and case_ic_search (2131230974),
     * far from the values of its neighbours here.
     */
    public static int busy = 2131230973;
}
