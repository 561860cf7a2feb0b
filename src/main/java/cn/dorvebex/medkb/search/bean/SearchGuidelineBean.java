/*
 * Response holder for a guideline search: error code, message, data_en and a list of
 * SearchAllBean.DataBeanX.GuideBean.
 */
package cn.dorvebex.medkb.search.bean;

import java.util.List;

public class SearchGuidelineBean {


    /**
     * The element type is shared with SearchAllBean's guide list, so both responses change
     * together; the list is null until setData.
     */
    private List<SearchAllBean.DataBeanX.GuideBean> data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public List<SearchAllBean.DataBeanX.GuideBean> getData() {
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

    public void setData(List<SearchAllBean.DataBeanX.GuideBean> data) {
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
