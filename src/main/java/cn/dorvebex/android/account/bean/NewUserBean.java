/*
 * Holds one response: an integer error code, an error message, a string in data_en and a nested
 * DataBean with one is_new_user flag. Its getters and setters only store and return values, with
 * no checks.
 */
package cn.dorvebex.android.account.bean;

public class NewUserBean {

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
     * Payload with a single int flag; it reads 0 until setIs_new_user is called.
     */
    public static class DataBean {

        private int is_new_user;

        public int getIs_new_user() {
            return is_new_user;
        }

        public void setIs_new_user(int is_new_user) {
            this.is_new_user = is_new_user;
        }
    }
}
