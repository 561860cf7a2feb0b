/*
 * Response holding an error code, a message, a data_en string and a SearchCase list.
 */
package cn.dorvebex.medkb.knowledge.bean;

import cn.dorvebex.medkb.ui.bean.SearchCase;

import java.util.List;

public class AllCaseBean {

    public int err_code;
    public String err_msg;
    public String data_en;
    public List<SearchCase> data;
}
