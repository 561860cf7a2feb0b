/*
 * Holds 475 public static int fields that map names to string resource ids, with no methods and no
 * state besides these fields. The class is abstract and declares no constructor, so it is not
 * instantiated directly and callers read the fields through the class name. Each value is larger
 * than the one declared before it, from 2131886107 to 2131887189, so no two fields share a value
 * and a reverse lookup from value to name finds at most one field. The fields are not final, so
 * they are not compile-time constants: Java reads them at run time rather than inlining them into
 * callers, and they cannot serve as switch case labels.
 */
package app.res;

/**
 * String resource ids.
 */
public abstract class StringResources {
/**
 * Lowest value in the class and the start of an unbroken run of consecutive ids that lasts through
 * agree, so the next field here is 2131886108.
 */
public static int about_app_version =  2131886107;

public static int about_contact_us =  2131886108;

public static int about_label_dorvebex_site =  2131886109;

public static int about_label_record_number_url =  2131886110;

public static int about_label_service_tel =  2131886111;

public static int about_dorvebex_intro =  2131886112;

public static int about_dorvebex_site =  2131886113;

public static int about_record_number =  2131886114;

public static int about_record_number_url =  2131886115;

public static int about_service_tel =  2131886116;

/**
 * The nine numbered about_us fields run from 2131886117 to 2131886125 in suffix order, so for
 * these shown values about_us_n equals 2131886116 plus n. For example, about_us_4 is 2131886116 +
 * 4 = 2131886120.
 */
public static int about_us_1 =  2131886117;

public static int about_us_2 =  2131886118;

public static int about_us_3 =  2131886119;

public static int about_us_4 =  2131886120;

public static int about_us_5 =  2131886121;

public static int about_us_6 =  2131886122;

public static int about_us_7 =  2131886123;

public static int about_us_8 =  2131886124;

public static int about_us_9 =  2131886125;

/**
 * Continues the run directly from about_us_9 (2131886125) with no skipped value.
 */
public static int accept =  2131886126;

public static int account_bind =  2131886127;

public static int account_binding_tip =  2131886128;

public static int account_blacked =  2131886129;

public static int account_code_send_success_text =  2131886130;

public static int account_collect =  2131886131;

/**
 * The seven account_collect_type fields take the consecutive values 2131886132 through 2131886138.
 */
public static int account_collect_type_case =  2131886132;

public static int account_collect_type_eclass =  2131886133;

public static int account_collect_type_group_topic =  2131886134;

public static int account_collect_type_guideline =  2131886135;

public static int account_collect_type_meeting =  2131886136;

public static int account_collect_type_news =  2131886137;

public static int account_collect_type_research =  2131886138;

public static int account_contact_upd_tip =  2131886139;

public static int account_email_add_bind_tip =  2131886140;

public static int account_email_upd_bind_tip =  2131886141;

public static int account_experience =  2131886142;

public static int account_fan =  2131886143;

public static int account_follow =  2131886144;

public static int account_follow_add =  2131886145;

public static int account_follow_cancel =  2131886146;

public static int account_follow_cancel_tip =  2131886147;

public static int account_followed =  2131886148;

public static int account_home_my_email =  2131886149;

public static int account_home_my_fan =  2131886150;

public static int account_home_my_follow =  2131886151;

public static int account_home_my_mark =  2131886152;

public static int account_home_my_message =  2131886153;

public static int account_home_my_outline =  2131886154;

public static int account_home_my_topic =  2131886155;

public static int account_home_other_fan =  2131886156;

public static int account_home_other_follow =  2131886157;

public static int account_home_other_topic =  2131886158;

/**
 * The three numbered tip fields are adjacent, 2131886159 to 2131886161, in the order of their
 * suffixes.
 */
public static int account_info_upd_tip1 =  2131886159;

public static int account_info_upd_tip2 =  2131886160;

public static int account_info_upd_tip3 =  2131886161;

public static int account_login_privacy_tip =  2131886162;

public static int account_login_tip =  2131886163;

public static int account_maili =  2131886164;

public static int account_menu_account_binding =  2131886165;

public static int account_menu_account_manage =  2131886166;

public static int account_menu_app_about =  2131886167;

public static int account_menu_app_feedback =  2131886168;

public static int account_menu_app_help =  2131886169;

public static int account_menu_app_recommend =  2131886170;

public static int account_menu_certify_user =  2131886171;

public static int account_menu_checkin =  2131886172;

public static int account_menu_download =  2131886173;

public static int account_menu_gift =  2131886174;

public static int account_menu_gift_task =  2131886175;

public static int account_menu_gift_task_tip =  2131886176;

public static int account_menu_gift_tip =  2131886177;

public static int account_menu_invit =  2131886178;

public static int account_menu_message_push_setting =  2131886179;

public static int account_menu_msg =  2131886180;

public static int account_menu_msg_tip =  2131886181;

public static int account_menu_permission =  2131886182;

public static int account_menu_setting =  2131886183;

public static int account_menu_share =  2131886184;

public static int account_message =  2131886185;

public static int account_message_add =  2131886186;

public static int account_message_cnt =  2131886187;

public static int account_mobile_add_bind_tip =  2131886188;

public static int account_mobile_upd_bind_tip =  2131886189;

public static int account_mobile_upd_bind_tip2 =  2131886190;

public static int account_mobile_upd_tip =  2131886191;

public static int account_my_gold =  2131886192;

public static int account_offline_download =  2131886193;

public static int account_offline_downloading =  2131886194;

public static int account_offline_goon =  2131886195;

public static int account_offline_pause =  2131886196;

public static int account_offline_paused =  2131886197;

public static int account_quick_register =  2131886198;

public static int account_score =  2131886199;

public static int account_score_locked =  2131886200;

public static int account_topic =  2131886201;

public static int account_unbind =  2131886202;

public static int account_user_black_remove_tip =  2131886203;

public static int account_user_black_tip =  2131886204;

public static int account_user_certify_doctor_upload_info =  2131886205;

public static int account_user_certify_final_success_info =  2131886206;

public static int account_user_email_code_retry_text =  2131886207;

public static int account_user_email_code_send_text =  2131886208;

public static int account_user_email_old_text =  2131886209;

/**
 * Each account_user_info label in this block is followed by its _hint field with a value one
 * higher. For example, areas is 2131886210 and areas_hint is 2131886211. That pairing holds for
 * areas, carclass, company, email, gender, name, profession and school, but not for the two
 * complete_tip fields, which are 2131886216 and 2131886217.
 */
public static int account_user_info_areas =  2131886210;

public static int account_user_info_areas_hint =  2131886211;

public static int account_user_info_carclass =  2131886212;

public static int account_user_info_carclass_hint =  2131886213;

public static int account_user_info_company =  2131886214;

public static int account_user_info_company_hint =  2131886215;

public static int account_user_info_complete_tip1 =  2131886216;

public static int account_user_info_complete_tip2 =  2131886217;

public static int account_user_info_email =  2131886218;

public static int account_user_info_email_hint =  2131886219;

public static int account_user_info_gender =  2131886220;

public static int account_user_info_gender_hint =  2131886221;

public static int account_user_info_name =  2131886222;

public static int account_user_info_name_hint =  2131886223;

public static int account_user_info_profession =  2131886224;

public static int account_user_info_profession_hint =  2131886225;

public static int account_user_info_school =  2131886226;

public static int account_user_info_school_hint =  2131886227;

public static int account_user_mobile_old_text =  2131886228;

public static int account_user_union_login_info =  2131886229;

public static int account_user_upd =  2131886230;

/**
 * The consecutive run still holds here: action_settings is 2131886231, which is 124 above the
 * first field, and it sits at the 125th position.
 */
public static int action_settings =  2131886231;

public static int add =  2131886232;

public static int after_auth =  2131886233;

/**
 * Starts a block of 59 agc_ fields holding the consecutive values 2131886234 to 2131886292. Their
 * suffixes are long and opaque, so a reference has to copy the whole name exactly. Changing a
 * single character names a different field or none at all.
 */
public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E =  2131886234;

public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 =  2131886235;

public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 =  2131886236;

public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 =  2131886237;

public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F =  2131886238;

public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 =  2131886239;

/**
 * This suffix has no agc_plugin_ field with the same suffix. Neither do the ones at B9EAB7…,
 * D96112… and F56D9E… further down in this block. Code that builds one name from the other
 * therefore finds no match for these four.
 */
public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA =  2131886240;

public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E =  2131886241;

public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD =  2131886242;

public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 =  2131886243;

public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 =  2131886244;

public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 =  2131886245;

public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 =  2131886246;

public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 =  2131886247;

public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 =  2131886248;

public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 =  2131886249;

public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB =  2131886250;

public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 =  2131886251;

public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 =  2131886252;

public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B =  2131886253;

public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F =  2131886254;

public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B =  2131886255;

public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E =  2131886256;

public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 =  2131886257;

public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 =  2131886258;

public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 =  2131886259;

public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 =  2131886260;

public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 =  2131886261;

public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 =  2131886262;

public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 =  2131886263;

public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD =  2131886264;

public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 =  2131886265;

public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB =  2131886266;

public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F =  2131886267;

public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 =  2131886268;

public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA =  2131886269;

public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 =  2131886270;

public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B =  2131886271;

public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C =  2131886272;

public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 =  2131886273;

public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 =  2131886274;

public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 =  2131886275;

public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B =  2131886276;

public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E =  2131886277;

/**
 * Reaches 2131886278, one of the four agc_ suffixes with no agc_plugin_ twin. Because of it, the
 * agc_plugin_ twins of the fields after it sit 58 rather than 59 places later.
 */
public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC =  2131886278;

public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D =  2131886279;

public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 =  2131886280;

public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 =  2131886281;

public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E =  2131886282;

public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 =  2131886283;

public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB =  2131886284;

public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 =  2131886285;

public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F =  2131886286;

public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 =  2131886287;

public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 =  2131886288;

public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D =  2131886289;

public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 =  2131886290;

public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 =  2131886291;

public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 =  2131886292;

/**
 * Starts the 57 agc_plugin_ fields, which take 2131886293 to 2131886349 and so follow the last
 * agc_ value (2131886292) directly. The two blocks share 55 suffixes. The gap between a shared
 * pair's values is not fixed: for 02CAC0… it is 2131886293 − 2131886234 = 59, but it drops to 58
 * from BBDF9F… on. So a plugin id cannot be derived by adding a constant to its agc_ twin.
 */
public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E =  2131886293;

public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 =  2131886294;

public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 =  2131886295;

public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 =  2131886296;

public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F =  2131886297;

public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 =  2131886298;

/**
 * This suffix appears only in the agc_plugin_ block. Its value, 2131886299, takes the place that
 * agc_1F79AC… holds in the other block, which is why the offset stays at 59 up to this point.
 */
public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 =  2131886299;

public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E =  2131886300;

public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD =  2131886301;

public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 =  2131886302;

public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 =  2131886303;

public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 =  2131886304;

public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 =  2131886305;

public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 =  2131886306;

public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 =  2131886307;

public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 =  2131886308;

public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB =  2131886309;

public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 =  2131886310;

public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 =  2131886311;

public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B =  2131886312;

public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F =  2131886313;

public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B =  2131886314;

public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E =  2131886315;

public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 =  2131886316;

public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 =  2131886317;

public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 =  2131886318;

public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 =  2131886319;

public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 =  2131886320;

public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 =  2131886321;

public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 =  2131886322;

public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD =  2131886323;

public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 =  2131886324;

public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB =  2131886325;

public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F =  2131886326;

public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 =  2131886327;

public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA =  2131886328;

public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 =  2131886329;

public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B =  2131886330;

public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C =  2131886331;

public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 =  2131886332;

public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 =  2131886333;

public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 =  2131886334;

public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B =  2131886335;

public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E =  2131886336;

/**
 * Worked case of the shifting offset: agc_BBDF9F… is 2131886279 and this twin is 2131886337, a
 * difference of 58. The earlier pair for B67855… differs by 59, because agc_B9EAB7… sits between
 * them only in the agc_ block.
 */
public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D =  2131886337;

public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 =  2131886338;

public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 =  2131886339;

public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E =  2131886340;

public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 =  2131886341;

public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB =  2131886342;

public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 =  2131886343;

/**
 * This is the second suffix that appears only among the agc_plugin_ fields. It takes 2131886344,
 * between the C84FA3… and E0F2A5… pairs.
 */
public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 =  2131886344;

public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 =  2131886345;

public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 =  2131886346;

public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D =  2131886347;

public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 =  2131886348;

public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 =  2131886349;

/**
 * Ends the unbroken run. The values from 2131886107 to here, 2131886350, form 244 consecutive ids
 * for 244 fields, with no value skipped.
 */
public static int agree =  2131886350;

/**
 * First gap: 2131886351 through 2131886382, 32 values, belong to no field in this class. A lookup
 * of any of them against these fields matches nothing.
 */
public static int app_icon_url =  2131886383;

public static int app_name =  2131886384;

public static int app_name_cn =  2131886385;

/**
 * The values 2131886386 to 2131886388 fall between app_name_cn and this field and are not declared
 * here.
 */
public static int auth_cancel =  2131886389;

public static int auth_complete =  2131886390;

public static int auth_error =  2131886391;

/**
 * This field and the next hold only the int id of a string resource, not the identifier text their
 * names end in. Code needing the text has to resolve the id first.
 */
public static int baidu_channel_id =  2131886393;

public static int baidu_stat_id =  2131886394;

/**
 * Follows baidu_stat_id (2131886394) after eleven unused values, 2131886395 to 2131886405.
 */
public static int branch_limit_tip =  2131886406;

public static int branch_manager_info =  2131886407;

public static int branch_manager_info_2 =  2131886408;

public static int branch_noselect_tip =  2131886409;

public static int branch_rss =  2131886410;

public static int branch_select =  2131886411;

/**
 * button_allow and button_deny are not adjacent: three values, 2131886417 to 2131886419, lie
 * between them undeclared.
 */
public static int button_allow =  2131886416;

public static int button_deny =  2131886420;

public static int cancel =  2131886433;

public static int cannot_open_buffer =  2131886434;

public static int cannot_open_document =  2131886435;

/**
 * The capitalized suffixes here and on the next field are part of the names. Java identifiers are
 * case-sensitive, so a reference written in a different case does not compile.
 */
public static int cannot_open_document_Reason =  2131886436;

public static int cannot_open_file_Path =  2131886437;

public static int choose_value =  2131886441;

public static int comment =  2131886444;

public static int comment_count =  2131886445;

public static int comment_edit_default_hint =  2131886446;

public static int comment_hint =  2131886447;

public static int comment_report_edit_default_hint =  2131886448;

public static int comment_support =  2131886449;

public static int comment_support_cnt =  2131886450;

public static int common_menu_description =  2131886451;

public static int confirm =  2131886452;

public static int copied_to_clipboard =  2131886453;

public static int copy =  2131886454;

public static int copy_text =  2131886455;

public static int copy_text_to_the_clipboard =  2131886456;

/**
 * Resumes after fourteen undeclared values, 2131886457 to 2131886470, following
 * copy_text_to_the_clipboard.
 */
public static int delete =  2131886471;

public static int desc_shrinkup =  2131886472;

public static int desc_spread =  2131886473;

public static int disagree =  2131886474;

public static int dismiss =  2131886475;

/**
 * The trailing underscore belongs to the name and must be kept in references. searching_ further
 * down has one too.
 */
public static int document_has_changes_save_them_ =  2131886476;

public static int done =  2131886477;

public static int dot =  2131886478;

public static int downloaded =  2131886479;

public static int draw_annotation =  2131886480;

public static int edit =  2131886481;

public static int edit_annotations =  2131886482;

public static int empty_no_data =  2131886483;

public static int empty_no_net =  2131886484;

/**
 * 2131886485, between empty_no_net and this field, belongs to no field here.
 */
public static int enter_password =  2131886486;

public static int entering_reflow_mode =  2131886487;

/**
 * Skips fourteen values after entering_reflow_mode (2131886487). The next field then skips nine
 * more, 2131886503 to 2131886511.
 */
public static int favorites =  2131886502;

public static int fill_out_text_field =  2131886512;

public static int format_currently_not_supported =  2131886513;

/**
 * The eight fp_ fields take the consecutive values 2131886514 to 2131886521.
 */
public static int fp_auth_code_text =  2131886514;

public static int fp_btn_submit_text =  2131886515;

public static int fp_btn_submit_text_logining =  2131886516;

public static int fp_hint_auth_code =  2131886517;

public static int fp_hint_pwd_username =  2131886518;

public static int fp_hint_user_pwd_new =  2131886519;

public static int fp_reset_pwd_recode_text =  2131886520;

public static int fp_reset_pwd_recode_time_text =  2131886521;

public static int gravidity_grading_explain =  2131886522;

/**
 * Starts sixteen guideline_ fields with the consecutive values 2131886523 to 2131886538.
 */
public static int guideline_detail_collect =  2131886523;

public static int guideline_detail_share =  2131886524;

public static int guideline_download_cancel =  2131886525;

public static int guideline_download_confirm =  2131886526;

public static int guideline_download_user_profile_tip =  2131886527;

public static int guideline_hint1 =  2131886528;

public static int guideline_hint2 =  2131886529;

public static int guideline_label_author =  2131886530;

public static int guideline_label_pub_date =  2131886531;

public static int guideline_label_publisher =  2131886532;

public static int guideline_label_reference =  2131886533;

public static int guideline_list_item_open =  2131886534;

public static int guideline_open =  2131886535;

public static int guideline_switcher_branch =  2131886536;

public static int guideline_switcher_publisher =  2131886537;

public static int guideline_title =  2131886538;

public static int hello_world =  2131886539;

public static int highlight =  2131886541;

public static int horizon_imageology_noanswer_tip =  2131886549;

public static int horizon_tab_text_case =  2131886550;

public static int horizon_tab_text_imageology =  2131886551;

public static int horizon_tab_text_news =  2131886552;

public static int horizon_tab_text_topic =  2131886553;

public static int if_register_needed =  2131886555;

public static int ink =  2131886556;

public static int learning_case =  2131886558;

public static int learning_eclass =  2131886559;

public static int learning_news =  2131886560;

public static int learning_recommend =  2131886561;

public static int leaving_reflow_mode =  2131886562;

/**
 * Twenty-two values, 2131886563 to 2131886584, lie between leaving_reflow_mode and this field
 * without a name here.
 */
public static int load_next =  2131886585;

/**
 * The login fields from here through logining take the consecutive values 2131886588 to
 * 2131886603.
 */
public static int login =  2131886588;

public static int login_forget_passwd =  2131886589;

public static int login_hint_passwd =  2131886590;

public static int login_hint_userid =  2131886591;

public static int login_label_login_normal =  2131886592;

public static int login_label_login_quick =  2131886593;

public static int login_reg_btn_text =  2131886594;

public static int login_reg_tip_1 =  2131886595;

public static int login_reg_tip_2 =  2131886596;

public static int login_reg_tip_3 =  2131886597;

public static int login_title =  2131886598;

public static int login_tv_email =  2131886599;

public static int login_tv_nick =  2131886600;

public static int login_tv_passwd =  2131886601;

public static int login_tv_userid =  2131886602;

public static int logining =  2131886603;

public static int main_menu_app_score =  2131886623;

public static int main_menu_app_share =  2131886624;

public static int main_menu_app_share_content =  2131886625;

public static int main_menu_app_share_title =  2131886626;

public static int main_menu_check_version =  2131886627;

/**
 * The four push id and key fields from here hold the adjacent values 2131886655 to 2131886658.
 * Each int identifies a string resource and is not itself an id or key.
 */
public static int meizu_push_app_id =  2131886655;

public static int meizu_push_app_key =  2131886656;

public static int mi_push_app_id =  2131886657;

public static int mi_push_app_key =  2131886658;

public static int mini_user_name_medkb =  2131886659;

public static int more =  2131886666;

public static int more_branch =  2131886667;

/**
 * Follows more_branch (2131886667) after 72 undeclared values, 2131886668 to 2131886739.
 */
public static int mupdf_bottons_cancel =  2131886740;

public static int mupdf_bottons_select =  2131886741;

public static int my_branch =  2131886742;

public static int no =  2131886745;

public static int no_further_occurrences_found =  2131886746;

public static int no_guide_text =  2131886747;

public static int no_media_hint =  2131886748;

public static int no_media_warning =  2131886749;

public static int no_text_selected =  2131886750;

public static int not_supported =  2131886752;

public static int nothing_to_save =  2131886753;

public static int nursing_grading_explain =  2131886754;

public static int okay =  2131886755;

public static int opening =  2131886756;

/**
 * Like the other push fields, the key and secret fields here hold only a resource id, 2131886757
 * and 2131886758, not the text the names refer to.
 */
public static int oppo_push_app_key =  2131886757;

public static int oppo_push_app_secret =  2131886758;

public static int orc_dir_lose =  2131886759;

public static int outline_title =  2131886760;

public static int parent_directory =  2131886761;

/**
 * The sixteen permission_ fields run unbroken from 2131886767 to 2131886782.
 */
public static int permission_camera =  2131886767;

public static int permission_camera_denied =  2131886768;

public static int permission_camera_denied_camera =  2131886769;

public static int permission_camera_denied_writes =  2131886770;

public static int permission_camera_rationale =  2131886771;

public static int permission_camera_rationale_camera =  2131886772;

public static int permission_camera_rationale_writes =  2131886773;

public static int permission_phone_denied =  2131886774;

public static int permission_phone_rationale =  2131886775;

public static int permission_photo_denied =  2131886776;

public static int permission_recording_denied =  2131886777;

public static int permission_recording_rationale =  2131886778;

public static int permission_save_camera =  2131886779;

public static int permission_share_denied =  2131886780;

public static int permission_title =  2131886781;

public static int permission_updata_file =  2131886782;

public static int picker_title_App_Ver_Dir =  2131886786;

/**
 * policy and its seven policy_ variants take the consecutive values 2131886791 to 2131886798.
 */
public static int policy =  2131886791;

public static int policy_check_text =  2131886792;

public static int policy_permission_camera =  2131886793;

public static int policy_permission_device =  2131886794;

public static int policy_permission_push =  2131886795;

public static int policy_permission_recorder =  2131886796;

public static int policy_permission_storage =  2131886797;

public static int policy_title =  2131886798;

public static int print =  2131886799;

public static int print_failed =  2131886800;

public static int prompt =  2131886801;

public static int pronunciation =  2131886802;

public static int pull_to_refresh =  2131886803;

public static int quick_theme_default =  2131886806;

public static int recommend_location_tip =  2131886807;

public static int recommend_tip =  2131886808;

/**
 * The eight recommend_type_ fields take 2131886809 to 2131886816, and recommend_location_tip and
 * recommend_tip just before them extend that run down to 2131886807.
 */
public static int recommend_type_case =  2131886809;

public static int recommend_type_case_book =  2131886810;

public static int recommend_type_case_communication =  2131886811;

public static int recommend_type_guide =  2131886812;

public static int recommend_type_imageology =  2131886813;

public static int recommend_type_meeting =  2131886814;

public static int recommend_type_news =  2131886815;

public static int recommend_type_research =  2131886816;

public static int refreshing =  2131886818;

public static int release_to_refresh =  2131886819;

public static int reply =  2131886820;

public static int report =  2131886821;

public static int reset_pwd_title =  2131886822;

public static int save =  2131886823;

public static int saving =  2131886824;

/**
 * The search fields take 2131886826 to 2131886829, but searching_ jumps to 2131886832, leaving two
 * values unused.
 */
public static int search =  2131886826;

public static int search_backwards =  2131886827;

public static int search_document =  2131886828;

public static int search_forwards =  2131886829;

public static int searching_ =  2131886832;

public static int select =  2131886835;

public static int select_text =  2131886836;

/**
 * Follows select_text (2131886836) after 96 undeclared values, 2131886837 to 2131886932.
 */
public static int share =  2131886933;

public static int share_login_go =  2131886934;

public static int share_login_tip =  2131886935;

public static int site_url =  2131886941;

/**
 * The largest gap in the class: after site_url (2131886941), the 210 values from 2131886942 to
 * 2131887151 belong to no field here.
 */
public static int strike_out =  2131887152;

public static int task_get_gold =  2131887155;

public static int text_chazhao =  2131887156;

public static int text_crude_divider =  2131887157;

public static int text_herb_crude_drug_img =  2131887158;

public static int text_no_drug_info =  2131887159;

public static int text_not_found =  2131887160;

public static int text_zhinan_pic =  2131887161;

public static int toggle_links =  2131887165;

public static int toggle_reflow_mode =  2131887166;

public static int too_many_face =  2131887167;

public static int top_title_base =  2131887168;

public static int underline =  2131887169;

public static int updating =  2131887171;

/**
 * The five url_ fields hold consecutive values, 2131887172 to 2131887176. Each value is the id of
 * a string resource, not a url itself.
 */
public static int url_privacy_policy =  2131887172;

public static int url_user_liability_exemption =  2131887173;

public static int url_user_protocol =  2131887174;

public static int url_vip_protocol =  2131887175;

public static int url_vip_unite_protocol =  2131887176;

public static int userid_found =  2131887177;

/**
 * The six vip_interests_page fields run from 2131887178 to 2131887183, so for these values page n
 * equals 2131887177 plus n. For example, page 3 is 2131887180.
 */
public static int vip_interests_page1 =  2131887178;

public static int vip_interests_page2 =  2131887179;

public static int vip_interests_page3 =  2131887180;

public static int vip_interests_page4 =  2131887181;

public static int vip_interests_page5 =  2131887182;

public static int vip_interests_page6 =  2131887183;

public static int wait_second =  2131887184;

public static int welcome_back_yzy =  2131887185;

public static int wx_app_id =  2131887186;

/**
 * 2131887187, between wx_app_id and this field, is not declared in this class.
 */
public static int yedun_onepassid =  2131887188;

/**
 * Last and largest value. It sits 15,596,458 below Integer.MAX_VALUE (2147483647), so every value
 * fits in an int. The range from the first field spans 2131887189 − 2131886107 + 1 = 1083 values,
 * of which 475 are declared here and 608 are not.
 */
public static int yes =  2131887189;

}
