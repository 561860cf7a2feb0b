/*
 * Holds the parsed response listing authors recommended for the user to follow. data holds one
 * DataBean per author with an id, nickname, avatar string, follower count and an int follow
 * status. All fields are set and read through plain getters and setters.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题首页—推荐关注的人 (/app/recommenduser)
 */
public class TopicRecommendAttentionBean {

    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A recommended author; status 1: followed
     */
    public static class DataBean {

        /**
         * The id of the author to follow; defaults to 0 if the key is missing.
         */
        private int attention_id;
        private String nickname;
        private String avatar;
        /**
         * The author's follower count as an int; 0 when absent.
         */
        private int be_attention_num;
        /**
         * The follow state is an int here, not the boolean is_focus the topic beans use.
         */
        private int status;

        public int getAttention_id() {
            return attention_id;
        }

        public void setAttention_id(int attention_id) {
            this.attention_id = attention_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBe_attention_num() {
            return be_attention_num;
        }

        public void setBe_attention_num(int be_attention_num) {
            this.be_attention_num = be_attention_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
