/*
 * Models a response that carries a list of entries, each with an integer type, an image path, an
 * open_way string, a path, a business id and two flags. Callers read getData and then each entry's
 * fields. The list and every field stay null or 0 until a setter or a mapper fills them.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class HomeBannerBean {

    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * getData returns this list itself, not a copy, so a caller that changes the returned list
     * changes this object.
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

        private int type;
        private String img_path;
        private String open_way;
        private String path;
        private String biz_id;
        /**
         * Kept as a String, while is_need_token below is an int; neither is converted here, so
         * callers must compare the text and the number in different ways.
         */
        private String is_tabbar_page;
        private int is_need_token;

        public int getType() {
            return type;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getOpen_way() {
            return open_way;
        }

        public String getPath() {
            return path;
        }

        public String getBiz_id() {
            return biz_id;
        }

        public String getIs_tabbar_page() {
            return is_tabbar_page;
        }

        public int getIs_need_token() {
            return is_need_token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setOpen_way(String open_way) {
            this.open_way = open_way;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setBiz_id(String biz_id) {
            this.biz_id = biz_id;
        }

        public void setIs_tabbar_page(String is_tabbar_page) {
            this.is_tabbar_page = is_tabbar_page;
        }

        public void setIs_need_token(int is_need_token) {
            this.is_need_token = is_need_token;
        }
    }
}
