/*
 * Plain data holder for a search response: an int err_code, an error message, a data_en string and
 * a typed list of DataBean hits, each with author, id, publish_date, sub_type and title. It does
 * no parsing or conversion; values are set and read only through getters and setters.
 */
package cn.dorvebex.guideline.bean;

import java.util.List;

public class GuidelineSearchResultBean {

    private String data_en;
    /**
     * The code is an int here, where the list and department responses carry a string result_code
     * and a success message.
     */
    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public String getData_en() {
        return data_en;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This record is smaller than GuidelineListBean.DataListBean: it has no branch, file, price or
     * flag fields, and publish_date stays a raw string.
     */
    public static class DataBean {

        private String author;
        private int id;
        private String publish_date;
        private int sub_type;
        private String title;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public int getSub_type() {
            return sub_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
