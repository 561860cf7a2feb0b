package cn.dorvebex.medkb.account.bean;

/**
 * 通用返回 {err_code, err_msg}
 */
public class CommonBean {

    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
