/*
 * Gson target for one page of related guidelines, with err_code and err_msg reporting the outcome
 * and data listing the entries. The field names match the JSON keys Gson fills by name, and a
 * missing key leaves null, 0 or false.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * One page of the guidelines related to a knowledge entry (/app/relatedall, cat guide).
 */
public class AllGuideBean {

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

        /**
         * The id here is a long, unlike the String id that AllNewsBean's entries use.
         */
        private long id;
        private int sub_type;
        private String title;
        private String publisher;
        private String date_create;

        public long getId() {
            return id;
        }

        public int getSub_type() {
            return sub_type;
        }

        public String getTitle() {
            return title;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getDate_create() {
            return date_create;
        }
    }
}
