/*
 * Gson target for a feed page: err_code and err_msg with a list of DataBean rows, each one item of
 * mixed type told apart by its type field. Every field has a setter, so a parsed page can be
 * edited in place, and nothing here sends such edits anywhere.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题—关注的人/关注的问题/话题详情 feed (/app/indexgrouplist, /app/qagrouplist)
 */
public class TopicAttentionBean {

    private int err_code;
    private String err_msg;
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
     * A dynamic (type 3), a question (1) or an answer (2), with its author and the user's like/follow state
     */
    public static class DataBean {

        /**
         * type is the number the class comment maps to dynamic, question or answer. type_en is a
         * separate string sent alongside it, and this class never checks the two against each
         * other.
         */
        private int type;
        private String type_en;
        /**
         * content_id and qa_id are separate ints, and each reads 0 when its key is absent, so 0
         * cannot be told apart from a missing id.
         */
        private int content_id;
        private int qa_id;
        /**
         * qa_title, qa_desc, reply_content and dynamic_content are separate text fields. One row's
         * JSON need not fill all of them, and each missing one stays null.
         */
        private String qa_title;
        private String qa_desc;
        private String reply_content;
        private String dynamic_content;
        /**
         * pic is null, not empty, when its key is missing, so callers check it before reading its
         * size.
         */
        private List<String> pic;
        /**
         * group_id and group_name arrive as a pair, and group_id reads 0 when absent.
         */
        private int group_id;
        private String group_name;
        /**
         * dorvebex_id, user_name and user_avatar are kept exactly as sent; the avatar is a plain
         * string with no checks here.
         */
        private int dorvebex_id;
        private String user_name;
        private String user_avatar;
        private String publish_time;
        /**
         * like_counts and reply_num are plain ints, and nothing in this class keeps like_counts in
         * step with is_like when either one is set.
         */
        private int like_counts;
        private int reply_num;
        /**
         * Gson fills these booleans from the fields, not through the isIs_ getters, so the getter
         * names have no effect on parsing. A missing key reads false.
         */
        private boolean is_like;
        private boolean is_focus_qa;
        private boolean is_focus_user;
        private boolean is_qa_del;
        /**
         * operate_type is a string and attention_id and status are ints, all taken as sent with no
         * range checks.
         */
        private String operate_type;
        private int attention_id;
        private int status;

        /**
         * Each getter and setter below touches only its own field, with no checks or side effects.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_en() {
            return type_en;
        }

        public void setType_en(String type_en) {
            this.type_en = type_en;
        }

        public int getContent_id() {
            return content_id;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public int getQa_id() {
            return qa_id;
        }

        public void setQa_id(int qa_id) {
            this.qa_id = qa_id;
        }

        public String getQa_title() {
            return qa_title;
        }

        public void setQa_title(String qa_title) {
            this.qa_title = qa_title;
        }

        public String getQa_desc() {
            return qa_desc;
        }

        public void setQa_desc(String qa_desc) {
            this.qa_desc = qa_desc;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getDynamic_content() {
            return dynamic_content;
        }

        public void setDynamic_content(String dynamic_content) {
            this.dynamic_content = dynamic_content;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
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

        public int getDorvebex_id() {
            return dorvebex_id;
        }

        public void setDorvebex_id(int dorvebex_id) {
            this.dorvebex_id = dorvebex_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public int getLike_counts() {
            return like_counts;
        }

        public void setLike_counts(int like_counts) {
            this.like_counts = like_counts;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public boolean isIs_focus_qa() {
            return is_focus_qa;
        }

        public void setIs_focus_qa(boolean is_focus_qa) {
            this.is_focus_qa = is_focus_qa;
        }

        public boolean isIs_focus_user() {
            return is_focus_user;
        }

        public void setIs_focus_user(boolean is_focus_user) {
            this.is_focus_user = is_focus_user;
        }

        public boolean isIs_qa_del() {
            return is_qa_del;
        }

        public void setIs_qa_del(boolean is_qa_del) {
            this.is_qa_del = is_qa_del;
        }

        public String getOperate_type() {
            return operate_type;
        }

        public void setOperate_type(String operate_type) {
            this.operate_type = operate_type;
        }

        public int getAttention_id() {
            return attention_id;
        }

        public void setAttention_id(int attention_id) {
            this.attention_id = attention_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
