/*
 * Models a paged list of case entries using public fields only, and every class in the tree is
 * Serializable, so the whole response can be serialized together. DataBean carries total, page and
 * a more flag beside the list. Each entry holds counts, text, label lists, images, doctors and a
 * video.
 */
package cn.dorvebex.medkb.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 临床案例
 * <p>
 */

public class CaseBean implements Serializable {

    public DataBean data;
    public int err_code;
    public String err_msg;
    public String data_en;

    public static class DataBean implements Serializable {

        public int total;
        public int page;
        /**
         * more is a separate flag; nothing here computes it from total, page or the list size.
         */
        public boolean more;
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public int id;
            public int case_type;
            public int view_count;
            public int comment_count;
            public int is_essence;
            public String h5_url;
            public String content_title;
            public String content_desc;
            public String content_publish_time;
            public List<String> diseases;
            public List<String> level_label;

            public List<ImgListBean> img_list;
            public ArrayList<CaseDoctor> doctor_list;
            public CaseVideo case_video;

            public static class ImgListBean implements Serializable {

                public String image_path;

            }

            /**
             * Not static, unlike ImgListBean, so each CaseDoctor needs an enclosing ListBean
             * instance to be created and keeps a reference to it; the same holds for CaseVideo.
             */
            public class CaseDoctor implements Serializable {

                public String name;
                public String company;
                public String image;


            }

            public class CaseVideo implements Serializable {

                public int id;
                public int case_id;
                public String video_vid;
                public String video_image;
                public String video_url;
                public int video_duration;

            }

        }

    }
}
