/*
 * Holds the specialty-topic list response: status fields plus data, a list of sections keyed by a
 * classify string, each holding topics (ListBean) with id, name and follow flag. The shape matches
 * the search result, except that sections are labelled by a free string rather than by a
 * department id and name. There are only plain getters and setters, so unset lists stay null and
 * is_focus stays false.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题—专病话题
 */
public class TopicSpecialtyBean {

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
         * Section label as a string and the only grouping key; two sections with the same classify
         * value stay separate entries in data, because nothing in this class merges them.
         */
        private String classify;
        private List<ListBean> list;

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int group_id;
            private String group_name;
            private boolean is_focus;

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

            public boolean isIs_focus() {
                return is_focus;
            }

            public void setIs_focus(boolean is_focus) {
                this.is_focus = is_focus;
            }
        }
    }
}
