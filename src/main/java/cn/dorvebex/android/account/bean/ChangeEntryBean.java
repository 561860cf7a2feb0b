/*
 * Holds one response: an integer error code, an error message, a string in data_en and a nested
 * DataBean with two integer flags. Its getters and setters only store and return values, with no
 * checks or conversion.
 */
package cn.dorvebex.android.account.bean;

public class ChangeEntryBean {

    private DataBean data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public DataBean getData() {
        return data;
    }

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * Payload with two int flags, is_show_entry and is_wiki_doctor; both stay 0 until their
     * setters are called.
     */
    public static class DataBean {

        private int is_show_entry;
        private int is_wiki_doctor;

        public int getIs_show_entry() {
            return is_show_entry;
        }

        public int getIs_wiki_doctor() {
            return is_wiki_doctor;
        }

        public void setIs_show_entry(int is_show_entry) {
            this.is_show_entry = is_show_entry;
        }

        public void setIs_wiki_doctor(int is_wiki_doctor) {
            this.is_wiki_doctor = is_wiki_doctor;
        }
    }
}
