/*
 * Data holder for the older, three-level editorial team response. The envelope's data list holds
 * DataBean sections, each with a tag and an is_show_tag flag. Each section holds ListBeanX groups
 * with a name, and each group holds ListBean person entries. A reader goes from data to a person
 * through getData, then getList on the section, then getList on the group. Any of these lists is
 * null if it was never set. There is nothing beyond getters and setters.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

public class EditorialTeamOldBean {

    private String data_en;
    private int err_code;
    private String err_msg;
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

    public static class DataBean {

        /**
         * Section label. is_show_tag is kept beside it, so whoever reads these two fields decides
         * whether the tag is displayed.
         */
        private String tag;
        private boolean is_show_tag;
        /**
         * Named ListBeanX to keep it apart from the innermost ListBean, although both are reached
         * through a method called getList.
         */
        private List<ListBeanX> list;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isIs_show_tag() {
            return is_show_tag;
        }

        public void setIs_show_tag(boolean is_show_tag) {
            this.is_show_tag = is_show_tag;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Middle level, with the same shape as EditorialTeamBean.DataBean (a name and a member
         * list) but nested one step deeper.
         */
        public static class ListBeanX {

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
             * One person. Here dorvebex_id is an int and wiki_id a String, which differs from
             * EditorialTeamBean, where they are a long and an int.
             */
            public static class ListBean {
                /**
                 * doctor_id has the same int type in both person beans, so it copies across
                 * directly.
                 */
                private int doctor_id;
                private String hospital;
                private String introduction;
                /**
                 * The flags are false when never set.
                 */
                private boolean is_talent;
                private boolean ishide;
                /**
                 * An int here. A value from EditorialTeamBean's long field needs narrowing to fit,
                 * while this one widens to long without loss.
                 */
                private int dorvebex_id;
                private String name;
                private String thumb;
                private String title;
                private String type;
                /**
                 * user_id is a String in both person beans, so it copies across unchanged.
                 */
                private String user_id;
                /**
                 * A String here. Moving it into EditorialTeamBean's int wiki_id needs parsing:
                 * Integer.parseInt turns "12" into 12, but throws on non-numeric text or null.
                 */
                private String wiki_id;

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

                public int getDorvebex_id() {
                    return dorvebex_id;
                }

                public void setDorvebex_id(int dorvebex_id) {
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

                public String getWiki_id() {
                    return wiki_id;
                }

                public void setWiki_id(String wiki_id) {
                    this.wiki_id = wiki_id;
                }
            }
        }
    }
}
