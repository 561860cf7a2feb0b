/*
 * Models a flat response whose data is a single string, held beside data_en, an error code and an
 * error message, with no nested types.
 */
package cn.dorvebex.medkb.ui.bean;

public class HomeSearchHintBean {

    /**
     * Null until set; getData returns it as stored, with no trimming and no default.
     */
    private String data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public String getData() {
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

    public void setData(String data) {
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
}
