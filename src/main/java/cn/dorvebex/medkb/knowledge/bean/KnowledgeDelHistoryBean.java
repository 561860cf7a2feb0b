/*
 * Response envelope whose data is a single int rather than a list. Like the other beans, it also
 * carries err_code, err_msg and data_en, and data reads as 0 when never set.
 */
package cn.dorvebex.medkb.knowledge.bean;

public class KnowledgeDelHistoryBean {

    private int data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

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
}
