package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * The user's VIP orders, in the pay envelope: order number, package name, amount and the time
 * (seconds) it was made.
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

    public static class DataBean {
        private String orderid;
        private String subject;
        private String amount;
        private long created_at;

        public String getOrderid() {
            return orderid;
        }

        public String getSubject() {
            return subject;
        }

        public String getAmount() {
            return amount;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
