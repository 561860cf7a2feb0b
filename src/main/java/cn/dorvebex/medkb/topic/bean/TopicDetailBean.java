/*
 * Holds the parsed response for one topic's detail page. The status is in err_code and err_msg,
 * and the topic itself is in a single DataBean rather than a list. That DataBean carries the name,
 * icon, description, three counters, the follow state, a host name, a thumb image string and two
 * int ids. All access goes through plain getters and setters, so a key the response leaves out
 * stays 0 or null.
 */
package cn.dorvebex.medkb.topic.bean;

import java.util.List;

/**
 * PS：话题详情 (/app/groupinfo)
 */
public class TopicDetailBean {

    private int err_code;
    private String err_msg;
    /**
     * A single object here, unlike the list-shaped data of the recommendation and hot-topic beans.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The topic: counts, description, host; isAttention 1: followed
     */
    public static class DataBean {

        /**
         * The same group_id key the list beans use, so one topic can be matched across responses.
         */
        private int group_id;
        private String group_name;
        private String group_icon;
        private String describe;
        /**
         * The three counters are ints and read 0 when the key is missing, which looks the same as
         * a real zero.
         */
        private int sub_num;
        private int view_num;
        private int interaction_num;
        /**
         * An int, not a boolean like is_focus elsewhere in this package, so it is read with
         * getIsAttention rather than an is-getter.
         */
        private int isAttention;
        /**
         * A plain string; nothing here links it to an account id.
         */
        private String topic_person;
        private String thumb;
        /**
         * A second int id beside group_id; it defaults to 0 when absent.
         */
        private int dorvebex_id;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_icon() {
            return group_icon;
        }

        public void setGroup_icon(String group_icon) {
            this.group_icon = group_icon;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getSub_num() {
            return sub_num;
        }

        public void setSub_num(int sub_num) {
            this.sub_num = sub_num;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public int getInteraction_num() {
            return interaction_num;
        }

        public void setInteraction_num(int interaction_num) {
            this.interaction_num = interaction_num;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getTopic_person() {
            return topic_person;
        }

        public void setTopic_person(String topic_person) {
            this.topic_person = topic_person;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getDorvebex_id() {
            return dorvebex_id;
        }

        public void setDorvebex_id(int dorvebex_id) {
            this.dorvebex_id = dorvebex_id;
        }

    }
}
