/*
 * Holds only an error code and a message, each with a getter and setter; it does not extend
 * CommonBean, although its fields and accessors match that class.
 */
package cn.dorvebex.medkb.account.bean;

/**
 * PS：意见反馈 (/app/user/feed-back): err_code (0 is success) and err_msg.
 */
public class FeedbackBean {

    private int err_code;
    private String err_msg;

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
