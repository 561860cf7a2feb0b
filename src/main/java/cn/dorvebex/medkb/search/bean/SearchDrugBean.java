/*
 * Response holder for a drug-only search: the same error code, message and data_en fields as
 * SearchAllBean, with the payload typed as SearchAllBean.DataBeanX.DrugBean.
 */
package cn.dorvebex.medkb.search.bean;

public class SearchDrugBean {


    /**
     * Reuses the nested DrugBean, so its fields follow any change made to that class; null until
     * setData.
     */
    private SearchAllBean.DataBeanX.DrugBean data;
    private String data_en;
    private int err_code;
    private String err_msg;

    public SearchAllBean.DataBeanX.DrugBean getData() {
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

    public void setData(SearchAllBean.DataBeanX.DrugBean data) {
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
