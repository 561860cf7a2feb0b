/*
 * Gson target for the department menu: err_code, err_msg and a list of departments. Each
 * department has an id, name, icon, icon_selected and the is_diseases flag, which is sent as an
 * int.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * The wiki menu (/app/wiki/wiki-menu): the departments, each with its icons and whether it is
 * sorted into disease classes.
 */
public class KnowledgeWikeBean {

    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String icon;
        private String icon_selected;
        private int is_diseases;

        /**
         * Gson can use the no-argument constructor. The two-argument one builds a department in
         * code with only id and name set, leaving both icons null and is_diseases at 0.
         */
        public DataBean() {
        }

        public DataBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_selected() {
            return icon_selected;
        }

        public int getIs_diseases() {
            return is_diseases;
        }
    }
}
