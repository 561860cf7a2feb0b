/*
 * Builds the parameter maps that the app sends to its content, push, payment and advertising
 * servers, and for some endpoints sends the request itself. Most builders start from
 * getGlobalParameter, which supplies the shared identity fields, and then add their endpoint
 * fields; a few build a bare map of their own instead. Sender methods add every field first, then
 * compute a signature with SignUtil, then pass map and signature to HttpUtils. Every sender logs a
 * caught exception under TAG and rethrows it, so failures still reach the caller. Because the
 * signature is computed from the map as it stands, any field put after signing is not covered by
 * it.
 */
package cn.dorvebex.medkb.common.net;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.api.AppConstants;
import app.auth.UserSession;
import app.constants.AppConfig;
import app.storage.PrefsStore;
import app.util.WebViewUtils;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.drug.model.Collect;
import cn.dorvebex.medkb.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiManager {
    /**
     * Log tag used by every catch block in the sender methods before the exception is rethrown.
     */
    private static final String TAG = ApiManager.class.getName();

    /**
     * 公共请求参数
     */
    private static HashMap<String, Object> getGlobalParameter() {
        // A new map is created on each call, so each request gets its own nonce and callers can
        // add fields without touching other requests. The five shared keys are app_name,
        // timestamp, a 16-character nonce, user_id and app_version; builders that skip this method
        // must set any of these they need by hand.
        HashMap<String, Object> hashMap = new HashMap<>();
        // 应用名
        hashMap.put("app_name", AppConfig.appName);
        // 时间戳
        hashMap.put("timestamp", DateUtils.currentTimestamp());
        // 16位随机串
        hashMap.put("nonce", CodecUtils.randomString(16));
        // 用户id
        hashMap.put("user_id", UserSession.getUserId());
        // app版本号
        hashMap.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));
        return hashMap;
    }

    /**
     * Adds one key, click, to the shared fields. The caller's string is passed through unchanged.
     */
    public static HashMap<String, Object> doClickRecord(String click) {
        HashMap<String, Object> map = getGlobalParameter();
        map.put("click", click);
        return map;
    }

    /**
     * 行为记录参数
     */
    public static HashMap<String, Object> doBehaviorRecord(String articleType, String operationType, String id, String title, String source, String thumb, String subtitle, int guideSubType) {
        // All arguments are stored as given. guideSubType is put as an Integer, while the other
        // seven fields are Strings, so the map holds mixed value types.
        HashMap<String, Object> map = getGlobalParameter();
        map.put("article_type", articleType);
        map.put("operation_type", operationType);
        map.put("id", id);
        map.put("title", title);
        map.put("source", source);
        map.put("thumb", thumb);
        map.put("subtitle", subtitle);
        map.put("guide_sub_type", guideSubType);
        return map;
    }

    /**
     * @param wikiId wiki文章id
     * @param type 查看类型
     */
    public static HashMap<String,Object> doUpdateClick(int wikiId,String content,int type){
        // The position field is fixed to "index", so this builder cannot report a click from any
        // other position.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("wiki_id",wikiId);
        map.put("content",content);
        map.put("type",type);
        map.put("position","index");
        return map;
    }

    /**搜索自动联想结果
     * @param keyword 关键字
     */
    public static HashMap<String,Object> setSearchRecommendData(String keyword, int deptId, String version){
        // Unlike setKnowledgeResultData, the version here comes from the caller rather than being
        // hard-coded.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        map.put("dept_id",deptId);
        map.put("version",version);
        return map;
    }


    /**搜索结果列表页
     * @param keyword 关键字
     */
    public static HashMap<String,Object> setKnowledgeResultData(int deptId,String keyword){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("dept_id",deptId);
        map.put("keyword",keyword);
        // The protocol version is pinned to v3.0 for this endpoint.
        map.put("version","v3.0");
        return map;
    }

    /**专题搜索
     */
    public static HashMap<String,Object> setTopicSearch(String keyword){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        return map;
    }



    /**知识详情页相关阅读
     * @param keyword 关键字
     */
    public static HashMap<String,Object> setKnowledgeDetailSkipListData(String keyword,String cat,int page){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        map.put("cat",cat);
        map.put("page",page);
        // The page number is passed through as given; the related-reading endpoint is pinned to
        // v1.0.
        map.put("version","v1.0");
        return map;
    }

    /**所有专题页（更多 应用快速入口）
     */
    public static HashMap<String,Object> setAllTopicData(String deptId , int isHome){
        // The deptId string and the isHome int are stored as given. isHome goes out under the key
        // type, not under a key of its own.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("dept_id",deptId);
        map.put("type",isHome);
        return map;
    }

    /**首页项目列表
     */
    public static HashMap<String,Object> setHomeListData(String type, int page, int pageSize, String pre_time){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("type",type);
        map.put("page",page);
        map.put("page_size",pageSize);
        // The home list is pinned to v2.0. pre_time is passed through even when null, because
        // HashMap accepts null values.
        map.put("version","v2.0");
        map.put("pre_time",pre_time);
        return map;
    }

    /**专题tab页数据
     */
    public static HashMap<String,Object> setTopicRecommendListData(String nextDay,int userType,int page){
        // The nextDay string is sent under next_day and is not parsed or checked here.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("next_day",nextDay);
        map.put("user_type",userType);
        map.put("page",page);
        return map;
    }

    /**搜索数据
     */
    public static HashMap<String,Object> setSearchNewsData(String keyword , String type , int page){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        map.put("type",type);
        map.put("page",page);
        return map;
    }


    //知识顶部tab
    public static HashMap<String,Object> setKnowledgeListData(int deptId,int type){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("dept_id",deptId);
        map.put("type",type);
        // The knowledge tab list is pinned to v1.1.
        map.put("version","v1.1");
        return map;
    }

    //知识历史
    public static HashMap<String,Object> setKnowledgeHistoryData(int deptId){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("dept_id",deptId);
        // Shares the shared fields with setKnowledgeListData but fixes type to 0, so only deptId
        // varies between history requests.
        map.put("type",0);
        return map;
    }

    //知识编辑数据
    public static HashMap<String,Object> setEditorialTeamData(int wiki_id){
        HashMap<String,Object> map=getGlobalParameter();
        // The wiki id goes out under the key id. The Old variant below sends the same value under
        // wiki_id instead, so the two builders are not interchangeable.
        map.put("id",wiki_id);
        return map;
    }

    //知识总编辑数据
    public static HashMap<String,Object> setEditorialTeamDataOld(int wiki_id){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("wiki_id",wiki_id);
        return map;
    }

    //知识获取专题列表
    public static HashMap<String,Object> setTopicDetailData(int groupId){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("group_id",groupId);
        return map;
    }

    //知识获取动态提问信息
    public static HashMap<String,Object> setTopicDetailAllData(int groupId,String type,int page,int page_size){
        // Carries the group, a type string, paging and a fixed version v1.1. page_size comes from
        // the caller here, while setAllQuestionsData fixes it.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("group_id",groupId);
        map.put("type",type);
        map.put("version","v1.1");
        map.put("page",page);
        map.put("page_size",page_size);
        return map;
    }

    //知识删除历史
    public static HashMap<String,Object> setKnowledgeDelData(int id){
        // A single int id is added to the shared fields. Which history entry it names is left to
        // the server.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id",id);
        return map;
    }


    //首页下拉刷新次数
    public static HashMap<String,Object> setHomeBannerData(String type){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("type",type);
        // Adds the session token to the shared fields. Most builders in this class send only
        // user_id and leave the token out.
        map.put("token",UserSession.getUserToken());
        return map;
    }
    /**
     * 点赞
     */
    public static HashMap<String,Object> toLikeData(int wiki_qa_id,int type,int id,String likeType,int source){
        // wiki_qa_id and id are both sent, each as given. likeType goes out under like_type and
        // source as an int.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("wiki_qa_id",wiki_qa_id);
        map.put("type",type);
        map.put("id",id);
        map.put("like_type",likeType);
        map.put("source",source);
        return map;
    }

    /**
     * 关注
     */
    public static HashMap<String,Object> setAttentionData(String attentionId, String type){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("attention_id",attentionId);
        map.put("type",type);
        // The source is fixed to 2 for every follow request built here.
        map.put("source",2);
        return map;
    }
    /**
     * 我的关注待回答提问和动态
     */
    public static HashMap<String,Object> setAttentionTopicData(int groupId, String type){
        HashMap<String,Object> map=getGlobalParameter();
        // groupId is an int and type a String, both stored as given.
        map.put("group_id",groupId);
        map.put("type",type);
        return map;
    }

    /**
     * 我关注的专题和用户
     */
    public static HashMap<String,Object> setTopicAttentionPeopleIssueData(String type,int page,int pageSize){
        // Paging for the followed list comes fully from the caller.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("type",type);
        map.put("page",page);
        map.put("page_size",pageSize);
        return map;
    }

    /**
     * 基础参数
     */
    public static HashMap<String,Object> setBasicData(){
        // Returns the shared fields unchanged, for endpoints that need nothing else.
        HashMap<String,Object> map=getGlobalParameter();
        return map;
    }

    /**
     * The question id goes out under id, type is fixed to 1 and page_size to 15. Only the page
     * number varies, so page 2 asks for items 16 to 30.
     */
    public static HashMap<String,Object> setAllQuestionsData(int wikiQaId, int page){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id",wikiQaId);
        map.put("type",1);
        map.put("page",page);
        map.put("page_size",15);
        return map;
    }


    /**
     * Only page is added; the page size is left to the server.
     */
    public static HashMap<String,Object> setBrowseData(int page){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("page",page);
        return map;
    }

    //知识修改编辑状态
    public static HashMap<String,Object> setChangeEntryData(String status){
        // The status string is passed through without checks.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("status",status);
        return map;
    }

    /**
     * The user id argument goes out under id, not user_id. The shared user_id of the signed-in
     * user therefore stays in the map beside it.
     */
    public static HashMap<String,Object> setDynamicData(String user_id,String type,int page){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id",user_id);
        map.put("type",type);
        map.put("page",page);
        map.put("version","v2.0");
        return map;
    }

    /**
     * from repeats the app name already put as app_name. pic is put only for a non-empty string;
     * null and "" both leave the key out.
     */
    public static HashMap<String,Object> setFeedbackData(String feedbackType, String content, String picList){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("from", AppConfig.appName);
        map.put("feedback_type",feedbackType);
        map.put("content",content);
        if (!TextUtils.isEmpty(picList)){
            map.put("pic",picList);
        }
        return map;
    }


    /**首页数据
     * @param pageSize 首页显示个数
     * @param page 首页刷新页数
     */
    public static HashMap<String,Object> setGuideData(String keyword, int pageSize, int page){
        // Does not use getGlobalParameter, so the map has no timestamp, nonce or user_id. The
        // session token and resource app identify the caller instead.
        HashMap<String,Object> map=new HashMap<>();
        map.put("keyword",keyword);
        map.put("token",UserSession.getUserToken());
        map.put("resource","app");
        map.put("app_name",AppConfig.appName);
        map.put("app_version",WebViewUtils.getVersionName(AppApplication.instance));
        map.put("page_size",pageSize);
        map.put("page",page);
        return map;
    }


    public static HashMap<String,Object> setVipGoodsData(){
        // Bare map with module in place of app_name and a timestamp in whole seconds. For example,
        // 1700000000123 ms becomes 1700000000.
        HashMap<String,Object> map=new HashMap<>();
        map.put("module", AppConfig.appName);
        map.put("timestamp",System.currentTimeMillis()/1000);
        map.put("user_id",UserSession.getUserId());
        map.put("app_version",WebViewUtils.getVersionName(AppApplication.instance));
        // The signature is computed over the four fields put so far and then stored under sign. It
        // is therefore not part of its own input.
        map.put("sign", SignUtil.signSortedParams(map));
        return map;
    }


    public static HashMap<String,Object> setGoodsBuyList(int start){
        // Holds only timestamp, user_id and start, and adds sign last so it covers just those
        // three fields.
        HashMap<String,Object> map=new HashMap<>();
        map.put("timestamp",System.currentTimeMillis()/1000);
        map.put("user_id",UserSession.getUserId());
        map.put("start", start);
        map.put("sign",SignUtil.signSortedParams(map));
        return map;
    }


    public static String commitArriveData(HashMap<String, Object> map) throws Exception {
        // Posts the caller's map unsigned. The signed-in user id, turned into a String, is passed
        // as the third argument of postWithCookie.
        String url = "https://api.example/apppush/add_delivery_log.php";
        try {
            String result =  HttpUtils.postWithCookie(url, map,String.valueOf(UserSession.getUserId()));
            return result;
        } catch (Exception e) {
            // The message is logged rather than the whole exception, then the same exception is
            // rethrown to the caller.
            Log.e(TAG, e.getMessage());
            throw e;
        }
    }

    public static String commitOpenData(HashMap<String, Object> map) throws Exception {
        // Same flow as commitArriveData, only the endpoint differs.
        String url = "https://api.example/apppush/add_open_log.php";
        try {
            String result = HttpUtils.postWithCookie(url, map,String.valueOf(UserSession.getUserId()));
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            throw e;
        }
    }


    public static HashMap<String,Object> setSearchDelHistoryData(String type,int id){
        // Pairs a type string with an int id for the history entry to delete.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("type",type);
        map.put("id",id);
        return map;
    }

    public static String saveAndUpdatePushParams(HashMap<String, Object> data) throws Exception {

        String url = "https://api.example/apppush/add_push_info.php";
        try {
            if (data != null) {
                // Each entry of the caller's map is written as a String into PrefsStore.appConfig.
                // Every value must be non-null, because toString is called on it.
                SharedPreferences.Editor editor = PrefsStore.appConfig.edit();

                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue().toString());
                }

                // apply commits the edits asynchronously, so the write is queued before the
                // request below is sent.
                editor.apply();
            }

            // The caller's map is not posted itself. data is reassigned to
            // DeviceUtils.getPushParams(), so the preferences must be saved before this line,
            // while the original map is still referenced.
            data = DeviceUtils.getPushParams();
            String result =  HttpUtils.postWithCookie(url, data,String.valueOf(UserSession.getUserId()));
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 首页知识推荐详情
     */
    public static HashMap<String,Object> setGuideListData(int page, int page_size){
        // Paging comes from the caller; no version key is sent for this list.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("page",page);
        map.put("page_size",page_size);
        return map;
    }
    /**
     * 知识库搜索接口
     */
    public static HashMap<String,Object> setGuidelineSearchData(String keyword,int page,String type){
        // Only keyword and page are added to the shared fields.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        map.put("page",page);
        return map;
    }
    /**
     * 知识库搜索----用户信息
     */
    public static HashMap<String,Object> setUserInfoData(String targetId){
        HashMap<String,Object> map=getGlobalParameter();
        // targetId must be decimal integer text. For example, "42" becomes 42, while null or "abc"
        // throws NumberFormatException before any request is made.
        map.put("target_id",Integer.valueOf(targetId));
        return map;
    }
    /**
     * 知识回复
     */
    public static HashMap<String,Object> setIssueReply(int wiki_qa_id,String content,List<String> pic,List<String> file){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("wiki_qa_id",wiki_qa_id);
        map.put("content",content);
        // pic and file must be non-null lists. An empty list leaves its key out, so a text-only
        // reply carries no pic or file.
        if (pic.size() > 0){
            map.put("pic",pic);
        }
        if (file.size() > 0){
            map.put("file",file);
        }
        return map;
    }

    /**
     * 知识提问
     */
    public static HashMap<String,Object> setIssueQuestion(String question,String describe,int group_id,List<String> pic,List<String> file){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("question",question);
        map.put("describe",describe);
        map.put("group_id",group_id);
        // pic is left out when empty, but file is put even when empty, so this map always has a
        // file key.
        if (pic.size() > 0){
            map.put("pic",pic);
        }
        map.put("file",file);
        return map;
    }

    /**
     * 知识动态
     */
    public static HashMap<String,Object> setIssueDynamic(String dynamic_content,List<String> pic,int group_id,List<String> file){
        HashMap<String,Object> map=getGlobalParameter();
        map.put("dynamic_content",dynamic_content);
        // Both lists are put as given, empty or not.
        map.put("pic",pic);
        map.put("group_id",group_id);
        map.put("file",file);
        return map;
    }
    /**
     * 首页知识推荐详情添加执行全部次数
     */
    public static HashMap<String,Object> setAddIssueData(int wikiId, int source, String type){
        // The wiki id goes out under id, with source as an int and type as a String.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id",wikiId);
        map.put("source",source);
        map.put("type",type);
        return map;
    }
    /**
     * 推广广告code
     */
    public static HashMap<String,Object> setPromotionAd(){
        // Nine entries are put, matching the initial capacity. HashMap rounds 9 up to 16 with a
        // resize threshold of 12, so no rehash happens. There are no shared fields: every value is
        // a String, and the user id is turned to text by concatenation, so 1234 becomes "1234".
        HashMap<String,Object> map=new HashMap<>(9);
        map.put("place","drug_app_drug_detail_bottom");
        map.put("branch","0");
        map.put("start","0");
        map.put("number","1");
        map.put("userid", UserSession.getUserId()+"");
        map.put("add_log_flg","Y");
        map.put("app_name", AppConstants.adAppName);
        map.put("device_type","android");
        map.put("is_need_mini","Y");
        return map;
    }
    /**
     * 首页置顶my中点赞
     */
    public static HashMap<String,Object> setLikeData(String list_type,int page){
        // page_size is fixed to 10 for this list.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("list_type",list_type);
        map.put("page",page);
        map.put("page_size",10);
        return map;
    }
    /**
     * 首页置顶my中系统消息
     */
    public static HashMap<String,Object> setSystemMessageData(int page){
        HashMap<String,Object> map=getGlobalParameter();
        // type is fixed to "second", so only page varies.
        map.put("type","second");
        map.put("page",page);
        return map;
    }

    /**
     * 首页置顶my中学习收藏
     */
    public static HashMap<String,Object> setMyCollectData(int page, String collect_type, String searchWord){
        // searchWord is sent under search_word even when null or empty.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("page",page);
        map.put("collect_type",collect_type);
        map.put("search_word",searchWord);
        return map;
    }
    public static HashMap<String,Object> setMyCollectDelData(String delId){
        // The delId string is sent unchanged as del_ids.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("del_ids",delId);
        return map;
    }

    public static HashMap<String,Object> setSubEditData(String user_id, String flag, String type) {
        // The user_id argument goes out under id, next to the shared user_id of the signed-in
        // user.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id", user_id);
        map.put("flag", flag);
        map.put("type", type);
        return map;
    }


    public static String setUploadFile(String type, String fileName, String base64Str) throws Exception {
        String url = "https://content.example/app/uploadfile";
        try {
            // Only the shared fields plus type and name are signed. The file content itself is not
            // in the map.
            HashMap<String,Object> map=getGlobalParameter();
            map.put("type", type);
            map.put("name", fileName);

            String sign = SignUtil.signWithSecretA(map);

            // The list passed to uploadFiles as its file paths holds a single element, the base64
            // text given by the caller.
            List<String> filePaths = new ArrayList<>();
            filePaths.add(base64Str);
            String result = HttpUtils.uploadFiles(url, map, filePaths,String.valueOf(UserSession.getUserId()),sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }
    public static HashMap<String,Object> setUploadpicData(String type) {
        // Returns the shared fields plus type for a picture upload built elsewhere.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("type",type);
        return map;
    }

    /**
     * 添加评论
     *
     * @param type
     * @param id
     * @throws Exception
     */
    public static String addComment(String type, long id, String intro,String title) throws Exception {
        String url = "https://content.example/app/institude/comments";
        try {
            // The long id is turned into a String before signing, so 42L is sent as "42".
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("id", String.valueOf(id));
            globalParameter.put("type", type);
            globalParameter.put("intro", intro);
            globalParameter.put("title", title);
            // The signature covers all four added fields, so none may be changed after this line.
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }
    /**
     * 收藏添加
     *
     * @throws Exception
     */
    public static String collectAdd(String type,int iscollection,String pic,Collect collect ,int guide_sub_type,String subtitle) throws Exception {
        String url = "https://content.example/app/institude/collection";
        try {
            // collect must be non-null, since its fields are read below.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("type", type);
            // Only 1 means collect. Any other value, such as 0 or 2, sends cancel.
            if(iscollection == 1) {
                globalParameter.put("iscollection", "yes");
            } else {
                globalParameter.put("iscollection", "cancel");
            }
            // When main_type is 12 the drug id is used as the item id; any other main type uses
            // resource_id.
            if(12 == collect.main_type) {
                globalParameter.put("id", String.valueOf(collect.drugs_id));
            } else {
                globalParameter.put("id", String.valueOf(collect.resource_id));
            }
            globalParameter.put("title", collect.title);
            // pic is put only for a non-empty string. sub_type goes out as an int and subtitle as
            // given.
            if(!TextUtils.isEmpty(pic)) {
                globalParameter.put("pic", pic);
            }
            globalParameter.put("sub_type", guide_sub_type);
            globalParameter.put("subtitle", subtitle);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            throw e;
        }
    }
    /**
     * 添加举报
     *
     * @throws Exception
     */
    public static String postReport(long comment_id,String complaint,String complaints_reason,int complaint_type) throws Exception {
        String url = "https://content.example/app/institude/comment-reply-complain";
        try {
            // comment_id is put as a long, not as text as in delComment.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("comment_id", comment_id);
            globalParameter.put("complaint", complaint);
            // An empty or null reason leaves the complaints_reason key out. setComplaint below
            // puts it in either case.
            if(!TextUtils.isEmpty(complaints_reason)) {
                globalParameter.put("complaints_reason", complaints_reason);
            }
            globalParameter.put("complaint_type", complaint_type);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }
    /**
     * 举报参数
     */
    public static HashMap<String,Object> setComplaint(int id,String complaint, String complaints_reason,int complaint_type){
        // All four fields are put, including a null complaints_reason, and the map is returned
        // unsigned.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("id",id);
        map.put("complaint",complaint);
        map.put("complaints_reason",complaints_reason);
        map.put("complaint_type",complaint_type);
        return map;
    }


    public static HashMap<String,Object> setSearchDrugData(String keyword,int page){
        // The drug search is pinned to v1.0.
        HashMap<String,Object> map=getGlobalParameter();
        map.put("keyword",keyword);
        map.put("page",page);
        map.put("version","v1.0");
        return map;
    }

    /**
     * 获取评论列表
     *
     * @param type
     * @param id
     * @param page 页码, 从 1 开始
     * @throws Exception
     */
    public static String getCommentList(String id, String type, String order, int page) throws Exception {
        String url = "https://content.example/app/info-record";
        try {
            // Unlike the post methods, the signed map goes out through getWithToken.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("id", id);
            globalParameter.put("type", type);
            globalParameter.put("page", page);
            // order is put only when non-empty, so the server's default ordering applies
            // otherwise.
            if (!TextUtils.isEmpty(order)) {
                globalParameter.put("order", order);
            }
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.getWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 获取评论下的回复列表
     *
     * @param commentId
     * @param order
     * @param page      页码, 从 1 开始
     * @throws Exception
     */
    public static String getCommentReplyList(long commentId, String order, int page) throws Exception {
        String url = "https://content.example/app/info-comment-reply";
        try {
            // The comment id is put as a long; order is optional, as in getCommentList.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("comment_id", commentId);
            globalParameter.put("page", page);
            if (!TextUtils.isEmpty(order)) {
                globalParameter.put("order", order);
            }
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.getWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 评论点赞
     *
     * @param type
     * @param islike
     * @param id
     * @throws Exception
     */
    public static String likeComment(String type, String islike, long id) throws Exception {
        String url = "https://content.example/app/institude/comment-like";
        try {
            HashMap<String, Object> globalParameter = getGlobalParameter();
            // An empty or null islike leaves the key out, and the request is signed without it.
            if (!TextUtils.isEmpty(islike)) {
                globalParameter.put("islike", islike);
            }
            globalParameter.put("id", String.valueOf(id));
            globalParameter.put("type", type);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }
    /**
     * 文章点赞: flag 1 点赞, 0 取消点赞
     */
    public static String doLike(String type, long id, int flag, String title, String thumb) throws Exception {
        String url = "https://content.example/app/institude/like";
        try {
            HashMap<String, Object> globalParameter = getGlobalParameter();
            // Only flag 1 means like; 0 or any other value sends cancel.
            globalParameter.put("islike", flag == 1 ? "yes" : "cancel");
            globalParameter.put("id", String.valueOf(id));
            globalParameter.put("type", type);
            globalParameter.put("title", title);
            // The thumbnail goes out under pic, and only when non-empty.
            if (!TextUtils.isEmpty(thumb)) {
                globalParameter.put("pic", thumb);
            }
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }
    /**
     * 评论回复
     *
     * @param id
     * @param reply
     * @throws Exception
     */
    public static String replyComment(long id, String reply) throws Exception {
        String url = "https://content.example/app/institude/comment-reply";
        try {
            // The long id is put as comment_id without turning it into text.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("comment_id", id);
            globalParameter.put("reply", reply);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 评论删除
     *
     * @param id
     * @param type
     * @throws Exception
     */
    public static String delComment(long id, String type) throws Exception {
        String url = "https://content.example/app/delcontent";
        try {
            HashMap<String, Object> globalParameter = getGlobalParameter();
            // Here the id is sent as a String under comment_id, so 7L is sent as "7".
            globalParameter.put("comment_id", String.valueOf(id));
            globalParameter.put("type", type);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.postWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 更新版本
     *
     * @throws Exception
     */
    public static String setAppVersion() throws Exception {
        String url = "https://api-cdn.example/v2/user/advert/get_app_version_cdn.php";
        try {
            // LinkedHashMap keeps the three keys in insertion order: source, app_name, version.
            // There is no user id or timestamp, and signing uses the SecretB variant.
            HashMap<String, Object> data = new LinkedHashMap<>();
            data.put("source", "app");
            data.put("app_name", AppConfig.appName);
            data.put("version", WebViewUtils.getVersionName(AppApplication.instance));
            String sign = SignUtil.signWithSecretB(data);
            String result = HttpUtils.getWithToken(url, data, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    public static String setCdkHtml() throws Exception {
        String url = "https://api.example/serv/pay/medkb/cdkhtml";
        try {
            HashMap<String, Object> data = new HashMap<>();
            // No shared fields are used; timestamp, resource, app_name, app_version and user_id
            // are put by hand.
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("resource", "app");
            data.put("app_name", AppConfig.appName);
            data.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));
            data.put("user_id", UserSession.getUserId());
            //sign 参数
            String sign = SignUtil.signSortedParams(data);
            data.put("sign",sign);
            String sign2 = SignUtil.signWithSecretB(data);
            String result = HttpUtils.getWithToken(url, data, sign2);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    public static String setAdvertising(String deviceToken) throws Exception {
        String url = "https://promotion.example/getcover-v2";
        try {
            HashMap<String, Object> data = new HashMap<>();
            // app_name is the literal medkb here, not AppConfig.appName as elsewhere.
            data.put("app_name", "medkb");
            data.put("user_id", UserSession.getUserId());
            data.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));
            data.put("device_type", "android");
            // The device id comes from the caller's deviceToken, not from DeviceUtils.
            data.put("device_id", deviceToken);
            data.put("is_need_mini","Y");
            // The signature is computed once all six fields are in place.
            String sign = SignUtil.signWithSecretA(data);

            Log.e("bba--",deviceToken);
            String result = HttpUtils.getWithToken(url, data, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }



    public static String setVipPayTypeSwitch() throws Exception {
        String url = "https://api.example/serv/pay/medkb/paytype";
        try {
            // The same two-step signing as setCdkHtml, but with no user_id, so the result does not
            // depend on the signed-in user.
            HashMap<String, Object> data = new HashMap<>();
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("resource", "app");
            data.put("app_name", AppConfig.appName);
            data.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));//app当前版本号
            String sign = SignUtil.signSortedParams(data);
            data.put("sign",sign);
            String sign2 = SignUtil.signWithSecretB(data);
            String result = HttpUtils.getWithToken(url, data, sign2);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    public static HashMap<String,Object> setVipState(){
        // Returns the map with its sign already added. The caller is left to send it and to apply
        // any second signature.
        HashMap<String,Object> map=new HashMap<>();
        map.put("timestamp",System.currentTimeMillis()/1000);
        map.put("user_id", UserSession.getUserId());
        map.put("resource", "app");
        map.put("app_name",AppConfig.appName);
        map.put("app_version",WebViewUtils.getVersionName(AppApplication.instance));
        // Computed over the five fields above; sign is put afterwards, so it is not in its own
        // input.
        String sign = SignUtil.signSortedParams(map);
        map.put("sign", sign);
        return map;
    }
    public static String setVipPay(int good_id, String amount, String pay_channel) throws Exception {

        String url = "https://api.example/serv/pay/medkb/charge";
        try {
            // The vid comes from DeviceUtils.getDeviceId; good_id is put as an int and amount as
            // the caller's String.
            HashMap<String, Object> data = new HashMap<>();
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("resource", "app");
            data.put("app_name", AppConfig.appName);
            data.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));//app当前版本号；
            data.put("vid", DeviceUtils.getDeviceId(AppApplication.instance));
            data.put("user_id", UserSession.getUserId());
            data.put("good_id", good_id);
            data.put("amount", amount);
            data.put("pay_channel", pay_channel);

            // The sorted-parameter signature covers all nine order fields and is stored as sign.
            // The SecretB signature below then covers ten entries, sign included, and is passed to
            // postWithToken.
            String sign = SignUtil.signSortedParams(data);
            data.put("sign",sign);

            String sign2 = SignUtil.signWithSecretB(data);
            String result = HttpUtils.postWithToken(url, data, sign2);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }


    /**
     * 支付
     *
     */
    public static String setVipDrugPay(int good_id, String amount, String pay_channel) throws Exception {

        String url = "https://api.example/serv/pay/wholevip/charge";
        try {
            // Builds the same ten fields and the same two-step signature as setVipPay; only the
            // endpoint path differs.
            HashMap<String, Object> data = new HashMap<>();
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("resource", "app");
            data.put("app_name", AppConfig.appName);
            data.put("app_version", WebViewUtils.getVersionName(AppApplication.instance));//app当前版本号；
            data.put("vid", DeviceUtils.getDeviceId(AppApplication.instance));
            data.put("user_id", UserSession.getUserId());
            data.put("good_id", good_id);
            data.put("amount", amount);

            data.put("pay_channel", pay_channel);
            String sign = SignUtil.signSortedParams(data);
            data.put("sign",sign);

            String sign2 = SignUtil.signWithSecretB(data);
            String result = HttpUtils.postWithToken(url, data, sign2);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    /**
     * 获取标签数据
     *
     * @param wiki_qa_id 内容id
     * @throws Exception
     */
    public static String tagManage(long wiki_qa_id) throws Exception {
        String url = "https://api.example/cms/get_detail_info.php";
        try {
            // The id is put as a long under content_id and signed with the shared fields.
            HashMap<String, Object> globalParameter = getGlobalParameter();
            globalParameter.put("content_id", wiki_qa_id);
            String sign = SignUtil.signWithSecretA(globalParameter);
            String result = HttpUtils.getWithToken(url, globalParameter, sign);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }



    /**
     * 删除内容参数
     */
    public static HashMap<String, Object> toDelData(int content_id, String type) {
        // Returns the map unsigned, with content_id as an int and type as given, for a sender
        // elsewhere.
        HashMap<String, Object> map = getGlobalParameter();
        map.put("content_id", content_id);
        map.put("type", type);
        return map;
    }
}
