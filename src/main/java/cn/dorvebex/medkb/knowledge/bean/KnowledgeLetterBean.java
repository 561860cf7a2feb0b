/*
 * Data holder for an index response with three nested levels. The envelope's data list holds
 * DataBean groups with dept_id, id and name, and each group holds ListBean entries with an
 * initials string and a wiki_name. Each entry may also carry a special_wiki_list of SonListBean
 * children, which have only an id and a name. There are only getters and setters; nothing here
 * sorts, groups or checks the data.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.util.List;

public class KnowledgeLetterBean {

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
         * dept_id is a String on DataBean but an int on the nested ListBean, so matching an entry
         * to its group by this field needs a conversion, such as parsing "3" to 3.
         */
        private String dept_id;
        private int id;
        private String name;
        private List<ListBean> list;

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public static class ListBean {

            private int dept_id;
            private int id;
            /**
             * Stored as given; nothing here limits it to a single letter or a particular case.
             */
            private String initials;
            private String wiki_name;
            /**
             * Null when the child list was never set, so readers of the children must expect null
             * as well as an empty list.
             */
            private List<SonListBean> special_wiki_list;

            public int getDept_id() {
                return dept_id;
            }

            public void setDept_id(int dept_id) {
                this.dept_id = dept_id;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getInitials() {
                return initials;
            }

            public void setInitials(String initials) {
                this.initials = initials;
            }

            public String getWiki_name() {
                return wiki_name;
            }

            public void setWiki_name(String wiki_name) {
                this.wiki_name = wiki_name;
            }

            public List<SonListBean> getSpecial_wiki_list() {
                return special_wiki_list;
            }

            public void setSpecial_wiki_list(List<SonListBean> special_wiki_list) {
                this.special_wiki_list = special_wiki_list;
            }

            /**
             * Leaf level: only an id and a name, with no further list below it.
             */
            public static class SonListBean {

                /**
                 * Reads as 0 when never set, like the other int id fields.
                 */
                private int id;
                private String wiki_name;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getWiki_name() {
                    return wiki_name;
                }

                public void setWiki_name(String wiki_name) {
                    this.wiki_name = wiki_name;
                }
            }
        }
    }
}
