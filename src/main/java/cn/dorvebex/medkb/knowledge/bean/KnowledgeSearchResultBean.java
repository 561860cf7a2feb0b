/*
 * Gson target for search results nested four levels deep. The envelope holds type groups, each
 * group holds matched entries, and each entry holds a DataBean of text sections plus a list of
 * associated entries. Every section is an IntroBean that wraps one content string.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * Knowledge search results (/app/wiki-search): groups by type, each with the matching entries,
 * their intro, editor's recommendation, diagnosis and treatment chapters, and associated entries.
 */
public class KnowledgeSearchResultBean {

    private int err_code;
    private String err_msg;
    private List<DataBeanX> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * One group of results: type is the string the server sends for it, and list holds the entries
     * under that type.
     */
    public static class DataBeanX {

        private String type;
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * wiki_id and wiki_category identify the matched entry, match_wiki_name holds its
             * name, and both ints read 0 when their keys are missing.
             */
            private int wiki_id;
            private String match_wiki_name;
            private int wiki_category;
            private DataBean data;
            private List<AssociateWikiBean> associate_wiki;

            public int getWiki_id() {
                return wiki_id;
            }

            public String getMatch_wiki_name() {
                return match_wiki_name;
            }

            public int getWiki_category() {
                return wiki_category;
            }

            public DataBean getData() {
                return data;
            }

            public List<AssociateWikiBean> getAssociate_wiki() {
                return associate_wiki;
            }

            /**
             * intro and editor_recommend are single sections, while diagnosis and treatment are
             * lists. Any of them is null when its key is missing, so readers check each one before
             * use.
             */
            public static class DataBean {

                private IntroBean intro;
                private IntroBean editor_recommend;
                private List<IntroBean> diagnosis;
                private List<IntroBean> treatment;

                public IntroBean getIntro() {
                    return intro;
                }

                public IntroBean getEditor_recommend() {
                    return editor_recommend;
                }

                public List<IntroBean> getDiagnosis() {
                    return diagnosis;
                }

                public List<IntroBean> getTreatment() {
                    return treatment;
                }

                public static class IntroBean {

                    /**
                     * content is the only field a section has, so Gson drops any other keys a JSON
                     * section carries.
                     */
                    private String content;

                    public String getContent() {
                        return content;
                    }
                }
            }

            /**
             * Associated entries reuse the same DataBean, so associate_wiki_detail has the same
             * four sections as a matched entry's data, each nullable in the same way.
             */
            public static class AssociateWikiBean {

                private int wiki_id;
                private String wiki_name;
                private int wiki_category;
                private DataBean associate_wiki_detail;

                public int getWiki_id() {
                    return wiki_id;
                }

                public String getWiki_name() {
                    return wiki_name;
                }

                public int getWiki_category() {
                    return wiki_category;
                }

                public DataBean getAssociate_wiki_detail() {
                    return associate_wiki_detail;
                }
            }
        }
    }
}
