/*
 * Holds one response from a remote service: a result code, success and error messages, a list of
 * document records and an untyped data payload. The field names repeat the snake_case keys shown
 * in the class-level sample, so the field names must stay in step with those keys. Callers read
 * the record list through getData_list, and each record's metadata through the getters of the
 * nested DataListBean. The nested DataBean holds the same two keys as the sample data object.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;
import java.util.List;

public class GuidelineBean implements Serializable {

    /**
     * err_msg :
     * result_code : 0
     * success_msg : 请求成功
     * data : {"total_row":2,"search_id":null}
     */

    private String err_msg;
    /**
     * Kept as a String, so the sample value 0 is held as the text "0". Any check against it must
     * compare text, not numbers.
     */
    private String result_code;
    private String success_msg;
    /**
     * Stays null until it is set, and the getter returns the stored reference. A caller must
     * therefore handle null when a response carries no list.
     */
    private List<DataListBean> data_list;
    /**
     * Typed as Object, so whatever arrives under data is held without a fixed shape. It has no
     * getter or setter in this class.
     */
    private Object data;


    public List<DataListBean> getData_list() {
        return data_list;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getSuccess_msg() {
        return success_msg;
    }


    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getData_list.
     */
    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setSuccess_msg(String success_msg) {
        this.success_msg = success_msg;
    }



    /**
     * Holds one document record from data_list. Ids, counts, branch and category are int, while
     * pay_money and the _flg fields are strings. So the sample flag values 0 and 1 are held as
     * text, and publish_date stays as raw unparsed text.
     */
    public static class DataListBean implements Serializable{
        /**
         * branch_id : 228
         * category : 105
         * cn_file_flg : 0
         * content :
         * download_count : 22
         * download_flg : 0
         * has_txt_flg : 1
         * id : 30069
         * menus : []
         * menus_index : []
         * pay_money : 0
         * publish_date : 2018-10-13
         * relate_cms_flg : 0
         * sub_type : 0
         */


        private String author;
        /**
         * The int fields default to 0 when the response omits them. An absent id or download_count
         * therefore reads the same as a real 0.
         */
        private int branch_id;
        private int category;
        private String cn_file_flg;
        private String content;
        private int download_count;
        private String download_flg;
        private String has_txt_flg;
        private int id;
        private String pay_money;
        private String publish_date;
        private String relate_cms_flg;
        private int sub_type;
        private String title;
        /**
         * Wildcard lists with no accessors here; the sample shows both as empty arrays.
         */
        private List<?> menus;
        private List<?> menus_index;

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBranch_id(int branch_id) {
            this.branch_id = branch_id;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCn_file_flg(String cn_file_flg) {
            this.cn_file_flg = cn_file_flg;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

        public void setDownload_flg(String download_flg) {
            this.download_flg = download_flg;
        }

        public void setHas_txt_flg(String has_txt_flg) {
            this.has_txt_flg = has_txt_flg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setRelate_cms_flg(String relate_cms_flg) {
            this.relate_cms_flg = relate_cms_flg;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each getter returns the field as stored. A string field that was never set comes back as
         * null, not as an empty string.
         */
        public String getAuthor() {
            return author;
        }

        public int getBranch_id() {
            return branch_id;
        }

        public int getCategory() {
            return category;
        }

        public String getCn_file_flg() {
            return cn_file_flg;
        }

        public String getContent() {
            return content;
        }

        public int getDownload_count() {
            return download_count;
        }

        public String getDownload_flg() {
            return download_flg;
        }

        public String getHas_txt_flg() {
            return has_txt_flg;
        }

        public int getId() {
            return id;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getRelate_cms_flg() {
            return relate_cms_flg;
        }

        public int getSub_type() {
            return sub_type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Mirrors the sample data object. total_row is declared as a String although the sample shows
     * a number. Its fields are private with no accessors, so code outside this class can reach
     * them only through reflection.
     */
    public static class DataBean implements Serializable{
        /**
         * total_row : 2
         * search_id : null
         */
        private String total_row;
        private String search_id;

    }
}
