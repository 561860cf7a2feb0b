/*
 * Holds an error code, a message and a list of day groups, each with its own items. Every field is
 * read through getters only, except each item's checked flag, which callers change through
 * setChecked.
 */
package cn.dorvebex.medkb.account.bean;

import java.util.List;

/**
 * PS：我的收藏 (/app/user/app-user-collections) and 浏览记录 (/app/user/browser-list):
 * the items grouped by day (time), newest first.
 */
public class CollectAllBean {

    /**
     * With no setters or constructor, err_code stays 0 and err_msg null unless a deserializer
     * writes the fields directly.
     */
    private int err_code;
    private String err_msg;
    /**
     * Stays null, not empty, when nothing sets it.
     */
    private List<DataBean> data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * time is kept as the raw string received; nothing here parses it.
         */
        private String time;
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String resource_id;
            private String resource_type;
            private String resource_title;
            private String subtitle;
            private String pic;
            private String collection_time;
            private String browser_time;
            private int wiki_classify;
            private int sub_type;
            /**
             * transient, so Gson by default and Java serialization both skip it; a parsed item
             * therefore starts unchecked and changes only through setChecked.
             */
            private transient boolean checked;

            public String getId() {
                return id;
            }

            public String getResource_id() {
                return resource_id;
            }

            public String getResource_type() {
                return resource_type;
            }

            public String getResource_title() {
                return resource_title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getPic() {
                return pic;
            }

            public String getCollection_time() {
                return collection_time;
            }

            public String getBrowser_time() {
                return browser_time;
            }

            public int getWiki_classify() {
                return wiki_classify;
            }

            public int getSub_type() {
                return sub_type;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
