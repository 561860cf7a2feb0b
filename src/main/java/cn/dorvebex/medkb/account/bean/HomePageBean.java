/*
 * Extends the shared error envelope with one data object: an id, numeric counters and flags, an
 * editor string plus a nested editor profile, and a list of wiki id-name pairs. Only status has a
 * setter, so it is the one field callers can change after parsing.
 */
package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * A user's homepage header (/app/user/detail-info): counts, follow status, the editor's profile and the
 * knowledge-base entries the user edits.
 */
public class HomePageBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A String here, while DynamicBean and MsgListBean hold dorvebex_id as an int.
         */
        private String dorvebex_id;
        private int status;
        private int all_like;
        private int attention_num;
        private int fan_num;
        /**
         * An int, not a boolean, despite the is_ prefix; this class does not interpret its values.
         */
        private int is_show_entry;
        /**
         * editor is a plain string kept apart from editor_data; nothing here relates the two.
         */
        private String editor;
        private EditorDataBean editor_data;
        /**
         * Null when absent; each entry pairs an int id with a display name.
         */
        private List<WikiDataBean> wiki_data;

        public String getDorvebex_id() {
            return dorvebex_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAll_like() {
            return all_like;
        }

        public int getAttention_num() {
            return attention_num;
        }

        public int getFan_num() {
            return fan_num;
        }

        public int getIs_show_entry() {
            return is_show_entry;
        }

        public String getEditor() {
            return editor;
        }

        public EditorDataBean getEditor_data() {
            return editor_data;
        }

        public List<WikiDataBean> getWiki_data() {
            return wiki_data;
        }

        /**
         * A read-only profile; every field is a String and stays null when absent.
         */
        public static class EditorDataBean {

            private String name;
            private String title;
            private String hospital;
            private String department;
            private String introduction;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getHospital() {
                return hospital;
            }

            public String getDepartment() {
                return department;
            }

            public String getIntroduction() {
                return introduction;
            }
        }

        public static class WikiDataBean {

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
