/*
 * Plain data holder for a response that carries a result code, error and success messages, and a
 * list of DataListBean entries, each pairing an int branch_id and a name with a boolean selection
 * flag. The class only stores and returns values through getters and setters and does no parsing
 * or checking itself, so every field stays null, 0 or false until something sets it.
 */
package cn.dorvebex.guideline.bean;

import java.util.List;

public class GuidelineDepartmentsBean {

    private String err_msg;
    private String result_code;
    private String success_msg;
    private List<DataListBean> data_list;
    /**
     * The element type is left open, unlike data_list, so callers must cast whatever they take
     * out.
     */
    private List<?> data;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getSuccess_msg() {
        return success_msg;
    }

    public void setSuccess_msg(String success_msg) {
        this.success_msg = success_msg;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public static class DataListBean {

        private int branch_id;
        private String name;
        private boolean isSelect;

        /**
         * This is the only constructor, so a DataListBean can be built only with all three values
         * supplied.
         */
        public DataListBean(int branch_id, String name, boolean isSelect) {
            this.branch_id = branch_id;
            this.name = name;
            this.isSelect = isSelect;
        }

        public int getBranch_id() {
            return branch_id;
        }

        public void setBranch_id(int branch_id) {
            this.branch_id = branch_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
