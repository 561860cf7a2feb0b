/*
 * Holds the event-name strings reported to analytics, grouped by screen area. Each field is a
 * public static String that is not final, so readers fetch it at run time instead of having it
 * copied in at compile time, and any code may reassign it for the whole process. The string value,
 * not the field name, is the key that gets reported, and strings compare case-sensitively, so a
 * change in case, spacing or suffix makes a different event.
 */
package app.constants;

public abstract class AnalyticsEvents {

    // 埋点上报的事件名
    public static String newsSupport = "news_support";
    /**
     * The news_ group mixes shapes: news_support and news_collect end in a bare verb, while the
     * comment and font keys end in _click.
     */
    public static String newsCollect = "news_collect";
    public static String newsCommentClick = "news_comment_click";
    public static String newsFontClick = "news_font_click";
    /**
     * columnTypes keeps an upper-case C in its value, so it would not match a lower-case
     * column_types.
     */
    public static String columnTypes = "Column_types";
    /**
     * drug, lit, guide, classical and research are bare words without a prefix or suffix.
     * classical and research hold the same text that PushIntents stores as article_type for
     * case_classical and news_research pushes, yet they are separate fields, so editing one leaves
     * the other unchanged.
     */
    public static String drug = "drug";
    public static String lit = "lit";
    public static String guide = "guide";
    public static String classical = "classical";
    public static String research = "research";
    /**
     * The ad click differs from the plain infoflow click only by the _ad_ infix, giving two
     * separate keys.
     */
    public static String homeInfoflowClick = "home_infoflow_click";
    public static String homeInfoflowAdClick = "home_infoflow_ad_click";
    public static String homeBannerClick = "home_banner_click";
    public static String articleColumnClick = "article_column_click";

    /**
     * Home shortcut keys end in _click; HOME_DRUG, HOME_GUIDE, HOME_MEETING and HOME_TOOLBOX near
     * the end hold different text, e.g. home_drug against home_drugs_click, so the two sets do not
     * share a key.
     */
    public static String homeSearchClick = "home_search_click";
    public static String homeEditClick = "home_edit_click";
    public static String homeNewknowledgeClick = "home_newknowledge_click";
    public static String homeDrugsClick = "home_drugs_click";
    public static String homeGuidelinesClick = "home_guidelines_click";
    public static String homeMeetingClick = "home_meeting_click";
    public static String homeToolboxClick = "home_toolbox_click";

    /**
     * homeKnowledgeTabClick (home_knowledge_tab_click) and homeRecommendtabKnowledgeClick
     * (home_recommendtab_knowledge_click) use the same words in another order and are distinct
     * keys.
     */
    public static String homeKnowledgeTabClick = "home_knowledge_tab_click";
    public static String homeRecommendIntroductionClick = "home_recommend_introduction_click";
    public static String homeRecommendDiagnosisClick = "home_recommend_diagnosis_click";
    public static String homeRecommendCureClick = "home_recommend_cure_click";
    public static String homeRecommendtabKnowledgeClick = "home_recommendtab_knowledge_click";
    public static String homeRecommendtabDetailClick = "home_recommendtab_detail_click";
    public static String homeDrugstabDetailClick = "home_drugstab_detail_click";
    public static String homeGuidelinestabDetailClick = "home_guidelinestab_detail_click";

    /**
     * The value keeps MedSeeker in mixed case, while HOME_MED_SEEKER below reads home_med_seeker;
     * both exist side by side as different keys.
     */
    public static String homeMedSeekerClick = "home_MedSeeker_click";

    /**
     * Each topic-circle release key inserts _release before _click in its base, e.g.
     * topiccircle_ask_click and topiccircle_ask_release_click.
     */
    public static String homeTopiccircleTabClick = "home_topiccircle_tab_click";
    public static String topiccircleAlltopicClick = "topiccircle_alltopic_click";
    public static String topiccircleAskClick = "topiccircle_ask_click";
    public static String topiccircleAskReleaseClick = "topiccircle_ask_release_click";
    public static String topiccirclePostupdatesClick = "topiccircle_postupdates_click";
    public static String topiccirclePostupdatesReleaseClick = "topiccircle_postupdates_release_click";
    public static String topiccircleWriteFloatingButtonClick = "topiccircle_write_floating_button_click";

    /**
     * homeMyTabClick stands apart from the my_ group further down: its value starts with home_.
     */
    public static String homeMyTabClick = "home_my_tab_click";

    /**
     * homeSearch keys carry a home_ prefix that the search group below lacks, so
     * home_search_history_click and search_history_click count separately.
     */
    public static String homeSearchresultDetailClick = "home_searchresult_detail_click";
    public static String homeSearchresultTabClick = "home_searchresult_tab_click";
    public static String homeSearchMedSeekerAskClick = "home_search_MedSeeker_ask_click";
    public static String homeSearchConfirmClick = "home_search_confirm_click";
    public static String homeSearchHotClick = "home_search_hot_click";
    public static String homeSearchHistoryClick = "home_search_history_click";

    public static String accountHomeAvatarClick = "account_home_avatar_click";
    public static String accountHomePersonalpageClick = "account_home_personalpage _click";
    public static String accountHomeCollectClick = "account_home_collect_click";
    public static String accountHomeMessageClick = "account_home_message_click";
    public static String accountHomeLoginClick = "account_home_login_click";
    /**
     * account_Feedback has an upper-case F and no _click, unlike myFeedbackClick's
     * my_feedback_click.
     */
    public static String accountFeedback = "account_Feedback";
    public static String accountSetClick = "account_set_click";
    /**
     * account_history_ and the my_history_ keys further down are parallel but distinct prefixes.
     */
    public static String accountHistoryClick = "account_history_click";
    public static String accountHistoryDetailClick = "account_history_detail_click";
    public static String accountHistoryBackClick = "account_history_back_click";
    public static String accountHistoryDeleteClick = "account_history_delete_click";

    /**
     * searchHintWordClick keeps HintWord in mixed case in its value, search_HintWord_click.
     */
    public static String searchButtonClick = "search_button_click";
    public static String searchDeleteClick = "search_delete_click";
    public static String searchHintWordClick = "search_HintWord_click";
    public static String searchHistoryClick = "search_history_click";
    public static String searchHotClick = "search_hot_click";
    public static String searchResultDeleteClick = "search_result_delete_click";
    public static String searchResultTabClick = "search_result_tab_click";
    public static String searchResultDetailClick = "search_result_detail_click";
    public static String searchHistoryDeleteClick = "search_history_delete_click";
    public static String searchHistoryMoreClick = "search_history_more_click";

    /**
     * mySetLogoutClick extends my_set_click with _logout, and the two are separate events.
     */
    public static String myOpenvipClick = "my_openvip_click";
    public static String myCollectClick = "my_collect_click";
    public static String myCollectDetailClick = "my_collect_detail_click";
    public static String myHistoryClick = "my_history_click";
    public static String myHistoryDetailClick = "my_history_detail_click";
    public static String myDataupdateClick = "my_dataupdate_click";
    public static String myKnowledgeqaClick = "my_knowledgeqa_click";
    public static String myNoticeClick = "my_notice_click";
    public static String myFeedbackClick = "my_feedback_click";
    public static String mySetClick = "my_set_click";
    public static String mySetLogoutClick = "my_set_logout_click";

    /**
     * knowledgeDepartmentExpandfoldClick and KNOWLEDGE_DEPARTMENT_TOGGLE_CLICK below are unrelated
     * strings, as are knowledgeSearchConfirmClick and KNOWLEDGE_SEARCH_CLICK.
     */
    public static String knowledgeDepartmentClick = "knowledge_department_click";
    public static String knowledgeDepartmentExpandfoldClick = "knowledge_department_expandfold_click";
    public static String knowledgeDiseaseclassificationClick = "knowledge_diseaseclassification_click";
    public static String knowledgeDiseaseclassificationDetailClick = "knowledge_diseaseclassification_detail_click";
    public static String knowledgeSearchConfirmClick = "knowledge_search_confirm_click";
    public static String knowledgeSearchresultDetailClick = "knowledge_searchresult_detail_click";
    public static String knowledgeListDetailClick = "knowledge_list_detail_click";
    /**
     * knowledgedetail_share joins knowledge and detail with no underscore and has no _click
     * suffix.
     */
    public static String knowledgedetailShare = "knowledgedetail_share";
    /**
     * Most guide_detail_ keys end in _view; the download and collect keys end in _download and
     * _collect_click instead.
     */
    public static String guideDetailView = "guide_detail_view";
    public static String guideDetailHistoryView = "guide_detail_history_view";
    public static String guideDetailMoreView = "guide_detail_more_view";
    public static String guideDetailInterView = "guide_detail_inter_view";
    public static String guideDetailTransView = "guide_detail_trans_view";
    public static String guideDetailRelationView = "guide_detail_relation_view";
    public static String guideDetailDownload = "guide_detail_download";
    public static String guideDetailOriginView = "guide_detail_origin_view";
    public static String guideDetailCollectClick = "guide_detail_collect_click";
    /**
     * These drugs_ keys use the plural prefix, while the DRUG_ fields later use drug_.
     */
    public static String drugsWesternMedicineDetailView = "drugs_western_medicine_detail_view";
    public static String drugsChinesePatentDetailView = "drugs_chinese_patent_detail_view";
    /**
     * guide_search_events ends in _events; guideSearchClick (guide_search_click) differs from
     * GUIDELINE_SEARCH_CLICK (guideline_search_click) by the longer word.
     */
    public static String guideSearchEvents = "guide_search_events";
    public static String guideSearchresultDetail = "guide_searchresult_detail";
    public static String guideSearchClick = "guide_search_click";
    public static String guideDetailClick = "guide_detail_click";
    public static String guideScreenClick = "guide_screen_click";

    public static String vipUnionviptabClick = "vip_unionviptab_click";
    public static String vipKnowledgeviptabClick = "vip_knowledgeviptab_click";
    public static String vipBuynowClick = "vip_buynow_click";

    /**
     * kb_entry_ keys cover the same areas as the ENTRY_DETAIL_ fields below under other text, e.g.
     * kb_entry_catalog_basis_click against entry_detail_catalog_basics_click.
     */
    public static String kbEntryCatalogClick = "kb_entry_catalog_click";
    public static String kbEntryEditorClick = "kb_entry_editor_click";
    public static String kbEntryNewsClick = "kb_entry_news_click";
    public static String kbEntryGuideClick = "kb_entry_guide_click";
    public static String kbEntryDrugClick = "kb_entry_drug_click";
    public static String kbEntryCaseClick = "kb_entry_case_click";
    /**
     * The kbEntryQA fields keep QA upper-case in their values, while the ENTRY_DETAIL_QA_ values
     * use lower-case qa.
     */
    public static String kbEntryQAClick = "kb_entry_QA_click";
    public static String kbEntryTeamDoctorClick = "kb_entry_team_doctor_click";
    public static String kbEntryTeamMoreClick = "kb_entry_team_more_click";
    public static String kbEntryTeamThankClick = "kb_entry_team_thank_click";
    public static String kbEntryGuideDetailClick = "kb_entry_guide_detail_click";
    public static String kbEntryGuideMoreClick = "kb_entry_guide_more_click";
    public static String kbEntryDrugDetailClick = "kb_entry_drug_detail_click";
    public static String kbEntryDrugMoreClick = "kb_entry_drug_more_click";
    public static String kbEntryCaseDetailClick = "kb_entry_case_detail_click";
    public static String kbEntryCaseMoreClick = "kb_entry_case_more_click";
    public static String kbEntryQADetailClick = "kb_entry_QA_detail_click";
    public static String kbEntryQAMoreClick = "kb_entry_QA_more_click";
    public static String kbEntryCatalogOverviewClick = "kb_entry_catalog_overview_click";
    public static String kbEntryCatalogBasisClick = "kb_entry_catalog_basis_click";
    public static String kbEntryCatalogDiagnosisClick = "kb_entry_catalog_diagnosis_click";
    public static String kbEntryNewsDetailClick = "kb_entry_news_detail_click";
    public static String kbEntryNewsMoreClick = "kb_entry_news_more_click";
    public static String kbEntrySearchClick = "kb_entry_search_click";
    /**
     * kb_entry_view is the one kb_entry_ key that ends in _view rather than _click.
     */
    public static String kbEntryView = "kb_entry_view";
    public static String kbEntryCollcetClick = "kb_entry_collcet_click";
    public static String kbEntryTopClick = "kb_entry_top_click";

    /**
     * kb_search_department_click differs from KB_DEPARTMENT_CLICK's kb_department_click.
     */
    public static String kbSearchClick = "kb_search_click";
    public static String kbSearchDepartmentClick = "kb_search_department_click";
    public static String kbSearchHistoryClick = "kb_search_history_click";
    public static String kbSearchEntryClick = "kb_search_entry_click";
    public static String kbSearchButtonClick = "kb_search_button_click";

    /**
     * The kb_QA_ pair keeps QA upper-case in the value.
     */
    public static String kbQADetailClick = "kb_QA_detail_click";
    public static String kbQAQuizClick = "kb_QA_quiz_click";

    /**
     * personalpageQAdetailClick's value joins QAdetail in mixed case.
     */
    public static String personalpageFocusClick = "personalpage_focus_click";
    public static String personalpageEditClick = "personalpage _edit_click";
    public static String personalpageEntryClick = "personalpage_entry_click";
    public static String personalpageBlogClick = "personalpage_blog_click";
    public static String personalpageQAdetailClick = "personalpage_QAdetail_click";

    /**
     * messageFeedbackClick's value is distinct from my_feedback_click and account_Feedback.
     */
    public static String messageDetailClick = "message_detail_click";
    public static String messageFeedbackClick = "message_feedback_click";

    /**
     * collect_ keys; my_collect_click and account_home_collect_click elsewhere are separate
     * strings.
     */
    public static String collectSearchClick = "collect_search_click";
    public static String collectTabClick = "collect_tab_click";
    public static String collectDetailClick = "collect_detail_click";
    public static String collectBackClick = "collect_back_click";
    public static String collectEditClick = "collect_edit_click";
    public static String collectDeleteClick = "collect_delete_click";

    /**
     * homeGuideClick (home_guide_click) and HOME_GUIDE (home_guide) differ only by the _click
     * suffix, and homeView alone here ends in _view.
     */
    public static String homeAccountClick="home_account_click";
    public static String homeChannelClick="home_channel_click";
    public static String homeHomeClick="home_home_click";
    public static String homeKbClick="home_kb_click";
    public static String homeToolClick="home_tool_click";
    public static String homeGuideClick="home_guide_click";
    public static String homeGroupClick="home_group_click";
    public static String homeView="home_view";

    // Event names the screens read in upper case; the value is the name in lower case.
    public static String ALL_QA_ASK_QUESTION_CLICK = "all_qa_ask_question_click";
    /**
     * ALL_QA_ASK_QUESTION_CLICK and ALL_QUESTIONS_ASK_CLICK read alike but hold different strings.
     */
    public static String ALL_QUESTIONS_ASK_CLICK = "all_questions_ask_click";
    /**
     * CAT_ values are cat_ plus one word, with no action suffix.
     */
    public static String CAT_DRUG = "cat_drug";
    public static String CAT_GUIDELINE = "cat_guideline";
    public static String CAT_NEWS = "cat_news";
    public static String CAT_RESEARCH = "cat_research";
    /**
     * DRUG_DETAIL_ values end in the action word alone, such as collect, find or share, rather
     * than _click.
     */
    public static String DRUG_DETAIL_COLLECT = "drug_detail_collect";
    public static String DRUG_DETAIL_FIND = "drug_detail_find";
    public static String DRUG_DETAIL_FONT_SIZE = "drug_detail_font_size";
    public static String DRUG_DETAIL_MENU = "drug_detail_menu";
    public static String DRUG_DETAIL_SEARCH = "drug_detail_search";
    public static String DRUG_DETAIL_SHARE = "drug_detail_share";
    public static String DRUG_SEARCH_CLICK = "drug_search_click";
    public static String DRUG_TAB_CHEM_CLICK = "drug_tab_chem_click";
    public static String DRUG_TAB_HERB_CLICK = "drug_tab_herb_click";
    /**
     * ENTRY_DETAIL_VIEW alone in this group ends in _view.
     */
    public static String ENTRY_DETAIL_BACK_CLICK = "entry_detail_back_click";
    public static String ENTRY_DETAIL_BACK_TO_TOP_CLICK = "entry_detail_back_to_top_click";
    public static String ENTRY_DETAIL_CASE_BUTTON_CLICK = "entry_detail_case_button_click";
    public static String ENTRY_DETAIL_CASE_DETAIL_CLICK = "entry_detail_case_detail_click";
    public static String ENTRY_DETAIL_CASE_MORE_CLICK = "entry_detail_case_more_click";
    public static String ENTRY_DETAIL_CATALOG_BASICS_CLICK = "entry_detail_catalog_basics_click";
    public static String ENTRY_DETAIL_CATALOG_CLICK = "entry_detail_catalog_click";
    public static String ENTRY_DETAIL_CATALOG_OVERVIEW_CLICK = "entry_detail_catalog_overview_click";
    public static String ENTRY_DETAIL_CATALOG_TREATMENT_CLICK = "entry_detail_catalog_treatment_click";
    public static String ENTRY_DETAIL_CHIEF_EDITOR_CLICK = "entry_detail_chief_editor_click";
    public static String ENTRY_DETAIL_DRUG_BUTTON_CLICK = "entry_detail_drug_button_click";
    public static String ENTRY_DETAIL_DRUG_DETAIL_CLICK = "entry_detail_drug_detail_click";
    public static String ENTRY_DETAIL_DRUG_MORE_CLICK = "entry_detail_drug_more_click";
    public static String ENTRY_DETAIL_EDITORIAL_TEAM_DOCTOR_HOME_CLICK = "entry_detail_editorial_team_doctor_home_click";
    public static String ENTRY_DETAIL_EDITORIAL_TEAM_MORE_CLICK = "entry_detail_editorial_team_more_click";
    public static String ENTRY_DETAIL_FAVORITE_CLICK = "entry_detail_favorite_click";
    public static String ENTRY_DETAIL_GUIDELINE_BUTTON_CLICK = "entry_detail_guideline_button_click";
    public static String ENTRY_DETAIL_GUIDELINE_DETAIL_CLICK = "entry_detail_guideline_detail_click";
    public static String ENTRY_DETAIL_GUIDELINE_MORE_CLICK = "entry_detail_guideline_more_click";
    public static String ENTRY_DETAIL_NEWS_BUTTON_CLICK = "entry_detail_news_button_click";
    public static String ENTRY_DETAIL_NEWS_DETAIL_CLICK = "entry_detail_news_detail_click";
    public static String ENTRY_DETAIL_NEWS_MORE_CLICK = "entry_detail_news_more_click";
    public static String ENTRY_DETAIL_QA_BUTTON_CLICK = "entry_detail_qa_button_click";
    public static String ENTRY_DETAIL_QA_DETAIL_CLICK = "entry_detail_qa_detail_click";
    public static String ENTRY_DETAIL_QA_MORE_CLICK = "entry_detail_qa_more_click";
    public static String ENTRY_DETAIL_SHARE_CLICK = "entry_detail_share_click";
    public static String ENTRY_DETAIL_THANK_EDITORIAL_TEAM_CLICK = "entry_detail_thank_editorial_team_click";
    public static String ENTRY_DETAIL_VIEW = "entry_detail_view";
    /**
     * GUIDELINE_ values use guideline_ where the fields above use guide_, e.g.
     * guideline_detail_click against guide_detail_click.
     */
    public static String GUIDELINE_DETAIL_CLICK = "guideline_detail_click";
    public static String GUIDELINE_FILTER_CLICK = "guideline_filter_click";
    public static String GUIDELINE_SEARCH_CLICK = "guideline_search_click";
    /**
     * HOME_ values mix bare names such as home_drug with _detail_click keys.
     */
    public static String HOME_DRUG = "home_drug";
    public static String HOME_DRUG_DETAIL_CLICK = "home_drug_detail_click";
    public static String HOME_FEED_DETAIL_CLICK = "home_feed_detail_click";
    public static String HOME_GUIDE = "home_guide";
    public static String HOME_GUIDE_DETAIL_CLICK = "home_guide_detail_click";
    public static String HOME_MED_SEEKER = "home_med_seeker";
    public static String HOME_MEETING = "home_meeting";
    public static String HOME_RECENT_UPDATE = "home_recent_update";
    public static String HOME_SEARCH_DETAIL_CLICK = "home_search_detail_click";
    public static String HOME_TOOLBOX = "home_toolbox";
    public static String KB_DEPARTMENT_CLICK = "kb_department_click";
    public static String KNOWLEDGE_DEPARTMENT_TOGGLE_CLICK = "knowledge_department_toggle_click";
    public static String KNOWLEDGE_SEARCH_CLICK = "knowledge_search_click";
    public static String SEARCH_DETAIL_CLICK = "search_detail_click";
    /**
     * STAT_HOME_ values begin with stat_home_ and end in one word, with no _click.
     */
    public static String STAT_HOME_BANNER = "stat_home_banner";
    public static String STAT_HOME_BROWSE = "stat_home_browse";
    public static String STAT_HOME_GUIDE = "stat_home_guide";
    public static String STAT_HOME_SEARCH = "stat_home_search";
    public static String STAT_HOME_TAB = "stat_home_tab";
    public static String STAT_HOME_TOOLBOX = "stat_home_toolbox";
    public static String STAT_HOME_WIKI = "stat_home_wiki";
}
