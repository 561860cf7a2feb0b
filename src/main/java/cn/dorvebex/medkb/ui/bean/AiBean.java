/*
 * Holds a response made of an integer error code, an error message and a nested data object that
 * carries one integer, all read and written through plain getters and setters.
 */
package cn.dorvebex.medkb.ui.bean;

public class AiBean {

    private DataBean data;
    private int err_code;
    private String err_msg;

    public DataBean getData() {
        return data;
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

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * This is the nested payload. While data is unset, getData returns null, so callers must check
     * it before reading ai_qa.
     */
    public static class DataBean {

        private int ai_qa;

        public int getAi_qa() {
            return ai_qa;
        }

        public void setAi_qa(int ai_qa) {
            this.ai_qa = ai_qa;
        }
    }
}
