package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题首页—推荐 feed (/app/grouprecommendlist); next_day, user_type and page are sent back for the next page
 */
public class TopicRecommendBean {

    private int err_code;
    private String err_msg;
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
     * A page of the feed
     */
    public static class DataBean {

        private String next_day;
        private int page;
        private int user_type;
        private List<ListBean> list;

        public String getNext_day() {
            return next_day;
        }

        public void setNext_day(String next_day) {
            this.next_day = next_day;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A dynamic (type 3), a question (1) or an answer (2), with its author and the user's like/follow state
         */
        public static class ListBean extends TopicAttentionBean.DataBean {
        }

    }
}
