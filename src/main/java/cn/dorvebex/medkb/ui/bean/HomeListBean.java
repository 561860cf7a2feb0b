/*
 * Models a response with an error code, an error message, a data_en string and a list of content
 * entries. Each entry holds its id and type as strings, a title, participants and thumb text, a
 * type name, a time string, two separate view counts and a top flag. Getters return the stored
 * values directly, and setters store them without checks.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class HomeListBean {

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
         * contentid is a String, unlike the int ids in other beans in this package, so ids must be
         * compared with equals rather than ==.
         */
        private String contentid;
        private String type;
        private String title;
        private String participants;
        private String thumb;
        private String type_name;
        private String time;
        /**
         * view_count and appview_count are kept apart and never summed here; a caller that wants a
         * total adds them itself, so 120 and 30 give 150.
         */
        private int view_count;
        private int appview_count;
        /**
         * is_top is false until set; isIs_top follows the JavaBeans naming for a boolean field
         * called is_top.
         */
        private boolean is_top;

        public String getContentid() {
            return contentid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getParticipants() {
            return participants;
        }

        public String getThumb() {
            return thumb;
        }

        public String getType_name() {
            return type_name;
        }

        public String getTime() {
            return time;
        }

        public int getView_count() {
            return view_count;
        }

        public int getAppview_count() {
            return appview_count;
        }

        public boolean isIs_top() {
            return is_top;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setParticipants(String participants) {
            this.participants = participants;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }

        public void setAppview_count(int appview_count) {
            this.appview_count = appview_count;
        }

        public void setIs_top(boolean is_top) {
            this.is_top = is_top;
        }
    }
}
