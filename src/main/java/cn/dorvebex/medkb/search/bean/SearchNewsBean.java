/*
 * Response holder for a news search: error code, message, data_en and a list of
 * SearchAllBean.DataBeanX.NewsBean.
 */
package cn.dorvebex.medkb.search.bean;

import java.util.List;

public class SearchNewsBean {


    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * Shares its element type with SearchAllBean's news list; the list is null until setData.
     */
    private List<SearchAllBean.DataBeanX.NewsBean> data;

    public List<SearchAllBean.DataBeanX.NewsBean> getData() {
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

    public void setData(List<SearchAllBean.DataBeanX.NewsBean> data) {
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
