/*
 * Gives the rest of the program a table of named int values, read as static fields such as
 * MipmapIds.banner. There are no methods and no instances; the only state is the fields
 * themselves, each given its value when the class is initialized. Values climb by exactly one per
 * line except at the gaps noted inline, so field order and value order are the same.
 */
package app.res;

/**
 * Holds one public static int per name and is never instantiated here; being abstract, it cannot
 * be created with new. The fields are not final, so javac does not copy their values into other
 * classes: callers read the field at run time, any code may reassign it, and none of them can be
 * used as a switch case label. Every value is positive and well under Integer.MAX_VALUE
 * (2147483647).
 */
public abstract class MipmapIds {

	/**
	 * Values rise with the ASCII order of the names, from 2131689472 here up to 2131689738 on the
	 * last line. That span holds 267 values for 236 fields, so 31 values in the range are not
	 * assigned to any field in this class.
	 */
	public static int account_home_ic_avatar_default = 2131689472;
	/**
	 * In this first run each value is one above the line before, so a value minus 2131689472
	 * counts the fields ahead of it: 2131689473 - 2131689472 = 1, and only
	 * account_home_ic_avatar_default comes before.
	 */
	public static int account_login_wechat = 2131689473;
	public static int account_vip_drug = 2131689474;
	/**
	 * account_vip_right_1 to account_vip_right_3 take three consecutive values, 2131689475 to
	 * 2131689477, in the order of their digit suffixes.
	 */
	public static int account_vip_right_1 = 2131689475;
	public static int account_vip_right_2 = 2131689476;
	public static int account_vip_right_3 = 2131689477;
	public static int account_vip_wiki = 2131689478;
	public static int account_vip_wiki_u = 2131689479;
	public static int alipay_icon = 2131689480;
	/**
	 * Closes the first unbroken run of ten fields, 2131689472 through 2131689481; the value after
	 * it is unused, so the counting rule above stops holding from banner on.
	 */
	public static int arrow_grey_right = 2131689481;
	/**
	 * 2131689482 is skipped between arrow_grey_right (2131689481) and banner. Keeping any new name
	 * in sorted order, with the values, keeps a gap like this easy to spot.
	 */
	public static int banner = 2131689483;
	/**
	 * bg_my_browse is banner plus one, 2131689483 + 1 = 2131689484, and the second run, banner
	 * through cankao_mulu, again steps by exactly one.
	 */
	public static int bg_my_browse = 2131689484;
	public static int bg_my_collect = 2131689485;
	public static int bg_my_update = 2131689486;
	public static int bg_topic = 2131689487;
	public static int cankao_back = 2131689488;
	public static int cankao_chazhao = 2131689489;
	public static int cankao_fenxiang = 2131689490;
	public static int cankao_jiucuo = 2131689491;
	/**
	 * Ends the second run of ten fields, 2131689483 through 2131689492. Its offset from the first
	 * value is 20 while only 19 fields come before it; the single skipped value before banner
	 * makes up the difference.
	 */
	public static int cankao_mulu = 2131689492;
	/**
	 * 2131689493 is skipped between cankao_mulu and drug_antibacterial.
	 */
	public static int drug_antibacterial = 2131689494;
	/**
	 * Second field of the longest unbroken run, from drug_antibacterial (2131689494) to img_answer
	 * (2131689674): 2131689674 - 2131689494 + 1 = 181 fields with no skipped value.
	 */
	public static int drug_grading_close = 2131689495;
	public static int drug_grading_rignt = 2131689496;
	public static int drug_grading_tip = 2131689497;
	public static int drug_home_tip1 = 2131689498;
	public static int drug_interact = 2131689499;
	public static int drug_item_right = 2131689500;
	public static int drug_more_left = 2131689501;
	public static int drug_special_populations = 2131689502;
	public static int drug_taboo = 2131689503;
	public static int drug_vip_bg_n = 2131689504;
	public static int drug_vip_bg_s = 2131689505;
	public static int drug_vip_bg_u = 2131689506;
	public static int drug_vip_gopay = 2131689507;
	public static int drug_vip_tip_s = 2131689508;
	public static int drug_vip_unlogin = 2131689509;
	public static int duibi_shanchu = 2131689510;
	public static int duibi_tianjia = 2131689511;
	/**
	 * eclass_tab_point_focused sorts before eclass_tab_point_focused2 because a name that is a
	 * prefix of another comes first; their values differ by one.
	 */
	public static int eclass_tab_point_focused = 2131689512;
	public static int eclass_tab_point_focused2 = 2131689513;
	public static int empty_no_data_drug = 2131689514;
	public static int ic_about_logo = 2131689515;
	public static int ic_add_photo_close = 2131689516;
	public static int ic_add_topic = 2131689517;
	public static int ic_ai_logo = 2131689518;
	public static int ic_app_evaluate = 2131689519;
	public static int ic_app_update = 2131689520;
	public static int ic_arrow_right = 2131689521;
	public static int ic_black_right = 2131689522;
	public static int ic_buy_record = 2131689523;
	public static int ic_classify_back = 2131689524;
	public static int ic_classify_back_big = 2131689525;
	public static int ic_close = 2131689526;
	public static int ic_collect_edit_sel = 2131689527;
	public static int ic_collect_edit_unsel = 2131689528;
	public static int ic_doctor_prove = 2131689529;
	public static int ic_down = 2131689530;
	public static int ic_down_box = 2131689531;
	public static int ic_drug_back = 2131689532;
	public static int ic_drug_search = 2131689533;
	public static int ic_drug_share = 2131689534;
	public static int ic_drug_vip_logo = 2131689535;
	public static int ic_dy = 2131689536;
	public static int ic_dy_del = 2131689537;
	public static int ic_ebook_bottom = 2131689538;
	public static int ic_ebook_collect_n = 2131689539;
	public static int ic_ebook_collect_s = 2131689540;
	public static int ic_ebook_content_menu = 2131689541;
	public static int ic_ebook_font_size = 2131689542;
	public static int ic_ebook_font_size_add = 2131689543;
	public static int ic_ebook_font_size_minus = 2131689544;
	public static int ic_ebook_font_size_s = 2131689545;
	public static int ic_ebook_search = 2131689546;
	public static int ic_ebook_search_s = 2131689547;
	public static int ic_ebook_top = 2131689548;
	/**
	 * ic_entry_down precedes ic_entry_up since d comes before u, matching 2131689549 before
	 * 2131689550; each other _down name here likewise sits just before or a few values below its
	 * _up partner.
	 */
	public static int ic_entry_down = 2131689549;
	public static int ic_entry_up = 2131689550;
	public static int ic_feedback_right = 2131689551;
	public static int ic_file = 2131689552;
	public static int ic_gray_down = 2131689553;
	public static int ic_gray_search = 2131689554;
	public static int ic_gray_up = 2131689555;
	public static int ic_guideline_down = 2131689556;
	public static int ic_guideline_search = 2131689557;
	public static int ic_guideline_sel = 2131689558;
	public static int ic_guideline_up = 2131689559;
	public static int ic_header_no_knowledge_vip_bg = 2131689560;
	public static int ic_home_add = 2131689561;
	public static int ic_home_ai = 2131689562;
	public static int ic_home_dy = 2131689563;
	public static int ic_home_gjx = 2131689564;
	public static int ic_home_ht_no = 2131689565;
	public static int ic_home_ht_yes = 2131689566;
	public static int ic_home_hyzt = 2131689567;
	public static int ic_home_lczn = 2131689568;
	public static int ic_home_more_green = 2131689569;
	public static int ic_home_my_no = 2131689570;
	public static int ic_home_my_yes = 2131689571;
	public static int ic_home_nfm = 2131689572;
	public static int ic_home_qd = 2131689573;
	public static int ic_home_qt = 2131689574;
	public static int ic_home_right = 2131689575;
	public static int ic_home_sj = 2131689576;
	public static int ic_home_ss = 2131689577;
	public static int ic_home_sy_no = 2131689578;
	public static int ic_home_sy_yes = 2131689579;
	/**
	 * Inside the long run a field's place follows from its value alone: 2131689580 - 2131689494 =
	 * 86, so ic_home_top is 86 fields after drug_antibacterial.
	 */
	public static int ic_home_top = 2131689580;
	public static int ic_home_update = 2131689581;
	public static int ic_home_xxg = 2131689582;
	public static int ic_home_yyck = 2131689583;
	public static int ic_home_zl = 2131689584;
	public static int ic_home_zsk_no = 2131689585;
	public static int ic_home_zsk_yes = 2131689586;
	public static int ic_htq_del = 2131689587;
	public static int ic_img1 = 2131689588;
	public static int ic_issue = 2131689589;
	public static int ic_knowledge_all = 2131689590;
	public static int ic_knowledge_all_sel = 2131689591;
	public static int ic_knowledge_all_unsel = 2131689592;
	public static int ic_knowledge_classify = 2131689593;
	public static int ic_knowledge_close = 2131689594;
	public static int ic_knowledge_down = 2131689595;
	public static int ic_knowledge_nfm = 2131689596;
	public static int ic_knowledge_open = 2131689597;
	public static int ic_knowledge_qt = 2131689598;
	public static int ic_knowledge_right = 2131689599;
	public static int ic_knowledge_share = 2131689600;
	public static int ic_knowledge_sj = 2131689601;
	public static int ic_knowledge_up = 2131689602;
	public static int ic_knowledge_vip_logo = 2131689603;
	public static int ic_knowledge_xxg = 2131689604;
	/**
	 * Each value is strictly greater than the one on the line before, so every field has a value
	 * of its own; an added field keeps that true only if it takes an unused value that fits its
	 * sorted place.
	 */
	public static int ic_launcher = 2131689605;
	public static int ic_like = 2131689606;
	public static int ic_msg_clear = 2131689607;
	public static int ic_msg_comment = 2131689608;
	public static int ic_msg_fans = 2131689609;
	public static int ic_msg_issue = 2131689610;
	public static int ic_msg_like = 2131689611;
	public static int ic_msg_logo = 2131689612;
	public static int ic_my_answer_new = 2131689613;
	public static int ic_my_browse = 2131689614;
	public static int ic_my_browse_new = 2131689615;
	public static int ic_my_collect = 2131689616;
	public static int ic_my_collect_cancel = 2131689617;
	public static int ic_my_collect_edit = 2131689618;
	public static int ic_my_collect_new = 2131689619;
	public static int ic_my_comment = 2131689620;
	public static int ic_my_data_new = 2131689621;
	public static int ic_my_del_all = 2131689622;
	public static int ic_my_fk = 2131689623;
	public static int ic_my_illness_new = 2131689624;
	public static int ic_my_like_sel = 2131689625;
	public static int ic_my_like_unsel = 2131689626;
	public static int ic_my_new = 2131689627;
	public static int ic_my_red_dot = 2131689628;
	public static int ic_my_red_dot_new = 2131689629;
	public static int ic_my_share = 2131689630;
	public static int ic_my_sz = 2131689631;
	public static int ic_my_tz = 2131689632;
	public static int ic_my_vip_tag = 2131689633;
	public static int ic_my_yzy = 2131689634;
	public static int ic_new = 2131689635;
	public static int ic_new_ai = 2131689636;
	public static int ic_no_comment = 2131689637;
	public static int ic_no_fans = 2131689638;
	public static int ic_no_like = 2131689639;
	public static int ic_photo_add = 2131689640;
	public static int ic_qu = 2131689641;
	public static int ic_quiz = 2131689642;
	public static int ic_qy_jzsd = 2131689643;
	public static int ic_qy_swdt = 2131689644;
	public static int ic_qy_vip = 2131689645;
	public static int ic_qy_zdlct = 2131689646;
	public static int ic_qy_zlfa = 2131689647;
	public static int ic_qy_zllct = 2131689648;
	public static int ic_qy_zlzs = 2131689649;
	public static int ic_refresh = 2131689650;
	public static int ic_right_green = 2131689651;
	/**
	 * ic_ringt_bg_white sorts after ic_right_green: the names agree through "ri", then g (103)
	 * comes before n (110) in ASCII.
	 */
	public static int ic_ringt_bg_white = 2131689652;
	public static int ic_search_history_del = 2131689653;
	public static int ic_search_history_item_del = 2131689654;
	public static int ic_search_more = 2131689655;
	public static int ic_sel_right = 2131689656;
	public static int ic_top = 2131689657;
	public static int ic_vip_add = 2131689658;
	public static int ic_vip_copy = 2131689659;
	public static int ic_vip_copy_bg = 2131689660;
	public static int ic_vip_default = 2131689661;
	public static int ic_vip_jihuo = 2131689662;
	public static int ic_vip_no_tag = 2131689663;
	public static int ic_vip_package_year = 2131689664;
	public static int ic_vip_star = 2131689665;
	public static int ic_vip_tag = 2131689666;
	public static int ic_warn = 2131689667;
	/**
	 * icon_fold_close sorts after ic_warn because the underscore (95) comes before the letter o
	 * (111) in ASCII, and its value, 2131689668, follows that same order.
	 */
	public static int icon_fold_close = 2131689668;
	public static int icon_zhinan = 2131689669;
	/**
	 * img_1 to img_4 take 2131689670 to 2131689673, and img_answer follows them because digits (48
	 * to 57) sort before lowercase letters.
	 */
	public static int img_1 = 2131689670;
	public static int img_2 = 2131689671;
	public static int img_3 = 2131689672;
	public static int img_4 = 2131689673;
	/**
	 * Ends the 181-field run at 2131689674; of the 31 unassigned values in the range, 29 lie after
	 * this point and only two before it.
	 */
	public static int img_answer = 2131689674;
	/**
	 * The widest run of skipped values near the end begins here: 2131689675 to 2131689680 (six
	 * values) sit between img_answer and img_button.
	 */
	public static int img_button = 2131689681;
	/**
	 * Two values, 2131689682 and 2131689683, are skipped before this one.
	 */
	public static int img_empty = 2131689684;
	/**
	 * Four values, 2131689685 to 2131689688, are skipped before this one.
	 */
	public static int img_home_list = 2131689689;
	/**
	 * img_jump is img_home_list plus one, a run of just two fields, 2131689689 and 2131689690,
	 * with gaps on both sides.
	 */
	public static int img_jump = 2131689690;
	/**
	 * 2131689691 and 2131689692 are skipped after img_jump.
	 */
	public static int img_no_channel = 2131689693;
	/**
	 * 2131689694 is skipped. So is 2131689696 before img_vip_bg, which puts a one-value gap on
	 * each side of this entry.
	 */
	public static int img_start_page = 2131689695;
	/**
	 * Starts a run of nine fields, 2131689697 through iv_new_case_play at 2131689705.
	 */
	public static int img_vip_bg = 2131689697;
	/**
	 * img_vip_interests_page1 to img_vip_interests_page6 hold six consecutive values, 2131689698
	 * to 2131689703.
	 */
	public static int img_vip_interests_page1 = 2131689698;
	public static int img_vip_interests_page2 = 2131689699;
	public static int img_vip_interests_page3 = 2131689700;
	public static int img_vip_interests_page4 = 2131689701;
	public static int img_vip_interests_page5 = 2131689702;
	public static int img_vip_interests_page6 = 2131689703;
	public static int img_yzy_share = 2131689704;
	public static int iv_new_case_play = 2131689705;
	/**
	 * 2131689706 to 2131689708 are skipped after iv_new_case_play.
	 */
	public static int login_pwd_close = 2131689709;
	/**
	 * login_pwd_close and login_pwd_open form a two-value run, 2131689709 and 2131689710.
	 */
	public static int login_pwd_open = 2131689710;
	/**
	 * Ten values, 2131689711 to 2131689720, are skipped after login_pwd_open. This is the largest
	 * gap in the class.
	 */
	public static int news_keyword = 2131689721;
	/**
	 * Second field of the final run, which goes unbroken from news_keyword (2131689721) to
	 * zhinan_top (2131689738): 2131689738 - 2131689721 + 1 = 18 fields.
	 */
	public static int news_keyword_close = 2131689722;
	public static int pdf = 2131689723;
	public static int placeholder = 2131689724;
	public static int radio_check_false = 2131689725;
	public static int search_back = 2131689726;
	/**
	 * search_hoem_ic sorts before search_home_clear because e (101) precedes m (109) in ASCII.
	 */
	public static int search_hoem_ic = 2131689727;
	public static int search_home_clear = 2131689728;
	public static int search_home_hide = 2131689729;
	public static int search_home_show = 2131689730;
	public static int search_hot_keyword = 2131689731;
	public static int toast_info_tip = 2131689732;
	public static int toast_net_tip = 2131689733;
	public static int vip_radio_check_true = 2131689734;
	public static int wechat_pay_icon = 2131689735;
	public static int yzy = 2131689736;
	/**
	 * zhinan_down is one below the highest value; 2147483647 - 2131689738 = 15793909 more values
	 * would still fit in an int above zhinan_top.
	 */
	public static int zhinan_down = 2131689737;
	/**
	 * Highest value in this class. It is below StyleIds' lowest value (2131951617), so a value
	 * from one class never equals one from the other.
	 */
	public static int zhinan_top = 2131689738;

}
