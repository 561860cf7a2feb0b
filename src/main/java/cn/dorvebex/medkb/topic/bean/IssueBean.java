/*
 * Gson target for the result of publishing: err_code and err_msg, plus data typed as Object. Gson
 * fills data with whatever JSON shape arrives, such as a map, list, string or number.
 */
package cn.dorvebex.medkb.topic.bean;

/**
 * PS：发动态/提问/回答的结果 (/app/adddynamic, /app/addquestion, /app/addreply)
 */
public class IssueBean {

    private int err_code;
    private String err_msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
