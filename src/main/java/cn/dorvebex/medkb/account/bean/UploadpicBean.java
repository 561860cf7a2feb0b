/*
 * Holds an error code, a message and a single data string, all with getters and setters; unlike
 * the CommonBean subclasses, it declares its own envelope fields.
 */
package cn.dorvebex.medkb.account.bean;

/**
 * PS：图片上传 (/app/uploadpic); data: the stored path
 */
public class UploadpicBean {

    private int err_code;
    private String err_msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
