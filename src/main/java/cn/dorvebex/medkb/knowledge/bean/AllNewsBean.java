/*
 * Gson target for one page of related articles, with err_code, err_msg and the data list. Each
 * entry has an id, title, thumb, creation date, hit count and article_type, filled by key name.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

/**
 * One page of the articles (news or cases) related to a knowledge entry (/app/relatedall).
 */
public class AllNewsBean {

    private int err_code;
    private String err_msg;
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
         * id and article_type arrive as strings. hits_count is an int, so it reads 0 when the key
         * is missing.
         */
        private String id;
        private String title;
        private String thumb;
        private String date_create;
        private int hits_count;
        private String article_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDate_create() {
            return date_create;
        }

        public int getHits_count() {
            return hits_count;
        }

        public String getArticle_type() {
            return article_type;
        }
    }
}
