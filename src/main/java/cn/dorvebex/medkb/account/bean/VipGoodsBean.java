package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * VIP packages (pay envelope): error_msg (empty is success) and data, the packages on sale.
 */
public class VipGoodsBean {

    private String error_msg;
    private List<DataBean> data;

    public String getError_msg() {
        return error_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One package: id, subject (the duration shown), length in months, amount and the old amount. */
    public static class DataBean {

        private int id;
        private String subject;
        private int length;
        private String amount;
        private String amount_old;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public int getLength() {
            return length;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmount_old() {
            return amount_old;
        }
    }
}
