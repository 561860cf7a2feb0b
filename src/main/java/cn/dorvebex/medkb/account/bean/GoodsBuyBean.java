package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * VIP orders (pay envelope): error_msg (empty is success) and data, the orders bought.
 */
public class GoodsBuyBean {

    private String error_msg;
    private List<DataBean> data;

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One order: subject (the duration bought), amount, order number and created_at in seconds. */
    public static class DataBean {

        private String subject;
        private String amount;
        private String orderid;
        private long created_at;

        public String getSubject() {
            return subject;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderid() {
            return orderid;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
