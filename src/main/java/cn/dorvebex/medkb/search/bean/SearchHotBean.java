/*
 * Response holder for hot searches: error code, message, data_en and a data list of plain strings,
 * null until setData.
 */
package cn.dorvebex.medkb.search.bean;

import java.util.List;

public class SearchHotBean {


    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * Plain strings rather than a bean type, so each entry carries no id or other field.
     */
    private List<String> data;

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<String> getData() {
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

    public void setData(List<String> data) {
        this.data = data;
    }
}
