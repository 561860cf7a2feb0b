/*
 * Holds the parsed response to a file upload. The stored file's path, name and int type sit in one
 * DataBean. Each is reached through a plain getter and setter.
 */
package cn.dorvebex.medkb.topic.bean;

/**
 * PS：文件上传 (/app/uploadfile)
 */
public class UploadBean {

    private int err_code;
    private String err_msg;
    /**
     * Null when the upload failed and the response carried no data, so check err_code and null
     * first.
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
     * The stored file
     */
    public static class DataBean {

        /**
         * The path string for the stored file; it is null if the key is missing.
         */
        private String file_path;
        private String file_name;
        /**
         * An int type code; 0 when the key is absent.
         */
        private int file_type;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

    }
}
