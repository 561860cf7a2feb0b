/*
 * Extends the shared error envelope with a data object that holds a total and a page of items.
 * Each item combines question fields (qa_id, qa_title, qa_desc) with a reply and the same like,
 * group and author fields that DynamicBean items carry. Three fields have setters: is_focus_qa,
 * is_like and like_counts.
 */
package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * A page of a user's questions and answers on the homepage (/app/user/dynamic-list on content.backend): total and the items; type 1 is an answer, 2 a question.
 */
public class QuestionsBean extends CommonBean {

    /**
     * Null when absent; err_code and err_msg come from CommonBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        /**
         * total is held apart from list and is not derived from its size.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int content_id;
            /**
             * An int, as in DynamicBean items.
             */
            private int dorvebex_id;
            /**
             * Kept as the raw int; nothing here checks it, so values other than the two documented
             * ones pass through unchanged.
             */
            private int type;
            private int qa_id;
            private String qa_title;
            private String qa_desc;
            /**
             * Held as a string separate from qa_desc; one item can carry both.
             */
            private String reply_content;
            /**
             * is_focus_qa has a setter, unlike is_qa_del, which stays as parsed.
             */
            private boolean is_focus_qa;
            private boolean is_qa_del;
            private String user_name;
            private String user_avatar;
            private int group_id;
            private String group_name;
            private String publish_time;
            private String operate_type;
            private int like_counts;
            private int reply_num;
            /**
             * like_counts and is_like are independent: setIs_like(true) on an item with 7 likes
             * leaves like_counts at 7 until setLike_counts(8) is called.
             */
            private boolean is_like;
            private String type_en;
            /**
             * Picture strings; null when absent.
             */
            private List<String> pic;

            public int getContent_id() {
                return content_id;
            }

            public int getDorvebex_id() {
                return dorvebex_id;
            }

            public int getType() {
                return type;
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

            public String getReply_content() {
                return reply_content;
            }

            public boolean isIs_focus_qa() {
                return is_focus_qa;
            }

            public void setIs_focus_qa(boolean is_focus_qa) {
                this.is_focus_qa = is_focus_qa;
            }

            public boolean isIs_qa_del() {
                return is_qa_del;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public String getOperate_type() {
                return operate_type;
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

            public boolean isIs_like() {
                return is_like;
            }

            public void setIs_like(boolean is_like) {
                this.is_like = is_like;
            }

            public String getType_en() {
                return type_en;
            }

            public List<String> getPic() {
                return pic;
            }
        }
    }
}
