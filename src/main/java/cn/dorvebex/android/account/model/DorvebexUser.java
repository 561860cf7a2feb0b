/*
 * Models a user profile that can be filled from a JSONObject, serialized and cloned. The JSON
 * constructor runs only for a non-null map. It creates the nested profession, company, school and
 * car_class objects and copies scalar fields with optX defaults. It turns the literal text "null"
 * into null or "" for some fields. It then derives certifyEnum from certify_flg and is_certifing.
 * Company ids follow the order of the company object's keys, while profession ids are sorted.
 * clone is shallow, so a copy shares the nested objects.
 */
package cn.dorvebex.android.account.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户类
 */
public class DorvebexUser implements Serializable, Cloneable {


    /**
     * Object.clone copies field by field, so the copy shares profession, company, school and
     * car_class with the original. Because the class implements Cloneable the catch should not
     * run; if it did, null is returned.
     */
    @Override
    public DorvebexUser clone() {
        DorvebexUser copy = null;
        try{
            copy = (DorvebexUser) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }


    public long userid;//用户id
    public String nick;//昵称
    public String thumb;//头像
    public String email;//邮箱
    public String city;//所在城市
    public String province;//所在省份
    public String level;//等级
    public String score;//积分
    public String scorelocked;//未审核积分
    public String experience;//经验值
    public String certify;
    public String certify_type;//认证类型
    public String certified;//认证说明
    public String mobile;//手机号码
    public int ismobilebind;//用户是否绑定手机号码
    public int isbind;//用户是否绑定邮箱
    public String name;//姓名
    public String practice_number;//执业证号
    public String zipcode;//邮编
    public String intro;//个人简介
    public String officetel;//办公电话
    public String carclass;//区域编码1,
    public String company_address;//单位地址
    public String branch_name;//科室
    public String profession_name;//职称
    public String headship;//职务
    public String mAreasData;//研究方向
    public int isNickUpdate;//是否可以更新昵称

    /**
     * These four stay null after the no-arg constructor, or when the JSON constructor gets a null
     * map.
     */
    public Profession profession;//职称
    public Company company;//医院信息
    public School school;//学校信息
    public Carclass car_class;//所在地信息
    public boolean is_followed;//是否关注
    public boolean is_black;//是否被拉黑
    /**
     * 卡类型
     */
    public int card_type = CARD_TYPE_1;

    public String file;//头像文件
    public int fans_count; //粉丝数
    public int topic_upd_count;//话题数


    public DorvebexUser() {
        super();
    }

    public DorvebexUser(JSONObject map) {
        super();
        if (map != null) {
            profession = new Profession();
            company = new Company();
            school = new School();
            car_class = new Carclass();
            // The raw "carclass" string fills both carclass and car_class.title1. Only the title
            // fields turn the text "null" into null.
            carclass = map.optString("carclass");
            car_class.title1 = map.optString("carclass");
            car_class.title2 = map.optString("carclass2");
            if ("null".equals(car_class.title2)) {
                car_class.title2 = null;
            }
            if ("null".equals(car_class.title1)) {
                car_class.title1 = null;
            }

            //用户选择的医院、科室、科室2
            JSONObject com = map.optJSONObject("company");
            // Every key overwrites company.name, so the name ends up as the value of the last key.
            // Non-empty keys are numbered in the order keys() gives them, and keys 1 to 4 fill
            // company1 to company4. Example: {"12":"A","34":"B"} gives company1=12, company2=34
            // and name "B". A fifth key is parsed but dropped. A key that is not a number makes
            // Long.parseLong throw out of the constructor.
            if (com != null && com.length() > 0) {
                Iterator<String> keys = com.keys();
                int i = 0;
                while (keys.hasNext()) {
                    String key = keys.next();//key
                    company.name = com.optString(key);
                    if (!TextUtils.isEmpty(key)) {
                        i++;
                        long com_id = Long.parseLong(key);
                        switch (i) {
                            case 1:
                                company.company1 = com_id;
                                break;
                            case 2:
                                company.company2 = com_id;
                                break;
                            case 3:
                                company.company3 = com_id;
                                break;
                            case 4:
                                company.company4 = com_id;
                                break;
                        }
                    }

                }
            }

            //自定义输入医院名称
            String com_other = map.optString("company_name");
            // A non-empty company_name replaces the name taken from the company keys.
            if (!TextUtils.isEmpty(com_other)) {
                company.name = com_other;
            }
            //用户选择的职称
            JSONObject pro = map.optJSONObject("profession");
            // Keys are parsed as Long values (a non-number throws) and sorted ascending. Example:
            // {"30":"X","5":"Y","12":"Z"} gives [5,12,30], so profession1=5, profession2=12,
            // profession3=30 and name "X". The name lookup rebuilds the key from the number, so a
            // key like "05" misses and the name becomes "".
            if (pro != null && pro.length() > 0) {
                Iterator<String> keys = pro.keys();
                List<Long> list = new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();//key
                    if (!TextUtils.isEmpty(key)) {
                        list.add(Long.valueOf(key));
                    }
                }
                Collections.sort(list);
                // Guards the case where every key was empty, which leaves the profession fields
                // unset.
                if (list.size() > 0) {
                    profession.profession1 = list.get(0);
                    if (list.size() > 1) {
                        profession.profession2 = list.get(1);
                    }
                    if (list.size() > 2) {
                        profession.profession3 = list.get(2);
                    }
                    //取排序后最后一项职称的名称
                    profession.name = pro.optString(String.valueOf(list.get(list.size() - 1)));
                }
            }

            mAreasData = map.optString("research");

            userid = map.optLong("user_id");
            nick = map.optString("nick");
            isNickUpdate = map.optInt("is_nick_upd");
            thumb = map.optString("thumb");
            province = map.optString("province");
            city = map.optString("city");
            level = map.optString("level");
            score = map.optString("score");
            scorelocked = map.optString("scorelocked");
            experience = map.optString("experience");
            maili = map.optInt("maili", 0);
            maili_lastyear = map.optInt("maili_lastyear", 0);
            certify_flg = map.optString("certify_flg");
            is_certifing = map.optString("is_certifing");
            // Must come after certify_flg and is_certifing are assigned; earlier it would see
            // nulls and always give UN_CERTIFY.
            certifyEnum = getCertifyEnum();
            certified = map.optString("certified");
            name = map.optString("name");
            email = map.optString("email");
            isbind = map.optInt("isbind");
            mobile = map.optString("mobile");
            ismobilebind = map.optInt("ismobilebind");
            practice_number = map.optString("practice_number");
            if ("null".equals(practice_number)) {
                practice_number = "";
            }

            // A missing key gives 0 and replaces the CARD_TYPE_1 default.
            card_type = map.optInt("card_type");
            gender = map.optString("gender");
            // A missing key defaults to "N".
            is_edit = map.optString("is_edit", "N");
            job_type = map.optString("job_type");
            branch_id = map.optInt("branch_id");
            certify_url = map.optString("certify_url");



            //自定义输入学校信息
            String sch = map.optString("school_name");
            // The name is kept only when it is non-empty and not the text "null"; otherwise
            // school.name stays unset.
            if (!TextUtils.isEmpty(sch) && !"null".equals(sch)) {
                school.name = sch;
            }

            //选择的学校信息
            JSONObject school_obj = map.optJSONObject("school_info");
            // Ids read 0 when their keys are missing, and a "null" school_other becomes "".
            if (school_obj != null) {
                school.school1 = school_obj.optLong("school");
                school.school2 = school_obj.optLong("school2");
                school.school_other = school_obj.optString("school_other");
                if ("null".equals(school.school_other)) {
                    school.school_other = "";
                }
            }

        }
    }

    public String certify_url;

    public static final String EMAIL_UPD_TYPE_EDIT = "edit";
    public int maili;//脉力值
    public int maili_lastyear;//去年脉力值

    public String certify_flg;//医生卡是否认证
    public String is_certifing;//是否在认证中
    /**
     * Only set by the JSON constructor and not updated when the certify fields change later. Call
     * getCertifyEnum() for the current value.
     */
    public CertifyEnum certifyEnum;//认证、未认证、认证中

    public static final int CARD_TYPE_1 = 1;
    public static final int CARD_TYPE_2 = 2;
    public static final int CARD_TYPE_3 = 3;
    public static final int CARD_TYPE_4 = 4;
    public static final String EMAIL_UPD_TYPE_BIND = "bind";
    public static final String EMAIL_UPD_TYPE_GIFT_BIND = "gift_bind";
    public String is_edit;//是否开通投稿
    public String gender; //性别
    public static final String JOB_TYPE_DOCTOR = "doctor";
    public static final String JOB_TYPE_TECHNICIAN = "technician";
    public static final String JOB_TYPE_NURSE = "nurse";
    public static final String JOB_TYPE_APOTHECARY = "apothecary";
    public static final String JOB_TYPE_EXPERT = "expert";
    public static final String JOB_TYPE_STUDENT = "student";
    public static final String JOB_TYPE_OTHER = "other";
    public String job_type; //职业类型

    public int branch_id; //科室id



    /**
     * Any non-empty certify_flg gives CERTIFIED, whatever is_certifing says. When certify_flg is
     * empty, only an exact "Y" gives CERTIFYING, so "y" gives UN_CERTIFY.
     */
    public CertifyEnum getCertifyEnum() {
        if (TextUtils.isEmpty(certify_flg)) {
            if ("Y".equals(is_certifing)) {
                return CertifyEnum.CERTIFYING;
            } else {
                return CertifyEnum.UN_CERTIFY;
            }
        } else {
            return CertifyEnum.CERTIFIED;
        }
    }


}
