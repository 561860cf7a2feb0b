/*
 * Models a response with an error code, an error message, a data_en string and a list of entries,
 * each carrying an author, an id, publish date text, a sub_type number and a title.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class HomeGuideListBean {

    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * getData returns the stored list, so a caller's edits change this response; the list is null
     * until set.
     */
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

        private String author;
        private int id;
        /**
         * publish_date is kept as raw text and never parsed here, so any format check or date
         * ordering has to happen in the caller.
         */
        private String publish_date;
        /**
         * Defaults to 0 when unset, so a sub_type of 0 cannot be told apart from a missing value.
         */
        private int sub_type;
        private String title;

        public String getAuthor() {
            return author;
        }

        public int getId() {
            return id;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public int getSub_type() {
            return sub_type;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
