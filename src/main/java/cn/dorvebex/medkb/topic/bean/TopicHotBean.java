/*
 * Holds the parsed response for the hot list of all topics. data holds one DataBean per topic,
 * each with two int ids, a name, an int is_diseases marker and the user's boolean follow state.
 * Access is through plain getters and setters with no validation.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：全部话题—热门话题 (/app/allgrouplist)
 */
public class TopicHotBean {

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
     * A hot topic
     */
    public static class DataBean {

        /**
         * A separate id kept beside group_id; the two are not interchangeable in this class.
         */
        private int id;
        private int group_id;
        private String group_name;
        /**
         * An int, unlike the boolean is_focus, so it is read with getIs_diseases.
         */
        private int is_diseases;
        /**
         * The user's follow state, a boolean here as in the other topic-list beans.
         */
        private boolean is_focus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getIs_diseases() {
            return is_diseases;
        }

        public void setIs_diseases(int is_diseases) {
            this.is_diseases = is_diseases;
        }

        public boolean isIs_focus() {
            return is_focus;
        }

        public void setIs_focus(boolean is_focus) {
            this.is_focus = is_focus;
        }

    }
}
