/*
 * Serializable response for case details, so instances and their nested lists can go through Java
 * serialization. Each ListBean is one case, with text, labels, doctors, images, an optional video
 * and counters.
 */
package cn.dorvebex.medkb.knowledge.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailCaseBean implements Serializable {
    public int err_code;
    public String err_msg;
    public String data_en;
    public List<ListBean> data;

    public static class ListBean implements Serializable {
        public int id;
        public int case_type;
        public String content_title;
        public String content_desc;
        public String content_publish_time;
        public List<String> diseases;
        public List<String> level_label;

        public ArrayList<CaseDoctor> doctor_list;
        public int comment_count;
        public int view_count;
        public List<ImgListBean> img_list;
        public String h5_url;
        public CaseVideo case_video;
        public int is_essence;

        /**
         * A non-static inner class: each instance holds a reference to its enclosing ListBean,
         * which is serialized along with it. Creating one directly needs an existing ListBean.
         */
        public class CaseVideo implements Serializable {
            public String video_image;
            public int video_duration;
            public String video_vid;
            public String video_url;
            public int case_id;
            public int id;
        }

        public class CaseDoctor implements Serializable {
            public String name;
            public String image;
            public String company;
        }

        public static class ImgListBean implements Serializable {
            public String image_path;
        }
    }
}
