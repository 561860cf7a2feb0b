/*
 * Plain data holder for a list response: a result code, error and success messages, an untyped
 * data list, and data_list entries that each describe one document. Each entry holds flags,
 * author, branch, dates, download count, id, price, sub_type, title, and web file size and URL.
 * The class only stores values through getters and setters and converts nothing, unlike Guideline,
 * which reads keys with several of the same names from a JSONObject and applies defaults and date
 * formatting.
 */
package cn.dorvebex.guideline.bean;

import java.util.List;

public class GuidelineListBean {

    private String err_msg;
    private String result_code;
    private String success_msg;
    private List<DataListBean> data_list;
    /**
     * The element type is left open, unlike data_list, so entries need a cast when read.
     */
    private List<?> data;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getSuccess_msg() {
        return success_msg;
    }

    public void setSuccess_msg(String success_msg) {
        this.success_msg = success_msg;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public static class DataListBean {

        /**
         * The five flags are kept as strings. Guideline reads has_his_ver_flg, has_original_flg,
         * has_inter_flg and has_trans_flg with a default of "N" when absent, while has_txt_flg has
         * no counterpart there.
         */
        private String has_his_ver_flg;
        private String has_original_flg;
        private String has_txt_flg;
        private String has_inter_flg;
        private String has_trans_flg;

        private String author;
        /**
         * It stays 0 until set, so a branch id of 0 can't be told apart from an unset value.
         */
        private int branch_id;
        private String branch_name;
        /**
         * Both dates are kept exactly as given; nothing here turns a digit-only timestamp into
         * yyyy-MM-dd the way Guideline does for publish_date.
         */
        private String publish_date;
        private String create_date;
        /**
         * This is an int count; no bound or sign is checked.
         */
        private int download_count;

        /**
         * Guideline reads a key of the same name with optLong and stores it in guideline_id or
         * guideline_sub_id depending on sub_type; here it is a plain int.
         */
        private int id;
        /**
         * The amount is kept as a string, so any arithmetic on it needs parsing by the caller.
         */
        private String pay_money;
        /**
         * The value is stored as given; Guideline, by contrast, keeps 2 and 3 and turns every
         * other value into 1.
         */
        private int sub_type;
        private String title;
        /**
         * Size and URL are plain strings with no format checked here.
         */
        private String web_file_size;
        private String web_file_url;

        public String getHas_his_ver_flg() {
            return has_his_ver_flg;
        }

        public void setHas_his_ver_flg(String has_his_ver_flg) {
            this.has_his_ver_flg = has_his_ver_flg;
        }

        public String getHas_original_flg() {
            return has_original_flg;
        }

        public void setHas_original_flg(String has_original_flg) {
            this.has_original_flg = has_original_flg;
        }

        public String getHas_txt_flg() {
            return has_txt_flg;
        }

        public void setHas_txt_flg(String has_txt_flg) {
            this.has_txt_flg = has_txt_flg;
        }

        public String getHas_inter_flg() {
            return has_inter_flg;
        }

        public void setHas_inter_flg(String has_inter_flg) {
            this.has_inter_flg = has_inter_flg;
        }

        public String getHas_trans_flg() {
            return has_trans_flg;
        }

        public void setHas_trans_flg(String has_trans_flg) {
            this.has_trans_flg = has_trans_flg;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getBranch_id() {
            return branch_id;
        }

        public void setBranch_id(int branch_id) {
            this.branch_id = branch_id;
        }

        public String getBranch_name() {
            return branch_name;
        }

        public void setBranch_name(String branch_name) {
            this.branch_name = branch_name;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getDownload_count() {
            return download_count;
        }

        public void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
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

        public String getWeb_file_size() {
            return web_file_size;
        }

        public void setWeb_file_size(String web_file_size) {
            this.web_file_size = web_file_size;
        }

        public String getWeb_file_url() {
            return web_file_url;
        }

        public void setWeb_file_url(String web_file_url) {
            this.web_file_url = web_file_url;
        }
    }
}
