/*
 * Holds a parsed search result: a status pair (err_code, err_msg), a data_en string, and a
 * two-level list in which each department entry (DataBean) carries its topics (ListBean), each
 * with an id, a name and a follow flag. The types only store values through plain getters and
 * setters, with no checks. Unset fields keep Java defaults: 0 for ints, false for is_focus, and
 * null for strings and lists. Field names stay in snake_case; if these objects are filled by
 * matching field names against response keys, renaming a field would leave it at its default.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：搜索结果
 */
public class TopicSearchBean {

    private int err_code;
    private String err_msg;
    private String data_en;
    /**
     * Null until set, so callers must check it before iterating; an absent list (null) and an
     * empty result (empty list) are different states here.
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

        private int dept_id;
        private String dept_name;
        private List<ListBean> list;

        public int getDept_id() {
            return dept_id;
        }

        public void setDept_id(int dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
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
            /**
             * The getter for this flag is isIs_focus, which is the boolean "is" prefix placed in
             * front of the field name as it stands.
             */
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
