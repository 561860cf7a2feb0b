/*
 * Extends the shared error envelope with a flat list of entries. Each entry carries fields for
 * several kinds of source at once (content, dynamic, question and reply), plus flags. Which of
 * these fields matter depends on type, which this class leaves uninterpreted. is_like and is_focus
 * are the only fields with setters.
 */
package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * A page of messages made by other users (/app/user/app-notice-list): comments, likes and follows.
 */
public class MsgListBean extends CommonBean {

    /**
     * The list sits directly here, unlike DynamicBean and QuestionsBean, which wrap theirs in a
     * data object with a total.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * type and time stay raw strings; nothing here maps them.
         */
        private String type;
        private String time;
        private String content;
        private int content_id;
        private String content_pic;
        private int dorvebex_id;
        private String user_name;
        private String user_avatar;
        /**
         * The three _del flags below are separate from these text fields; nothing here clears the
         * text when a flag is true.
         */
        private String dynamic;
        private int dynamic_id;
        private String dynamic_pic;
        private int qa_id;
        private String qa_title;
        private String qa_desc;
        private String reply;
        private String reply_pic;
        private int like_num;
        /**
         * is_like and like_num are separate: setIs_like leaves like_num as it was, and like_num
         * has no setter at all.
         */
        private boolean is_like;
        /**
         * is_focus has a setter, so it can be flipped in place on an entry.
         */
        private boolean is_focus;
        private boolean is_dynamic_del;
        private boolean is_qa_del;
        private boolean is_reply_del;

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public int getContent_id() {
            return content_id;
        }

        public String getContent_pic() {
            return content_pic;
        }

        public int getDorvebex_id() {
            return dorvebex_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getDynamic() {
            return dynamic;
        }

        public int getDynamic_id() {
            return dynamic_id;
        }

        public String getDynamic_pic() {
            return dynamic_pic;
        }

        public int getQa_id() {
            return qa_id;
        }

        public String getQa_title() {
            return qa_title;
        }

        public String getQa_desc() {
            return qa_desc;
        }

        public String getReply() {
            return reply;
        }

        public String getReply_pic() {
            return reply_pic;
        }

        public int getLike_num() {
            return like_num;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public boolean isIs_focus() {
            return is_focus;
        }

        public void setIs_focus(boolean is_focus) {
            this.is_focus = is_focus;
        }

        public boolean isIs_dynamic_del() {
            return is_dynamic_del;
        }

        public boolean isIs_qa_del() {
            return is_qa_del;
        }

        public boolean isIs_reply_del() {
            return is_reply_del;
        }
    }
}
