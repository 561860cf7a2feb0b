/*
 * Holds the parsed response for the letter-indexed list of all topics. data is a list of groups,
 * one per letter, and each group's list holds the topics under it. Each topic carries its id,
 * name, follow flag and its own initials string. Everything is reached through plain getters and
 * setters.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：全部话题—按字母 (/app/allgrouplist)
 */
public class TopicLetterBean {

    private int err_code;
    private String err_msg;
    /**
     * Each entry is one letter section; their order is the order the response gave.
     */
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A letter and its topics
     */
    public static class DataBean {

        /**
         * The section heading for the topics in list.
         */
        private String name;
        /**
         * May be null or empty for a letter with no topics; callers iterating both levels must
         * check each.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A topic under the letter
         */
        public static class ListBean {

            private int group_id;
            private String group_name;
            private boolean is_focus;
            /**
             * Each topic's own initials, kept beside the section name; a caller can use it to
             * place or re-sort a topic.
             */
            private String initials;

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public boolean isIs_focus() {
                return is_focus;
            }

            public void setIs_focus(boolean is_focus) {
                this.is_focus = is_focus;
            }

            public String getInitials() {
                return initials;
            }

            public void setInitials(String initials) {
                this.initials = initials;
            }

        }

    }
}
