/*
 * Response holder for search history: error code, message, data_en and a list of DataBean entries,
 * each pairing an int id with a search key string. Both this class and DataBean implement
 * Serializable.
 */
package cn.dorvebex.medkb.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchHistoryBean implements Serializable {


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

    public static class DataBean implements Serializable {

        /**
         * Declaring this one-argument constructor removes Java's implicit no-argument one, so any
         * code that needs a no-argument constructor cannot create a DataBean. An entry built here
         * keeps id at 0 until setId.
         */
        public DataBean(String searchkey){
            this.searchkey = searchkey;
        }

        private int id;
        private String searchkey;

        public int getId() {
            return id;
        }

        public String getSearchkey() {
            return searchkey;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSearchkey(String searchkey) {
            this.searchkey = searchkey;
        }
    }
}
