/*
 * Models a response with an error code, an error message, a data_en string and a list of entries.
 * Each entry ties a wiki item (its id, name and classify number) to a jzsd_id, an other_info text
 * and a type that is given both as an int and as the type_en string.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class HomeRecentUpdateBean {

    private String data_en;
    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every int field in this entry defaults to 0 until set, so an entry with jzsd_id 0 looks
         * the same as one where the id was absent.
         */
        private int jzsd_id;
        /**
         * other_info is free text held as given, and it may be null.
         */
        private String other_info;
        /**
         * type and type_en are separate fields; nothing here derives one from the other or checks
         * that they agree.
         */
        private int type;
        private String type_en;
        private int wiki_classify;
        private int wiki_id;
        private String wiki_name;

        public int getJzsd_id() {
            return jzsd_id;
        }

        public String getOther_info() {
            return other_info;
        }

        public int getType() {
            return type;
        }

        public String getType_en() {
            return type_en;
        }

        public int getWiki_classify() {
            return wiki_classify;
        }

        public int getWiki_id() {
            return wiki_id;
        }

        public String getWiki_name() {
            return wiki_name;
        }

        public void setJzsd_id(int jzsd_id) {
            this.jzsd_id = jzsd_id;
        }

        public void setOther_info(String other_info) {
            this.other_info = other_info;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_en(String type_en) {
            this.type_en = type_en;
        }

        public void setWiki_classify(int wiki_classify) {
            this.wiki_classify = wiki_classify;
        }

        public void setWiki_id(int wiki_id) {
            this.wiki_id = wiki_id;
        }

        public void setWiki_name(String wiki_name) {
            this.wiki_name = wiki_name;
        }
    }
}
