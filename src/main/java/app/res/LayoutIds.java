/*
 * Gives each layout name a fixed int through a public static field, so callers refer to a layout
 * as LayoutIds.name and get back a plain number. There are no methods and no instance state: the
 * JVM runs every field initializer once, when the class is first initialized, and after that each
 * read returns the field's current value. No field is final, so any code can assign a new number
 * to one, and every later read anywhere sees that number. Fields are listed in ascending name
 * order and their values rise with them, though some integers between neighbours belong to no
 * field.
 */
package app.res;

/**
 * Abstract only to block direct construction with new. It declares no constructor, so a subclass
 * is still possible, but every member is static and nothing here needs an instance.
 */
public abstract class LayoutIds{
	/**
	 * The smallest value in the class. From 2131492892 here to 2131493391 on the last field is a
	 * range of 500 integers, counting both ends, yet the class has 336 fields, so 164 integers in
	 * that range belong to no name.
	 */
	public static int about_us = 2131492892;
	/**
	 * These fields are not final, so they are not compile-time constants. Javac does not copy the
	 * number into calling classes, each use reads the field at run time, and no field can serve as
	 * a case label in a switch statement.
	 */
	public static int account_action_check_dialog = 2131492893;
	/**
	 * Nothing in the class stops two fields from holding the same number. If that happened, code
	 * comparing an id against one name would also match the other, and the two could not be told
	 * apart.
	 */
	public static int account_areas_expertise = 2131492894;
	public static int account_certify_list_item = 2131492895;
	public static int account_certify_mul_select = 2131492896;
	public static int account_certify_mul_select_company = 2131492897;
	public static int account_certify_steps = 2131492898;
	public static int account_dialog_email_code_action = 2131492899;
	public static int account_dialog_quick_bind_tip_inc = 2131492900;
	/**
	 * From about_us through the activity_ fields the values run without a gap, one per line. For
	 * example, account_home_fm is nine fields below about_us, so its value is 2131492892 + 9 =
	 * 2131492901.
	 */
	public static int account_home_fm = 2131492901;
	public static int account_hospital_search = 2131492902;
	public static int account_login_header = 2131492903;
	public static int account_login_reg = 2131492904;
	public static int account_login_union = 2131492905;
	public static int account_login_welcome_inc = 2131492906;
	public static int account_manage = 2131492907;
	public static int account_mobile_bind_tip_inc = 2131492908;
	public static int account_mobile_code_fill = 2131492909;
	public static int account_mobile_edit = 2131492910;
	public static int account_mobile_old_check_by_code = 2131492911;
	public static int account_mobile_old_check_by_pass = 2131492912;
	public static int account_name_email_edit = 2131492913;
	public static int account_no_select_edit = 2131492914;
	public static int account_quick_bind_other_inc = 2131492915;
	public static int account_quick_login_other_inc = 2131492916;
	public static int account_reg_tip_inc = 2131492917;
	public static int account_setting = 2131492918;
	public static int account_third_bind = 2131492919;
	public static int account_third_login_inc = 2131492920;
	public static int account_user_certify = 2131492921;
	public static int account_user_email_code_fill = 2131492922;
	public static int account_user_email_edit = 2131492923;
	public static int account_user_info = 2131492924;
	public static int account_user_info_edit = 2131492925;
	public static int account_user_info_edit_header = 2131492926;
	public static int account_user_info_list = 2131492927;
	public static int account_user_info_list_item = 2131492928;
	public static int account_user_info_radio = 2131492929;
	public static int account_user_pwd_forget = 2131492930;
	public static int account_user_pwd_upd = 2131492931;
	public static int account_user_register_perfect = 2131492932;
	public static int account_user_unbind_dialog = 2131492933;
	/**
	 * Continues the previous run unbroken: the last account_ field is 2131492933, and this one is
	 * 2131492934.
	 */
	public static int activity_all_questions = 2131492934;
	public static int activity_all_topic = 2131492935;
	public static int activity_browse_record = 2131492936;
	public static int activity_cat_drug_tab = 2131492937;
	public static int activity_comment_messages = 2131492938;
	public static int activity_drug_contrast = 2131492939;
	public static int activity_drug_contrast_detail = 2131492940;
	public static int activity_drug_grading = 2131492941;
	public static int activity_drug_review = 2131492942;
	public static int activity_drugs_home = 2131492943;
	public static int activity_editorial_team = 2131492944;
	/**
	 * 2131492945 lies between activity_editorial_team at 2131492944 and this field at 2131492946,
	 * and no field here holds it.
	 */
	public static int activity_fans_messages = 2131492946;
	public static int activity_feedback = 2131492947;
	public static int activity_goods_buy_record = 2131492948;
	public static int activity_guide_line_list = 2131492949;
	public static int activity_guide_line_search = 2131492950;
	public static int activity_home_page = 2131492951;
	public static int activity_impower = 2131492952;
	public static int activity_individuation = 2131492953;
	public static int activity_issue_detail = 2131492954;
	public static int activity_knowledge_assign_search = 2131492955;
	public static int activity_knowledge_detail = 2131492956;
	public static int activity_knowledge_detail_skip_list = 2131492957;
	public static int activity_like_messages = 2131492958;
	public static int activity_main = 2131492959;
	/**
	 * Skips 2131492960 and 2131492961: activity_main is 2131492959 and this field is 2131492962.
	 */
	public static int activity_my_collect = 2131492962;
	public static int activity_pdf_select = 2131492963;
	/**
	 * 2131492964 has no field; the neighbours here are 2131492963 and 2131492965.
	 */
	public static int activity_policy = 2131492965;
	public static int activity_related_instructions = 2131492966;
	public static int activity_release_dynamic = 2131492967;
	public static int activity_search = 2131492968;
	public static int activity_search_guide = 2131492969;
	public static int activity_setting_privacy = 2131492970;
	public static int activity_submit_drug_error = 2131492971;
	public static int activity_subscription = 2131492972;
	public static int activity_system_messages = 2131492973;
	public static int activity_topic_complaint = 2131492974;
	public static int activity_topic_detail = 2131492975;
	public static int activity_topic_search_result = 2131492976;
	public static int activity_user_message = 2131492977;
	public static int activity_vip_center = 2131492978;
	public static int activity_vip_interests = 2131492979;
	/**
	 * Jumps from 2131492979 for activity_vip_interests to 2131492994, leaving the 14 integers
	 * 2131492980 through 2131492993 without a name in this class.
	 */
	public static int app_divider_inc = 2131492994;
	public static int app_grug_header = 2131492995;
	public static int app_header = 2131492996;
	public static int app_header_drug = 2131492997;
	public static int app_header_right_text = 2131492998;
	public static int app_header_search = 2131492999;
	public static int app_loading = 2131493000;
	public static int app_share_grid_item = 2131493001;
	public static int app_slide_render_type_text = 2131493002;
	/**
	 * 2131493003 has no field; app_slide_render_type_text above is 2131493002.
	 */
	public static int banner_item = 2131493004;
	/**
	 * 2131493005 is skipped between banner_item and this field.
	 */
	public static int cat_drug_list_fragment = 2131493006;
	/**
	 * 2131493007 and 2131493008 are skipped before this value.
	 */
	public static int cms_news_ad_list_item = 2131493009;
	public static int common_fragment_recycleview = 2131493010;
	/**
	 * The step from common_fragment_recycleview at 2131493010 to 2131493029 here leaves 18
	 * integers, 2131493011 through 2131493028, without a field.
	 */
	public static int dialog_alert = 2131493029;
	public static int dialog_collecting_suggestions_layout = 2131493030;
	public static int dialog_confirm = 2131493031;
	public static int dialog_drug_bottom = 2131493032;
	/**
	 * 2131493033 is not assigned; dialog_drug_bottom is 2131493032.
	 */
	public static int dialog_message = 2131493034;
	public static int dialog_message_new = 2131493035;
	public static int dialog_news_keyword = 2131493036;
	public static int dialog_progress = 2131493037;
	/**
	 * From here through empty_no_net_inc the numbers run gap-free, 2131493038 to 2131493062,
	 * across 25 fields.
	 */
	public static int divider_line = 2131493038;
	public static int drug_cat_list_fragment = 2131493039;
	public static int drug_contrast_list_item = 2131493040;
	public static int drug_detail_layout_title = 2131493041;
	public static int drug_detail_more = 2131493042;
	public static int drug_guide = 2131493043;
	public static int drug_home_notice_item = 2131493044;
	public static int drug_home_tag_item = 2131493045;
	public static int drug_search_result_home_fragment = 2131493046;
	public static int drugs_cat_home = 2131493047;
	public static int drugs_cat_last_list_item = 2131493048;
	public static int drugs_cat_level = 2131493049;
	public static int drugs_cat_list_fm = 2131493050;
	public static int drugs_cat_list_item = 2131493051;
	public static int drugs_detail_header = 2131493052;
	public static int drugs_detail_more = 2131493053;
	public static int drugs_detail_titles_list_item = 2131493054;
	public static int drugs_detail_titles_pop_win = 2131493055;
	public static int drugs_detail_titles_pop_win_header = 2131493056;
	public static int drugs_search_home = 2131493057;
	public static int drugs_search_result_home_list = 2131493058;
	public static int drugs_search_result_list_item = 2131493059;
	public static int empty_no_data_inc = 2131493060;
	public static int empty_no_data_inc_drug = 2131493061;
	public static int empty_no_net_inc = 2131493062;
	/**
	 * 2131493063 and 2131493064 sit between empty_no_net_inc and this field and have no name.
	 */
	public static int fragment_collect_all = 2131493065;
	public static int fragment_drug_searchl_list = 2131493066;
	public static int fragment_dynamic = 2131493067;
	public static int fragment_eclass_reviewl = 2131493068;
	public static int fragment_goods_buy = 2131493069;
	public static int fragment_home = 2131493070;
	public static int fragment_home_case = 2131493071;
	public static int fragment_home_guide = 2131493072;
	public static int fragment_home_pharmacy = 2131493073;
	public static int fragment_home_recommend = 2131493074;
	public static int fragment_introduction = 2131493075;
	public static int fragment_knowledge = 2131493076;
	public static int fragment_knowledge_search_history = 2131493077;
	public static int fragment_knowledge_vip = 2131493078;
	public static int fragment_knowledge_wiki_list = 2131493079;
	/**
	 * 2131493080 is skipped after fragment_knowledge_wiki_list.
	 */
	public static int fragment_my = 2131493081;
	public static int fragment_news = 2131493082;
	/**
	 * 2131493083 is skipped after fragment_news.
	 */
	public static int fragment_question = 2131493084;
	public static int fragment_search_all = 2131493085;
	public static int fragment_search_drug = 2131493086;
	public static int fragment_search_drug_history = 2131493087;
	public static int fragment_search_drug_specification = 2131493088;
	public static int fragment_search_guideline = 2131493089;
	public static int fragment_search_history = 2131493090;
	public static int fragment_search_knowledge = 2131493091;
	public static int fragment_search_recommend = 2131493092;
	public static int fragment_search_result = 2131493093;
	public static int fragment_topic = 2131493094;
	public static int fragment_topic_all_detail = 2131493095;
	public static int fragment_topic_recommend = 2131493096;
	public static int fragment_unite_vip = 2131493097;
	/**
	 * After fragment_unite_vip at 2131493097, the next value is 2131493111, so 13 integers,
	 * 2131493098 through 2131493110, are unused by this class.
	 */
	public static int guide_group_item = 2131493111;
	public static int guideline_content = 2131493112;
	public static int guideline_detail = 2131493113;
	public static int guideline_detail_attachment_download_header = 2131493114;
	public static int guideline_detail_attachment_download_item = 2131493115;
	public static int guideline_detail_attachment_download_win = 2131493116;
	public static int guideline_detail_header = 2131493117;
	public static int guideline_detail_item = 2131493118;
	public static int guideline_detail_title = 2131493119;
	public static int guideline_dialog_confirm = 2131493120;
	public static int guideline_search_title = 2131493121;
	public static int guideline_toolbar = 2131493122;
	public static int guideline_web_view = 2131493123;
	public static int herb_crude_drug = 2131493124;
	public static int herb_crude_drug_divider = 2131493125;
	public static int herb_crude_drug_item = 2131493126;
	public static int home_other_layout = 2131493127;
	public static int home_recommend_custom_item = 2131493128;
	public static int home_search_layout = 2131493129;
	public static int home_top_view_layout = 2131493130;
	/**
	 * 2131493131 through 2131493133 come before this field with no name. The digits at the end of
	 * inc_app_divider_1 and inc_app_divider_6 play no part in their values, which are the
	 * consecutive numbers 2131493134 and 2131493135.
	 */
	public static int inc_app_divider_1 = 2131493134;
	public static int inc_app_divider_6 = 2131493135;
	public static int inc_loading_progress = 2131493136;
	public static int issue_dialog = 2131493137;
	/**
	 * From inc_app_divider_1 through list_footer the values climb by exactly one per field: 113
	 * fields, from 2131493134 to 2131493246.
	 */
	public static int item_add_photo = 2131493138;
	public static int item_all_questions = 2131493139;
	public static int item_case = 2131493140;
	public static int item_collect_all = 2131493141;
	public static int item_collect_knowledge = 2131493142;
	public static int item_collect_news = 2131493143;
	public static int item_comment_messages = 2131493144;
	public static int item_complaint_choose = 2131493145;
	public static int item_concerned_topic = 2131493146;
	public static int item_concerned_topic_shrink = 2131493147;
	public static int item_drug = 2131493148;
	public static int item_drug_interaction_history = 2131493149;
	public static int item_dynamic = 2131493150;
	public static int item_editorial_team = 2131493151;
	public static int item_editorial_team_grandson_old = 2131493152;
	public static int item_editorial_team_old = 2131493153;
	public static int item_editorial_team_son = 2131493154;
	public static int item_editorial_team_son_old = 2131493155;
	public static int item_entry_list = 2131493156;
	public static int item_fans_messages = 2131493157;
	public static int item_file = 2131493158;
	public static int item_goods_buy = 2131493159;
	public static int item_guide_line_departments = 2131493160;
	public static int item_guide_line_list = 2131493161;
	public static int item_hint_pop = 2131493162;
	public static int item_hint_pop_topic = 2131493163;
	public static int item_home_case = 2131493164;
	public static int item_home_drug = 2131493165;
	public static int item_home_entry = 2131493166;
	public static int item_home_guide = 2131493167;
	public static int item_home_recommend = 2131493168;
	public static int item_knowledge_expand_child = 2131493169;
	public static int item_knowledge_expand_child_third = 2131493170;
	public static int item_knowledge_expand_group = 2131493171;
	public static int item_knowledge_letter = 2131493172;
	public static int item_knowledge_specialty_child = 2131493173;
	public static int item_knowledge_specialty_child_elv = 2131493174;
	public static int item_knowledge_specialty_child_third = 2131493175;
	public static int item_knowledge_specialty_group = 2131493176;
	public static int item_knowledge_wiki = 2131493177;
	public static int item_like_messages = 2131493178;
	public static int item_pdf = 2131493179;
	public static int item_questions = 2131493180;
	public static int item_recommend_attention = 2131493181;
	public static int item_search = 2131493182;
	public static int item_search_chapter = 2131493183;
	public static int item_search_drug = 2131493184;
	public static int item_search_drug_notice = 2131493185;
	public static int item_search_drug_specification = 2131493186;
	public static int item_search_guide = 2131493187;
	public static int item_search_guideline = 2131493188;
	public static int item_search_history = 2131493189;
	public static int item_search_hot = 2131493190;
	public static int item_search_knowledge = 2131493191;
	public static int item_search_knowledge_son = 2131493192;
	public static int item_search_knowledge_son_chapter = 2131493193;
	public static int item_search_knowledge_son_special = 2131493194;
	public static int item_search_notice = 2131493195;
	public static int item_search_result_all_special = 2131493196;
	public static int item_search_scheme = 2131493197;
	public static int item_subscription_more = 2131493198;
	public static int item_subscription_my = 2131493199;
	public static int item_system_hint_pop = 2131493200;
	public static int item_system_message = 2131493201;
	public static int item_topic_choose = 2131493202;
	public static int item_topic_expand_child = 2131493203;
	public static int item_topic_hot = 2131493204;
	public static int item_topic_image = 2131493205;
	public static int item_topic_recommend = 2131493206;
	public static int item_topic_search_hint = 2131493207;
	public static int item_topic_specialty_child = 2131493208;
	public static int item_topic_wiki = 2131493209;
	public static int item_vip_price = 2131493210;
	public static int knowledge_vip_interest_layout = 2131493211;
	/**
	 * The six page fields hold consecutive numbers, so page n currently equals 2131493211 plus n;
	 * for page4 that is 2131493211 + 4 = 2131493215. This relation holds only while no field is
	 * inserted among them and none is renumbered.
	 */
	public static int knowledge_vip_interests_page1 = 2131493212;
	public static int knowledge_vip_interests_page2 = 2131493213;
	public static int knowledge_vip_interests_page3 = 2131493214;
	public static int knowledge_vip_interests_page4 = 2131493215;
	public static int knowledge_vip_interests_page5 = 2131493216;
	public static int knowledge_vip_interests_page6 = 2131493217;
	public static int layout_choose_topic = 2131493218;
	public static int layout_dialog_app_evaluate = 2131493219;
	public static int layout_dialog_app_update = 2131493220;
	public static int layout_guide_prompt = 2131493221;
	public static int layout_header_deatil_title = 2131493222;
	public static int layout_issue_dialog = 2131493223;
	public static int layout_more = 2131493224;
	public static int layout_search_header = 2131493225;
	public static int layout_search_item = 2131493226;
	public static int learning_comment_list_header = 2131493227;
	public static int learning_comment_list_item = 2131493228;
	public static int learning_comment_reply_item = 2131493229;
	public static int learning_comment_reply_list = 2131493230;
	public static int learning_comment_reply_list_item = 2131493231;
	public static int learning_comment_reply_sort_popup = 2131493232;
	public static int learning_comment_sort_popup = 2131493233;
	public static int learning_dialog_comment = 2131493234;
	public static int learning_dialog_comment_action = 2131493235;
	public static int learning_dialog_comment_report = 2131493236;
	public static int learning_news_detail = 2131493237;
	public static int learning_news_detail_comment_go = 2131493238;
	public static int learning_news_detail_header = 2131493239;
	public static int learning_news_list = 2131493240;
	public static int learning_news_toolbar = 2131493241;
	public static int learning_pop_expand_more = 2131493242;
	public static int learning_pop_expand_more_item = 2131493243;
	public static int learning_pop_text_size_chooser = 2131493244;
	public static int learning_report_tag_item = 2131493245;
	public static int list_footer = 2131493246;
	/**
	 * 2131493247 and 2131493248 are skipped after list_footer.
	 */
	public static int loading_ad = 2131493249;
	/**
	 * The widest hole in the list: loading_ad is 2131493249 and this field is 2131493310, so the
	 * 60 integers 2131493250 through 2131493309 have no name here.
	 */
	public static int navigation_bar_tab_item = 2131493310;
	public static int new_drug_name_search_fragment_search_listview_item = 2131493311;
	public static int new_header_tab_item = 2131493312;
	public static int new_result_header_tab_item = 2131493313;
	public static int news_tag_list_item = 2131493314;
	/**
	 * news_tag_list_item is 2131493314, so the 15 integers 2131493315 through 2131493329 are
	 * skipped before this field.
	 */
	public static int page_listview_loading_view = 2131493330;
	public static int pdf_empty_view = 2131493331;
	public static int permission_dialog_layout = 2131493332;
	/**
	 * 2131493333 and 2131493334 lie between permission_dialog_layout and this field with no name.
	 */
	public static int policy_web = 2131493335;
	public static int pop_select_img_source = 2131493336;
	public static int pop_select_type = 2131493337;
	/**
	 * 2131493338 is skipped after pop_select_type.
	 */
	public static int pulllist_head = 2131493339;
	/**
	 * pulllist_head is 2131493339, so the ten integers 2131493340 through 2131493349 have no field
	 * before this one.
	 */
	public static int render_type_default = 2131493350;
	public static int render_type_text = 2131493351;
	/**
	 * The s_drug_cat_ names sort after render_ and before search_, since the underscore precedes e
	 * in character order. Their numbers, 2131493352 to 2131493354, likewise lie between those
	 * neighbours.
	 */
	public static int s_drug_cat_corps_item = 2131493352;
	public static int s_drug_cat_group_item = 2131493353;
	public static int s_drug_cat_list_item = 2131493354;
	public static int search_box_title = 2131493355;
	public static int search_home_q_item = 2131493356;
	public static int search_home_tag_item = 2131493357;
	public static int search_result_guideline_item = 2131493358;
	public static int search_title = 2131493359;
	/**
	 * search_title is 2131493359, so 2131493360 through 2131493362 are skipped.
	 */
	public static int selected_pop_layout = 2131493363;
	public static int selecter_data_pop = 2131493364;
	/**
	 * 2131493365 through 2131493367 have no field before this one.
	 */
	public static int share_dialog = 2131493368;
	/**
	 * 2131493369 is skipped between share_dialog and this field.
	 */
	public static int side_title_list_item = 2131493370;
	public static int side_titles_pop_win = 2131493371;
	public static int simple_item_layout = 2131493372;
	public static int slide_render_type_default = 2131493373;
	public static int slider_layout = 2131493374;
	/**
	 * slider_layout is 2131493374, so 2131493375 and 2131493376 are skipped.
	 */
	public static int super_vip_add_interest_explain_layout = 2131493377;
	public static int super_vip_add_interest_layout = 2131493378;
	/**
	 * 2131493379 has no field; the next lower value is 2131493378.
	 */
	public static int text_view = 2131493380;
	public static int titlebar_common = 2131493381;
	/**
	 * 2131493382 is skipped after titlebar_common.
	 */
	public static int view_image = 2131493383;
	public static int view_image_list = 2131493384;
	public static int view_item_fold_up = 2131493385;
	public static int view_pdf_online = 2131493386;
	/**
	 * 2131493387 and 2131493388 lie between view_pdf_online and this field with no name.
	 */
	public static int view_web = 2131493389;
	public static int vip_buy_dialog = 2131493390;
	/**
	 * The largest value in the class, 2131493391. Like every other value here it is positive and
	 * below Integer.MAX_VALUE, 2147483647, so each fits an int without overflow, and comparing two
	 * ids numerically gives the same order as their place in this list.
	 */
	public static int word_popup_word_info = 2131493391;
}
