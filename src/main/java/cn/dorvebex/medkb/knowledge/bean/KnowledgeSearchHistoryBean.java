/*
 * Gson target for the search history: err_code, err_msg and data, where each entry is an int id
 * with its search_key text. A missing data key leaves data null rather than an empty list.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * The user's knowledge search history of one department (/app/searchhistory).
 */
public class KnowledgeSearchHistoryBean {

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
        private String search_key;

        public int getId() {
            return id;
        }

        public String getSearch_key() {
            return search_key;
        }
    }
}
