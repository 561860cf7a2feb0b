package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * The VIP packages on sale, in the pay envelope: each with its id, name (subject), length in
 * months, price and former price.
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
