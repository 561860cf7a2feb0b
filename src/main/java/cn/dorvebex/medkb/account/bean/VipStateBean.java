package cn.dorvebex.medkb.account.bean;

/**
 * A VIP check in the pay envelope: error_msg is empty when the user has VIP, data_list then holds
 * its end time and whether it is valid.
 */
public class VipStateBean {

    private String error_msg;
    private String data;
    private DataListBean data_list;

    public String getError_msg() {
        return error_msg;
    }

    public String getData() {
        return data;
    }

    public DataListBean getData_list() {
        return data_list;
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
