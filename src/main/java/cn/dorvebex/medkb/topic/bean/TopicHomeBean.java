/*
 * Holds the parsed response for the topics the user has joined. data is one DataBean whose info
 * list holds an InfoBean per followed topic with its member count. Beside the list sit
 * first_click, plus a group_id and is_focus at the same level. Every field is reached through
 * plain getters and setters, and absent keys leave 0, false or null.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题首页—我加入的话题 (/app/mypartgroup)
 */
public class TopicHomeBean {

    private int err_code;
    private String err_msg;
    /**
     * One object wrapping the list, not the list itself.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * first_click: the recommendations are shown; info: the topics the user follows
     */
    public static class DataBean {

        /**
         * A flag sent alongside the followed list, as the class comment above describes.
         */
        private boolean first_click;
        /**
         * Null if the response had no info key; an empty list and a missing one need separate
         * checks.
         */
        private List<InfoBean> info;
        /**
         * A single topic id and follow flag kept at DataBean level, separate from the ids inside
         * each InfoBean.
         */
        private int group_id;
        private boolean is_focus;

        public boolean isFirst_click() {
            return first_click;
        }

        public void setFirst_click(boolean first_click) {
            this.first_click = first_click;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public boolean isIs_focus() {
            return is_focus;
        }

        public void setIs_focus(boolean is_focus) {
            this.is_focus = is_focus;
        }

        /**
         * One followed topic and its member count
         */
        public static class InfoBean {

            private int group_id;
            private String group_name;
            /**
             * The member count shown beside each followed topic; 0 when absent.
             */
            private int sub_num;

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

            public int getSub_num() {
                return sub_num;
            }

            public void setSub_num(int sub_num) {
                this.sub_num = sub_num;
            }

        }

    }
}
