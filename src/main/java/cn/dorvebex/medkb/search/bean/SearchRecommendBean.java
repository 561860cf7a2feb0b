/*
 * Response holder for recommendations: error code, message, data_en and a list of DataBean
 * entries, each an int id with a wiki_name string. Neither this class nor its DataBean implements
 * Serializable, unlike the history and combined search holders.
 */
package cn.dorvebex.medkb.search.bean;

import java.util.List;

public class SearchRecommendBean {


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

    /**
     * Its own nested type, unrelated to the DataBean classes in SearchAllBean and
     * SearchHistoryBean despite the shared name. id reads 0 and wiki_name null until set.
     */
    public static class DataBean {

        private int id;
        private String wiki_name;

        public int getId() {
            return id;
        }

        public String getWiki_name() {
            return wiki_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWiki_name(String wiki_name) {
            this.wiki_name = wiki_name;
        }
    }
}
