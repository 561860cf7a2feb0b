/*
 * Data holder for the editorial team response: an envelope with err_code, err_msg and data_en
 * around a list of named groups. Each group holds a list of member entries. Reading goes from data
 * to DataBean, which gives the group name, and then to ListBean, which is one member with doctor,
 * hospital, title, thumbnail and id fields. Every field is private behind a getter and setter
 * pair, with no logic. EditorialTeamOldBean holds the same kind of member data in a deeper,
 * tag-grouped shape.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

public class EditorialTeamBean {

    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * Null until set. The getter returns this list itself, not a copy.
     */
    private List<DataBean> data;

    public String getData_en() {
        return data_en;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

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
     * One group of the team. Unlike EditorialTeamOldBean, there is no tag level above it.
     */
    public static class DataBean {

        /**
         * Group label; the members under it are in list.
         */
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One team member. Field types differ from the nested bean in EditorialTeamOldBean. Here
         * dorvebex_id is a long and wiki_id an int, while there they are an int and a String.
         * Copying between the two needs widening and parsing.
         */
        public static class ListBean {

            /**
             * doctor_id is an int while user_id below is a String, so the two ids cannot be
             * compared without conversion.
             */
            private int doctor_id;
            private String hospital;
            private String introduction;
            /**
             * Two separate flags; is_talent and ishide are false when never set.
             */
            private boolean is_talent;
            private boolean ishide;
            /**
             * A long, so ids beyond the int range fit here. Casting into EditorialTeamOldBean's
             * int field keeps only the low 32 bits: 3000000000 becomes -1294967296.
             */
            private long dorvebex_id;
            private String name;
            private String thumb;
            private String title;
            /**
             * A free string; no set of allowed values is checked here.
             */
            private String type;
            private String user_id;
            private int wiki_id;

            public int getDoctor_id() {
                return doctor_id;
            }

            public void setDoctor_id(int doctor_id) {
                this.doctor_id = doctor_id;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public boolean isIs_talent() {
                return is_talent;
            }

            public void setIs_talent(boolean is_talent) {
                this.is_talent = is_talent;
            }

            public boolean isIshide() {
                return ishide;
            }

            public void setIshide(boolean ishide) {
                this.ishide = ishide;
            }

            public long getDorvebex_id() {
                return dorvebex_id;
            }

            public void setDorvebex_id(long dorvebex_id) {
                this.dorvebex_id = dorvebex_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public int getWiki_id() {
                return wiki_id;
            }

            public void setWiki_id(int wiki_id) {
                this.wiki_id = wiki_id;
            }
        }
    }
}
