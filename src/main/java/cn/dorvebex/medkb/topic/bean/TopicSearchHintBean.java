/*
 * Holds a search-hint response with the same status fields as the full search result. Here data is
 * flat, with one DataBean per topic carrying its department id, group id and group name. Unlike
 * the full search result, there is no follow flag and no department name, so a hint alone cannot
 * show whether a topic is followed.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：搜索提示
 */
public class TopicSearchHintBean {

    private int err_code;
    private String err_msg;
    private String data_en;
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

    public String getData_en() {
        return data_en;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only the numeric department id is carried here, whereas the full search result groups
         * topics under both dept_id and dept_name.
         */
        private int department;
        private int group_id;
        private String group_name;

        public int getDepartment() {
            return department;
        }

        public void setDepartment(int department) {
            this.department = department;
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
    }
}
