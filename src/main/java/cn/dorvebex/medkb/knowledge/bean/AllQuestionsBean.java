/*
 * Plain data holder for a question-list response, with getter and setter pairs for every field.
 * The outer object carries err_code, err_msg, data_en and a list of DataBean. Each DataBean
 * describes one question: its title and text, its group and wiki ids, the asking user, follow and
 * reply counts and a creation-time string. There is no logic; values are only what whoever builds
 * or fills the object puts there.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

public class AllQuestionsBean {

    private String data_en;
    private int err_code;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getData_en() {
        return data_en;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

    /**
     * Declared after the first accessors, but part of the same response envelope as data_en and
     * err_code.
     */
    private String err_msg;
    /**
     * Null until set. getData returns the stored list itself, so callers must handle null before
     * iterating.
     */
    private List<DataBean> data;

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

    public static class DataBean {

        /**
         * Typed as Object, so it keeps whatever runtime type it was given, and readers must check
         * that type before casting.
         */
        private Object avatar;
        /**
         * Kept as a string; no parsing into a date happens here.
         */
        private String created_at;
        private int group_id;
        private String group_name;
        private int id;
        private boolean is_talent;
        private int qa_follow_num;
        private String qa_info;
        private int qa_reply_num;
        private String qa_title;
        private int user_id;
        /**
         * wiki_id and group_id are plain ints, so they read as 0 when never set.
         */
        private int wiki_id;

        public Object getAvatar() {
            return avatar;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIs_talent() {
            return is_talent;
        }

        public void setIs_talent(boolean is_talent) {
            this.is_talent = is_talent;
        }

        public int getQa_follow_num() {
            return qa_follow_num;
        }

        public void setQa_follow_num(int qa_follow_num) {
            this.qa_follow_num = qa_follow_num;
        }

        public String getQa_info() {
            return qa_info;
        }

        public void setQa_info(String qa_info) {
            this.qa_info = qa_info;
        }

        public int getQa_reply_num() {
            return qa_reply_num;
        }

        public void setQa_reply_num(int qa_reply_num) {
            this.qa_reply_num = qa_reply_num;
        }

        public String getQa_title() {
            return qa_title;
        }

        public void setQa_title(String qa_title) {
            this.qa_title = qa_title;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getWiki_id() {
            return wiki_id;
        }

        public void setWiki_id(int wiki_id) {
            this.wiki_id = wiki_id;
        }
    }
}
