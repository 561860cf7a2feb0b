/*
 * Extends the shared error envelope with one data object of four int counters; all are read-only
 * and stay 0 unless set during parsing.
 */
package cn.dorvebex.medkb.account.bean;

/**
 * Unread message counts (/app/user/new-message): the envelope and data with one count per box.
 */
public class UnreadMessageBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * No total is stored; nothing here adds the four counts together.
         */
        private int app_unread_answer_num;
        private int app_unread_fans_num;
        private int app_unread_like_num;
        private int system_notice;

        public int getApp_unread_answer_num() {
            return app_unread_answer_num;
        }

        public int getApp_unread_fans_num() {
            return app_unread_fans_num;
        }

        public int getApp_unread_like_num() {
            return app_unread_like_num;
        }

        public int getSystem_notice() {
            return system_notice;
        }
    }
}
