/*
 * Holds the parsed response listing topics recommended for the user to follow. err_code and
 * err_msg carry the status, and data holds one DataBean per topic. Each field is a plain value
 * read and written through its matching getter and setter, with no checks. A key missing from the
 * response leaves Java's defaults (0, false or null).
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题首页—推荐关注的话题 (/app/group-recommend)
 */
public class TopicCircleRecommendBean {

    /**
     * Like the other beans here, a status code; MainActivity and CollectTask treat 0 as success
     * when they read theirs.
     */
    private int err_code;
    private String err_msg;
    /**
     * Null when the response had no data list, so callers must check before iterating.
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
     * One recommended topic and whether the user follows it
     */
    public static class DataBean {

        private int group_id;
        private String group_name;
        private String info;
        /**
         * The getter is named isIs_focus because the field name itself already begins with is_.
         */
        private boolean is_focus;
        /**
         * Travels with each recommended topic; TopicHomeBean.DataBean carries a field of the same
         * name one level up.
         */
        private boolean first_click;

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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isIs_focus() {
            return is_focus;
        }

        public void setIs_focus(boolean is_focus) {
            this.is_focus = is_focus;
        }

        public boolean isFirst_click() {
            return first_click;
        }

        public void setFirst_click(boolean first_click) {
            this.first_click = first_click;
        }

    }
}
