/*
 * Models a Serializable response whose data is a list of DataBeanX entries, each naming a
 * department and a wiki item and holding a DataBean of content blocks. Every content block uses
 * the same IntroBean shape, an id plus content text, both for the single recommend and intro
 * fields and for the treatment and diagnosis lists. Reading a block means calling getData on the
 * outer class, getData on DataBeanX and then a block getter, and null is possible at each step
 * when a value was never set.
 */
package cn.dorvebex.medkb.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页入口
 * <p/>
 */

public class HomeEntryBean implements Serializable {

    private String data_en;
    private int err_code;
    private String err_msg;
    /**
     * The element type is DataBeanX because the nested name DataBean belongs to the inner content
     * holder, so the two getData methods return different types.
     */
    private List<DataBeanX> data;

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData_en(String data_en) {
        this.data_en = data_en;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, as every nested class here does, so an outer HomeEntryBean can be
     * serialized together with its whole tree.
     */
    public static class DataBeanX implements Serializable {

        private DataBean data;
        private int department_id;
        private String department_name;
        /**
         * type is a free String; nothing here checks it against a fixed set of values.
         */
        private String type;
        private int wiki_classify;
        private int wiki_id;
        private String wiki_name;

        public DataBean getData() {
            return data;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getType() {
            return type;
        }

        public int getWiki_classify() {
            return wiki_classify;
        }

        public int getWiki_id() {
            return wiki_id;
        }

        public String getWiki_name() {
            return wiki_name;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWiki_classify(int wiki_classify) {
            this.wiki_classify = wiki_classify;
        }

        public void setWiki_id(int wiki_id) {
            this.wiki_id = wiki_id;
        }

        public void setWiki_name(String wiki_name) {
            this.wiki_name = wiki_name;
        }

        public static class DataBean implements Serializable {

            /**
             * editor_recommend and intro each hold one IntroBean, while treatment and diagnosis
             * hold lists of the same class.
             */
            private IntroBean editor_recommend;

            private IntroBean intro;

            private List<IntroBean> treatment;

            private List<IntroBean> diagnosis;

            public IntroBean getEditor_recommend() {
                return editor_recommend;
            }

            public IntroBean getIntro() {
                return intro;
            }

            public List<IntroBean> getTreatment() {
                return treatment;
            }

            public List<IntroBean> getDiagnosis() {
                return diagnosis;
            }

            public void setEditor_recommend(IntroBean editor_recommend) {
                this.editor_recommend = editor_recommend;
            }

            public void setIntro(IntroBean intro) {
                this.intro = intro;
            }

            public void setTreatment(List<IntroBean> treatment) {
                this.treatment = treatment;
            }

            public void setDiagnosis(List<IntroBean> diagnosis) {
                this.diagnosis = diagnosis;
            }

            /**
             * id defaults to 0 and content to null until set, so a block with id 0 looks the same
             * as an unset block.
             */
            public static class IntroBean implements Serializable {
                private String content;
                private int id;

                public String getContent() {
                    return content;
                }

                public int getId() {
                    return id;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }
    }
}
