/*
 * Gson target for a three-level tree. The envelope's data lists named groups, and each group lists
 * entries with id and wiki_name. Each entry lists its special sub-entries, which have the same id
 * and name fields but no children of their own.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * A department's wiki entries by specialty group (/app/wikilist, type 2): groups, then entries,
 * then each entry's special sub-entries.
 */
public class KnowledgeSpecialtyBean {

    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * group_name is only a label; a group carries no id.
         */
        private String group_name;
        private List<ListBean> list;

        public String getGroup_name() {
            return group_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String wiki_name;
            /**
             * This is null when the key is missing, so an entry without sub-entries may give null
             * rather than an empty list, and callers check it before iterating.
             */
            private List<SonListBean> special_wiki_list;

            public int getId() {
                return id;
            }

            public String getWiki_name() {
                return wiki_name;
            }

            public List<SonListBean> getSpecial_wiki_list() {
                return special_wiki_list;
            }

            public static class SonListBean {

                private int id;
                private String wiki_name;

                public int getId() {
                    return id;
                }

                public String getWiki_name() {
                    return wiki_name;
                }
            }
        }
    }
}
