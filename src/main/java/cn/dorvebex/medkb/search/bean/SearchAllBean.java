/*
 * Holds one combined search response: an error code and message, a data_en string, and a DataBeanX
 * payload that groups drug items, tool-box entries, wiki groups, drug treatment plans, news, a
 * second wiki list, guides and a public classical list. Every type here is a plain holder with
 * getters and setters and no logic, so values stay exactly as set. Reference fields are null and
 * numbers 0 until their setter runs. DrugBean, GuideBean and NewsBean are reused as the payloads
 * of the separate drug, guideline and news response classes, so changing their fields changes
 * those responses too.
 */
package cn.dorvebex.medkb.search.bean;

import cn.dorvebex.medkb.ui.bean.SearchCase;

import java.io.Serializable;
import java.util.List;


/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change can no longer be read
 * back.
 */
public class SearchAllBean implements Serializable {

    /**
     * Null until setData is called, so callers reaching into getData().getWiki() and similar
     * chains must check each level for null first.
     */
    private DataBeanX data;
    private String data_en;
    /**
     * As a primitive int this reads 0 when never set, so code testing it cannot tell "absent" from
     * an explicit 0.
     */
    private int err_code;
    private String err_msg;

    public DataBeanX getData() {
        return data;
    }

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * Each list here is independent and may be null or empty on its own. The nested types also
     * implement Serializable, because Java serialization of a SearchAllBean walks into every field
     * it holds and fails on any type that does not.
     */
    public static class DataBeanX implements Serializable{

        private DrugBean drug;
        /**
         * Stored apart from tool_box and never checked against it, so true with a null or empty
         * list, or false with entries, are both possible.
         */
        private boolean is_tool_box;
        private List<ToolBoxBean> tool_box;
        private List<WikiBean> wiki;
        private List<DrugTreatPlanBean> drug_treat_plan;

        /**
         * Declared above the guide field it returns; Java resolves field names across the whole
         * class body, so this placement does not change behaviour.
         */
        public List<GuideBean> getGuide() {
            return guide;
        }

        private List<NewsBean> news;
        private List<WikiBean> wiki_tab;
        private List<GuideBean> guide;
        /**
         * Public and with no getter or setter, unlike every other field here, so it is read and
         * written directly; the element type comes from the ui.bean package.
         */
        public List<SearchCase> classical;

        public DrugBean getDrug() {
            return drug;
        }

        public List<DrugTreatPlanBean> getDrug_treat_plan() {
            return drug_treat_plan;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public List<ToolBoxBean> getTool_box() {
            return tool_box;
        }

        public List<WikiBean> getWiki() {
            return wiki;
        }

        public List<WikiBean> getWiki_tab() {
            return wiki_tab;
        }

        /**
         * The name comes from adding the boolean "is" prefix to the field name is_tool_box. Tools
         * that derive property names from accessors therefore see this exact spelling, and
         * renaming the method changes that property.
         */
        public boolean isIs_tool_box() {
            return is_tool_box;
        }

        public void setDrug(DrugBean drug) {
            this.drug = drug;
        }

        public void setDrug_treat_plan(List<DrugTreatPlanBean> drug_treat_plan) {
            this.drug_treat_plan = drug_treat_plan;
        }

        public void setGuide(List<GuideBean> guide) {
            this.guide = guide;
        }

        public void setIs_tool_box(boolean is_tool_box) {
            this.is_tool_box = is_tool_box;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        public void setTool_box(List<ToolBoxBean> tool_box) {
            this.tool_box = tool_box;
        }

        public void setWiki(List<WikiBean> wiki) {
            this.wiki = wiki;
        }

        public void setWiki_tab(List<WikiBean> wiki_tab) {
            this.wiki_tab = wiki_tab;
        }

        /**
         * Also the whole data payload of SearchDrugBean, so a field added here appears in both
         * responses.
         */
        public static class DrugBean implements Serializable{
            private List<NoticeItemsBean> noticeItems;
            private List<InstructionItemsBean> instructionItems;

            public List<InstructionItemsBean> getInstructionItems() {
                return instructionItems;
            }

            public List<NoticeItemsBean> getNoticeItems() {
                return noticeItems;
            }

            public void setInstructionItems(List<InstructionItemsBean> instructionItems) {
                this.instructionItems = instructionItems;
            }

            public void setNoticeItems(List<NoticeItemsBean> noticeItems) {
                this.noticeItems = noticeItems;
            }

            /**
             * Unlike the wiki and guide types, the id here is a String, so an absent id is null
             * rather than 0.
             */
            public static class NoticeItemsBean implements Serializable {

                private String id;
                private String genericName;

                public String getId() {
                    return id;
                }

                public String getGenericName() {
                    return genericName;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setGenericName(String genericName) {
                    this.genericName = genericName;
                }
            }

            /**
             * All fields are strings except yuanYanTag, which is an int and defaults to 0 when
             * unset.
             */
            public static class InstructionItemsBean implements Serializable {

                private String corporationName;
                private String genericName;
                private String id;
                private String specification;
                private String trademarkName;
                private int yuanYanTag;

                public String getCorporationName() {
                    return corporationName;
                }

                public String getGenericName() {
                    return genericName;
                }

                public String getId() {
                    return id;
                }

                public String getSpecification() {
                    return specification;
                }

                public String getTrademarkName() {
                    return trademarkName;
                }

                public int getYuanYanTag() {
                    return yuanYanTag;
                }

                public void setCorporationName(String corporationName) {
                    this.corporationName = corporationName;
                }

                public void setGenericName(String genericName) {
                    this.genericName = genericName;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSpecification(String specification) {
                    this.specification = specification;
                }

                public void setTrademarkName(String trademarkName) {
                    this.trademarkName = trademarkName;
                }

                public void setYuanYanTag(int yuanYanTag) {
                    this.yuanYanTag = yuanYanTag;
                }
            }
        }
        /**
         * The image and path values are held as raw strings with no parsing or checks; imgurld
         * keeps its spelling as it stands.
         */
        public static class ToolBoxBean implements Serializable{
            private String imgurld;
            private String path_url;
            private String toolsText;

            public String getImgurld() {
                return imgurld;
            }

            public String getPath_url() {
                return path_url;
            }

            public String getToolsText() {
                return toolsText;
            }

            public void setImgurld(String imgurld) {
                this.imgurld = imgurld;
            }

            public void setPath_url(String path_url) {
                this.path_url = path_url;
            }

            public void setToolsText(String toolsText) {
                this.toolsText = toolsText;
            }
        }

        /**
         * disease_id is an int that reads 0 until set, while disease_name and planname are
         * separate strings, and nothing ties the name to the id.
         */
        public static class DrugTreatPlanBean implements Serializable{
            private String type;
            private String planname;
            private int disease_id;
            private String disease_name;


            public int getDisease_id() {
                return disease_id;
            }

            public String getDisease_name() {
                return disease_name;
            }

            public String getPlanname() {
                return planname;
            }

            public String getType() {
                return type;
            }

            public void setDisease_id(int disease_id) {
                this.disease_id = disease_id;
            }

            public void setDisease_name(String disease_name) {
                this.disease_name = disease_name;
            }

            public void setPlanname(String planname) {
                this.planname = planname;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Used for both the wiki and wiki_tab lists of DataBeanX. Its department_id is separate
         * from the one on each ListBean, and nothing keeps the two in step.
         */
        public static class WikiBean implements Serializable{

            private String type;
            private int department_id;
            private List<ListBean> list;

            public int getDepartment_id() {
                return department_id;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getType() {
                return type;
            }

            public void setDepartment_id(int department_id) {
                this.department_id = department_id;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Carries the input name and category next to the matched name and wiki_id as separate
             * values; wiki_category is an int while input_wiki_category is a String.
             */
            public static class ListBean implements Serializable{
                private String input_wiki_name;
                private int department_id;
                private String input_wiki_category;
                private int wiki_category;
                private String match_wiki_name;
                private int wiki_id;
                private int res_type;
                /**
                 * Same DataBean type as AssociateWikiBean.associate_wiki_detail, so a change to
                 * DataBean alters both the main entry and every associated entry.
                 */
                private DataBean data;


                /**
                 * Each element can carry its own full DataBean, so one ListBean can hold several
                 * nested detail trees.
                 */
                private List<AssociateWikiBean> associate_wiki;

                public List<AssociateWikiBean> getAssociate_wiki() {
                    return associate_wiki;
                }

                public DataBean getData() {
                    return data;
                }

                public int getDepartment_id() {
                    return department_id;
                }

                public String getInput_wiki_category() {
                    return input_wiki_category;
                }

                public String getInput_wiki_name() {
                    return input_wiki_name;
                }

                public String getMatch_wiki_name() {
                    return match_wiki_name;
                }

                public int getRes_type() {
                    return res_type;
                }

                public int getWiki_category() {
                    return wiki_category;
                }

                public int getWiki_id() {
                    return wiki_id;
                }

                public void setAssociate_wiki(List<AssociateWikiBean> associate_wiki) {
                    this.associate_wiki = associate_wiki;
                }

                public void setData(DataBean data) {
                    this.data = data;
                }

                public void setDepartment_id(int department_id) {
                    this.department_id = department_id;
                }

                public void setInput_wiki_category(String input_wiki_category) {
                    this.input_wiki_category = input_wiki_category;
                }

                public void setInput_wiki_name(String input_wiki_name) {
                    this.input_wiki_name = input_wiki_name;
                }

                public void setMatch_wiki_name(String match_wiki_name) {
                    this.match_wiki_name = match_wiki_name;
                }

                public void setRes_type(int res_type) {
                    this.res_type = res_type;
                }

                public void setWiki_category(int wiki_category) {
                    this.wiki_category = wiki_category;
                }

                public void setWiki_id(int wiki_id) {
                    this.wiki_id = wiki_id;
                }

                /**
                 * intro and editor_recommend hold a single IntroBean each, while treatment and
                 * diagnosis hold lists of the same type. Any of the five fields may be null on its
                 * own.
                 */
                public static class DataBean implements Serializable{

                    private IntroBean intro;
                    private IntroBean editor_recommend;
                    private List<IntroBean> treatment;
                    private List<IntroBean> diagnosis;
                    private List<MatchCategoryInfoBean> match_category_info;

                    public IntroBean getIntro() {
                        return intro;
                    }

                    public List<IntroBean> getDiagnosis() {
                        return diagnosis;
                    }

                    public IntroBean getEditor_recommend() {
                        return editor_recommend;
                    }

                    public List<IntroBean> getTreatment() {
                        return treatment;
                    }

                    public List<MatchCategoryInfoBean> getMatch_category_info() {
                        return match_category_info;
                    }

                    public void setDiagnosis(List<IntroBean> diagnosis) {
                        this.diagnosis = diagnosis;
                    }

                    public void setEditor_recommend(IntroBean editor_recommend) {
                        this.editor_recommend = editor_recommend;
                    }

                    public void setIntro(IntroBean intro) {
                        this.intro = intro;
                    }

                    public void setMatch_category_info(List<MatchCategoryInfoBean> match_category_info) {
                        this.match_category_info = match_category_info;
                    }

                    public void setTreatment(List<IntroBean> treatment) {
                        this.treatment = treatment;
                    }

                    /**
                     * An id and content pair shared by all four IntroBean slots of DataBean; id
                     * reads 0 when unset.
                     */
                    public static class IntroBean implements Serializable{

                        private int id;
                        private String content;

                        public int getId() {
                            return id;
                        }

                        public String getContent() {
                            return content;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }
                    }

                    /**
                     * Each row repeats a wiki_id and pairs the main and sub type codes with their
                     * display names as four independent strings.
                     */
                    public static class MatchCategoryInfoBean implements Serializable{

                        private int id;
                        private int wiki_id;
                        private String type_main;
                        private String type_sub;
                        private String type_main_name;
                        private String type_sub_name;

                        public int getId() {
                            return id;
                        }

                        public String getType_main() {
                            return type_main;
                        }

                        public String getType_main_name() {
                            return type_main_name;
                        }

                        public String getType_sub() {
                            return type_sub;
                        }

                        public String getType_sub_name() {
                            return type_sub_name;
                        }

                        public int getWiki_id() {
                            return wiki_id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public void setType_main(String type_main) {
                            this.type_main = type_main;
                        }

                        public void setType_main_name(String type_main_name) {
                            this.type_main_name = type_main_name;
                        }

                        public void setType_sub(String type_sub) {
                            this.type_sub = type_sub;
                        }

                        public void setType_sub_name(String type_sub_name) {
                            this.type_sub_name = type_sub_name;
                        }

                        public void setWiki_id(int wiki_id) {
                            this.wiki_id = wiki_id;
                        }
                    }
                }

                /**
                 * Nests a DataBean, giving ListBean to AssociateWikiBean to DataBean. DataBean
                 * refers back to neither type, so these types alone cannot form a reference cycle.
                 */
                public static class AssociateWikiBean implements Serializable{
                    private int wiki_category;
                    private String wiki_name;
                    private int wiki_id;
                    /**
                     * Null until set, so an associated entry can carry a name and ids without any
                     * detail.
                     */
                    private DataBean associate_wiki_detail;

                    public DataBean getAssociate_wiki_detail() {
                        return associate_wiki_detail;
                    }

                    public int getWiki_category() {
                        return wiki_category;
                    }

                    public int getWiki_id() {
                        return wiki_id;
                    }

                    public String getWiki_name() {
                        return wiki_name;
                    }

                    public void setAssociate_wiki_detail(DataBean associate_wiki_detail) {
                        this.associate_wiki_detail = associate_wiki_detail;
                    }

                    public void setWiki_category(int wiki_category) {
                        this.wiki_category = wiki_category;
                    }

                    public void setWiki_id(int wiki_id) {
                        this.wiki_id = wiki_id;
                    }

                    public void setWiki_name(String wiki_name) {
                        this.wiki_name = wiki_name;
                    }
                }
            }
        }
        /**
         * Also the element type of SearchGuidelineBean's data list. publish_date is kept as an
         * unparsed string, and type (String) and sub_type (int, 0 when unset) are stored apart.
         */
        public static class GuideBean implements Serializable{
            private String type;
            private int id;
            private String title;
            private String author;
            private String publish_date;
            private int sub_type;

            public String getAuthor() {
                return author;
            }

            public int getId() {
                return id;
            }

            public String getPublish_date() {
                return publish_date;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public int getSub_type() {
                return sub_type;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPublish_date(String publish_date) {
                this.publish_date = publish_date;
            }

            public void setSub_type(int sub_type) {
                this.sub_type = sub_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Also the element type of SearchNewsBean's data list. contentid and browser_count are
         * ints that read 0 when unset, and inputtime stays an unparsed string.
         */
        public static class NewsBean implements Serializable{
            private String title;
            private int contentid;
            private String thumb;
            private String inputtime;
            private String type;
            private String content;
            private int browser_count;

            public int getBrowser_count() {
                return browser_count;
            }

            public String getContent() {
                return content;
            }

            public int getContentid() {
                return contentid;
            }

            public String getInputtime() {
                return inputtime;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setBrowser_count(int browser_count) {
                this.browser_count = browser_count;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public void setInputtime(String inputtime) {
                this.inputtime = inputtime;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
