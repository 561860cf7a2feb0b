package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * System notices (/app/user/user-notice): the envelope and a list of {content, time}.
 */
public class SystemMessageBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
