package cn.dorvebex.medkb.account.bean;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * VIP state (pay envelope): error_msg (empty when the state was returned), data (the end time) and
 * data_list, either a list or one object with end_time and is_valid.
 */
public class VipStateBean {

    private String error_msg;
    private String data;
    private Object data_list;

    public String getError_msg() {
        return error_msg;
    }

    public String getData() {
        return data;
    }

    /** The list as parsed, or, when data_list is one object, that object as a DataListBean. */
    public Object getData_list() {
        if (data_list instanceof Map) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(data_list), DataListBean.class);
        }
        return data_list instanceof List ? data_list : null;
    }

    public static class DataListBean {

        private String end_time;
        private int is_valid;

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_valid() {
            return is_valid;
        }
    }
}
