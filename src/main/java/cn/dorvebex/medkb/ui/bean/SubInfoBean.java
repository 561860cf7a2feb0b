/*
 * Models a response whose data holds two department lists, more_department and sub_department,
 * each made of id and name pairs. Both lists share the MoreDepartmentBean element type, so the
 * same code can read either one. Getters return the stored lists, which stay null until set.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class SubInfoBean {

    private DataBean data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public DataBean getData() {
        return data;
    }

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public static class DataBean {
        private List<MoreDepartmentBean> more_department;
        /**
         * sub_department also uses MoreDepartmentBean despite its name, and an item has no field
         * marking which list it came from, so callers must track that themselves.
         */
        private List<MoreDepartmentBean> sub_department;

        public List<MoreDepartmentBean> getMore_department() {
            return more_department;
        }

        public List<MoreDepartmentBean> getSub_department() {
            return sub_department;
        }

        public void setMore_department(List<MoreDepartmentBean> more_department) {
            this.more_department = more_department;
        }

        public void setSub_department(List<MoreDepartmentBean> sub_department) {
            this.sub_department = sub_department;
        }

        public static class MoreDepartmentBean {

            /**
             * id is 0 and name is null until set, so an unset item reads as id 0.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
