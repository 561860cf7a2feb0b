/*
 * Builds one article detail record from a JSON object. Plain fields are read with opt* defaults,
 * and list fields are filled from nested arrays. Related links and editor tags are passed to the
 * NewsRelation and CmsTag constructors, while the image, PPT and attachment arrays are reduced to
 * plain URL strings. Some values combine or fall back across keys: view_count adds view_count and
 * appview_count, so 120 and 30 give 150. Every list except attachment_list stays null when its
 * array is absent or empty, so callers must check for null before iterating.
 */
package cn.dorvebex.news.model;

import android.text.TextUtils;

import cn.dorvebex.android.common.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯接口model，用于详情获取
 */

public class News implements Serializable {

    //HTTP请求返回ID
    public long id;
    //资讯Id
    public long contentid;
    //资讯标题
    public String title;
    //资讯内容
    public String content;
    //摘要
    public String description;
    //编辑名称
    public String username;
    //发布时间戳
    public int inputtime;
    //发布时间yyyy-MM-dd HH:mm
    public String inputtime_str;
    //来源
    public String copyfrom;
    //缩略图
    public String thumb;
    //资讯图片列表（最多3张）
    public ArrayList<String> img_list;
    //资讯内容中的图片
    public ArrayList<String> content_img_list;
    public int img_count;
    //资讯类型
    public int news_type;
    //病例详情类型： 0 线下病例、1 线上病例汇报、2 线上病例讨论
    public String case_type;
    //视频详情原始地址
    public String mobile_video_url;
    //视频详情缩略图
    public String mobile_video_thumb;
    //ppt列表
    public ArrayList<String> ppt_imgs;
    public ArrayList<NewsRelation> relation_list;
    public int comment_count;
    //点赞次数
    public int zan_count;
    //收藏次数
    public int collect_count;
    //当前用户是否点赞
    public int is_zan;
    //当前用户是否收藏
    public int is_collect;
    //分享次数
    public int share_count;
    //当前用户是否浏览过
    public int is_viewed;
    //浏览量
    public int view_count;
    //全文链接
    public String web_url;
    //栏目类型
    public String cat;
    //tag列表
    public ArrayList<CmsTag> tag_list;
    //附件列表
    public ArrayList<String> attachment_list = new ArrayList<String>();
    //附件数量
    public int attachment_count;

    /**
     * This constructor sets only is_viewed, and every other field keeps its Java default,
     * including the empty attachment_list created at declaration.
     */
    public News(){
        is_viewed = 0;
    }

    public News(JSONObject jsonObject){
        if(null != jsonObject){
            contentid = jsonObject.optLong("contentid");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            description = jsonObject.optString("description");
            username = jsonObject.optString("username");
            inputtime = jsonObject.optInt("inputtime");
            // A missing inputtime gives 0, and that 0 is still passed to the formatter.
            inputtime_str = DateUtils.formatTimestamp(inputtime, "yyyy-MM-dd HH:mm");
            copyfrom = jsonObject.optString("copyfrom");
            thumb = jsonObject.optString("thumb");
            comment_count = jsonObject.optInt("comment_count");
            //资讯分享次数
            share_count = jsonObject.optInt("share_count");
            //浏览量
            view_count = jsonObject.optInt("view_count", 0) + jsonObject.optInt("appview_count", 0);
            //考试或系列讲座，参数“type”；新闻，参数“cat”
            cat = jsonObject.optString("cat");
            // optString returns an empty string for a missing key, so an empty cat falls through
            // to the type key.
            if(TextUtils.isEmpty(cat))
                cat = jsonObject.optString("type");

            //获取栏目Id
            int branch_id = jsonObject.optInt("branch_id", 0);
            if(branch_id==0)
                branch_id = jsonObject.optInt("branchid", 0);
            //获取栏目名称
            String branch_name = jsonObject.optString("branch_name", "");
            if(TextUtils.isEmpty(branch_name)){
                branch_name = jsonObject.optString("branchname", "");
            }
            news_type = jsonObject.optInt("news_type");
            case_type = jsonObject.optString("case_type");
            mobile_video_url = jsonObject.optString("mobile_video_url");
            mobile_video_thumb = jsonObject.optString("mobile_video_thumb");
            //点赞次数
            zan_count = jsonObject.optInt("zan_count", 0);
            collect_count = jsonObject.optInt("collect_count", 0);
            // As in Comment, any value other than "N" sets is_zan or is_collect to 1, and a
            // missing key counts as 0.
            is_zan = jsonObject.optString("is_zan", "N").equals("N") ? 0 : 1;
            is_collect = jsonObject.optString("is_collect", "N").equals("N") ? 0 : 1;
            web_url = jsonObject.optString("web_url");

            JSONArray relatedInfoArray = jsonObject.optJSONArray("related_info");
            // relation_list is created only when related_info has at least one element, so
            // otherwise it stays null.
            if(null != relatedInfoArray && relatedInfoArray.length()>0){
                relation_list = new ArrayList<>();
                for(int i=0; i<relatedInfoArray.length(); i++){
                    JSONObject item = relatedInfoArray.optJSONObject(i);
                    relation_list.add(new NewsRelation(item));
                }
            }

            JSONArray imagesArray = jsonObject.optJSONArray("images");
            if(null != imagesArray && imagesArray.length()>0){
                ppt_imgs = new ArrayList<>();
                for(int i=0; i<imagesArray.length(); i++){
                    // Each images entry is read as an object, and only its url string goes into
                    // ppt_imgs, in array order.
                    JSONObject item = imagesArray.optJSONObject(i);
                    ppt_imgs.add(item.optString("url"));
                }
            }

            JSONArray imgListArray = jsonObject.optJSONArray("img_list");
            // img_list keeps at most the first three strings because the loop breaks after index
            // max-1: a five-element array yields indices 0, 1 and 2.
            int max = 3;
            if(null != imgListArray && imgListArray.length()>0){
                img_list = new ArrayList<>();
                for(int i=0; i<imgListArray.length(); i++){
                    img_list.add(imgListArray.optString(i));
                    //取前3个
                    if(i==max-1)
                        break;
                }
            }

            // content_img_list copies every string with no cap, unlike img_list.
            JSONArray contentImgArray = jsonObject.optJSONArray("content_img_list");
            if(null != contentImgArray && contentImgArray.length()>0){
                content_img_list = new ArrayList<>();
                for(int i=0; i<contentImgArray.length(); i++){
                    content_img_list.add(contentImgArray.optString(i));
                }
            }
            img_count = jsonObject.optInt("img_count");
            //附件
            JSONArray attachmentArray = jsonObject.optJSONArray("attachment");
            // attachment_list already exists from field initialisation, so with no attachment
            // array it stays an empty list rather than null. attachment_count is read on its own
            // and is not derived from this list.
            if(null != attachmentArray && attachmentArray.length()>0){
                for(int i=0; i<attachmentArray.length(); i++){
                    JSONObject item = attachmentArray.optJSONObject(i);
                    attachment_list.add(item.optString("filepath"));
                }
            }
            attachment_count = jsonObject.optInt("attachment_count");

            //获取编辑tag
            JSONArray editorTagArray = jsonObject.optJSONArray("editor_tag");
            if(null != editorTagArray && editorTagArray.length()>0){
                tag_list = new ArrayList<>();
                for(int i=0; i<editorTagArray.length(); i++){
                    // Each editor_tag entry becomes a CmsTag, which reads the editor_tag2 and
                    // editor_tag2_name keys.
                    CmsTag cmsTag = new CmsTag(editorTagArray.optJSONObject(i));
                    tag_list.add(cmsTag);
                }
            }

        }
    }

}
