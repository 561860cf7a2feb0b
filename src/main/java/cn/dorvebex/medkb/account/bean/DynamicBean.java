/*
 * Extends the shared error envelope with a data object that holds a total count and a page of
 * items. Every field has a getter, and only like_counts and is_like have setters, so these two are
 * the only values that can change after parsing.
 */
package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * A page of a user's dynamics on the homepage (/app/user/dynamic-list on app-service): total and the items.
 */
public class DynamicBean extends CommonBean {

    /**
     * err_code and err_msg come from CommonBean; data stays null when nothing sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total is a count carried next to list, not computed from it; nothing here ties the two
         * together.
         */
        private int total;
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
             * An int here, while HomePageBean.DataBean holds dorvebex_id as a String.
             */
            private int dorvebex_id;
            private String dynamic_content;
            private String user_name;
            private String user_avatar;
            private int group_id;
            private String group_name;
            private String publish_time;
            private String operate_type;
            private int like_counts;
            private int reply_num;
            /**
             * Flag and count are independent fields: setIs_like(false) leaves like_counts
             * unchanged, so an item at 4 likes still reads 4 until setLike_counts(3) is called.
             */
            private boolean is_like;
            private String type_en;
            /**
             * Picture values as strings; null when absent.
             */
            private List<String> pic;

            public int getContent_id() {
                return content_id;
            }

            public int getDorvebex_id() {
                return dorvebex_id;
            }

            public String getDynamic_content() {
                return dynamic_content;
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
