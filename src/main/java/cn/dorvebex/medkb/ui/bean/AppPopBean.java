/*
 * Models a response whose data holds text content, a pop flag and a button block; the button block
 * holds a count and a list of entries, and each entry has two labels and a link. The objects nest
 * three levels deep, so reaching a link means walking getData, getBtn, getList and then each
 * entry. Any level may be null if it was never set. Getters hand back the stored references, not
 * copies, so changes to a returned list show up in this object.
 */
package cn.dorvebex.medkb.ui.bean;

import java.util.List;

public class AppPopBean {

    private DataBean data;
    /**
     * data_en is a separate string beside data and is not derived from it; nothing here keeps the
     * two in step.
     */
    private String data_en;
    private int err_code;
    private String err_msg;

    public DataBean getData() {
        return data;
    }

    public String getData_en() {
        return data_en;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public static class DataBean {

        private String content;
        private boolean is_pop;
        private BtnBean btn;

        public String getContent() {
            return content;
        }

        /**
         * Named isIs_pop because the boolean field is_pop gets an "is" prefix under the JavaBeans
         * getter convention; it returns false until set.
         */
        public boolean isIs_pop() {
            return is_pop;
        }

        public BtnBean getBtn() {
            return btn;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_pop(boolean is_pop) {
            this.is_pop = is_pop;
        }

        public void setBtn(BtnBean btn) {
            this.btn = btn;
        }

        public static class BtnBean {

            /**
             * num is stored on its own and nothing here ties it to list.size(), so a count of 3
             * can sit beside a list of 2.
             */
            private int num;
            private List<ListBean> list;

            public int getNum() {
                return num;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private String btn_cn;
                private String btn_en;
                private String btn_link;

                public String getBtn_cn() {
                    return btn_cn;
                }

                public String getBtn_en() {
                    return btn_en;
                }

                public String getBtn_link() {
                    return btn_link;
                }

                public void setBtn_cn(String btn_cn) {
                    this.btn_cn = btn_cn;
                }

                public void setBtn_en(String btn_en) {
                    this.btn_en = btn_en;
                }

                public void setBtn_link(String btn_link) {
                    this.btn_link = btn_link;
                }
            }
        }
    }
}
