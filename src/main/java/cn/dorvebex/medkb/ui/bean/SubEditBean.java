/*
 * Models a response with an error code, an error message, a data_en string and a data list whose
 * element type is left open.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class SubEditBean {

    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * With List<?>, callers can read elements only as Object and must check and cast each one;
     * nothing but null can be added through this type.
     */
    private List<?> data;

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<?> getData() {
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

    public void setData(List<?> data) {
        this.data = data;
    }
}
