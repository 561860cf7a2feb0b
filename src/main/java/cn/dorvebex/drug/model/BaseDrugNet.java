/*
 * Holds the full label content of one drug as strings, including flags, grades and identifiers,
 * with a few lists for routes, toxicity and category paths. toList turns the present text fields
 * into label/value rows in one fixed order, using values exactly as stored with no decryption
 * step. getRoute joins the route list with hyphens, and the nested ListCateData class holds
 * code/name pairs inside listCate.
 */
package cn.dorvebex.drug.model;

import cn.dorvebex.android.common.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseDrugNet implements Serializable {

    public String id;
    /**
     * package is a Java keyword, so the field carries another name and this annotation binds it to
     * the JSON key package for Gson.
     */
    @SerializedName("package")
    public String m_package;
    public String manufactureAddress;
    public String packageManufactureAddress;
    public String corporationNameFrom; // 生产产地
    public String agentCorpName; // 代理商
    public String priceRange; // 市场价
    public String storage;
    public String usefulLife;
    public String implementStandard;
    public String approvalNo;
    public String registerNo; // 进口药品注册证号
    public String importLicenceNo;// 进口许可证号
    public String corporationName;
    public String corporationEnglishName;
    public String clientCorpName; // 上市许可持有人
    public String warning;
    public String warningsMarks;
    public String adverseReactions;
    public String contraindications;
    public String pregnancyDescription;
    public String dosageAndAdministration;
    public String cautions;
    /**
     * toList does not read this field; its pregnancy row comes from gravidityGrading.
     */
    public String pregnancyGrade;
    public String pregnancyOrigin;
    public String suckleGrade;
    public String suckleOrigin;
    public String suckleDescription;
    public String topicTag;
    public String reference;
    public String pregnancyAndNursingMothers;
    public String pediatricUse;
    public String geriatricUse;
    public String overdosage;
    /**
     * A list of lists of code/name pairs; because ListCateData is a non-static inner class, each
     * of its instances holds a reference to an enclosing BaseDrugNet.
     */
    public List<List<ListCateData>> listCate;
    public String packageCorpName;
    public String ingredients;
    public String characters;
    public String indications;
    public String immunizationProgramesAndDose;
    public String specification;
    public String clinicalTrials;
    public String toxicological;
    public String pharmacokinetics;
    public String nursingGrading;
    public String antibiosisGrade; // 抗菌药物分级
    public String infectionDrugTag;
    public int generalId;
    /**
     * Joined by getRoute; separate from the single string field routes, which toList does not
     * read.
     */
    public List<String> route;

    /**
     * 化合物父药id列表
     */
    public List<String> chemParentDrugIdList;

    /**
     * 化合物父药名称列表
     */
    public List<String> chemParentNameList;

    public String actionCategory;//作用分类
    public String detailId;
    public String genericName;
    public String yiZhiXingPingJiaTag;
    public String yuanYanYaoTag;
    public List<String> hepatotoxicity;
    public List<String> nephrotoxicity;
    public String dexedrineName;
    public String pharmacological;
    public String pil;
    public String effectsAndIndications;
    public String averagePrice;
    public String pharmacologyAndIndication;
    public String trademarkFormat;
    public String englishNameFormat;
    public String ingredientAndCharacters;
    public String chinesePhoneticAlphabet;
    public String type;
    public String vaccineRecipients;
    /**
     * Flags here are strings, unlike the int flags of BaseDrugCp and BaseDrugHp, so a check for a
     * value must compare text.
     */
    public String narcoticTag;
    public String psychotropicTag;
    public String poisonousTag;
    public String radioTag;
    public String essentialDrugsTag;
    public String bannedSubstancesTag;
    public String radiationAbsorbedDose;
    public String radioactivityAndTime;
    public String routes; // 给药途径
    public String insuranceTag;//医保标识
    public String radionuclideHalflife;//核素半衰期
    /**
     * toList takes the pregnancy grading row from this field, placed last in the list.
     */
    public String gravidityGrading;//妊娠分级
    /**
     * Kept as text, whereas BaseDrugCp and BaseDrugHp store the same idea as an int compared with
     * an enum ordinal.
     */
    public String instructionsType;//简易版标识
    public String highRiskTag;//高危药品标签
    public String monitorDrugTag;
    public String otcTag;
    public String noticeUrl;//说明书更新的通知链接
    public String noticeShareUrl;//说明书更新的通知分享链接
    public String revised; //修订日期
    public String issued; //核准日期
    public String interaction;
    public String introduction;
    public String prescription;

    /**
     * Code/name pair with private fields, so all access goes through these accessors.
     */
    public class ListCateData implements Serializable {
        private String treeCode;
        private String treeName;

        public String getTreeCode() {
            return treeCode;
        }

        public String getTreeName() {
            return treeName;
        }

        public void setTreeCode(String treeCode) {
            this.treeCode = treeCode;
        }

        public void setTreeName(String treeName) {
            this.treeName = treeName;
        }
    }

    /**
     * Builds the text by walking route directly, so route must be set before calling; for example
     * [a, b, c] gives a-b-c, a single element comes back alone, and an empty list gives an empty
     * string.
     */
    public String getRoute() {
        String routes = "";
        for (int i = 0; i < route.size(); i++) {
            // The first element seeds the result so no leading hyphen appears.
            if (i == 0) {
                routes = route.get(i);
            } else {
                // Each later element is prefixed with a hyphen, producing a new string on each
                // pass.
                routes = routes + "-" + route.get(i);
            }
        }

        return routes;
    }

    /**
     * Rows follow the fixed order of the checks below, starting with the warning marks before any
     * names and ending with the approval date, revision date and pregnancy grading; fields without
     * a check, such as priceRange, routes, noticeUrl and the flag strings, never appear.
     */
    public List<DrugDetailValueHolder> toList(){
        List<DrugDetailValueHolder> list = new ArrayList<>();
        // Two fixed rows with empty values always come first, ahead of any field rows.
        list.add(new DrugDetailValueHolder("药物分类",""));
        list.add(new DrugDetailValueHolder("药品名称",""));

        //警示语
        if(StringUtils.isNotEmpty(warningsMarks))
            list.add(new DrugDetailValueHolder("警示语",warningsMarks));

        //通用名
        if(StringUtils.isNotEmpty(genericName))
            list.add(new DrugDetailValueHolder("通用名",genericName));

        //商品名
        if(StringUtils.isNotEmpty(trademarkFormat))
            list.add(new DrugDetailValueHolder("商品名",trademarkFormat));

        //英文名
        if(StringUtils.isNotEmpty(englishNameFormat))
            list.add(new DrugDetailValueHolder("英文名",englishNameFormat));

        //汉语拼音
        if(StringUtils.isNotEmpty(chinesePhoneticAlphabet))
            list.add(new DrugDetailValueHolder("汉语拼音",chinesePhoneticAlphabet));

        //成份
        if(StringUtils.isNotEmpty(ingredients))
            list.add(new DrugDetailValueHolder("成份",ingredients));

        //成份与性状
        if(StringUtils.isNotEmpty(ingredientAndCharacters))
            list.add(new DrugDetailValueHolder("成份与性状",ingredientAndCharacters));

        //性状
        if(StringUtils.isNotEmpty(characters))
            list.add(new DrugDetailValueHolder("性状",characters));

        //适应症
        if(StringUtils.isNotEmpty(indications))
            list.add(new DrugDetailValueHolder("适应症",indications));

        //规格
        if(StringUtils.isNotEmpty(specification))
            list.add(new DrugDetailValueHolder("规格",specification));

        //用法用量
        if(StringUtils.isNotEmpty(dosageAndAdministration))
            list.add(new DrugDetailValueHolder("用法用量",dosageAndAdministration));

        //免疫程序和剂量
        if(StringUtils.isNotEmpty(immunizationProgramesAndDose))
            list.add(new DrugDetailValueHolder("免疫程序和剂量",immunizationProgramesAndDose));

        //作用与用途
        if(StringUtils.isNotEmpty(pharmacologyAndIndication))
            list.add(new DrugDetailValueHolder("作用与用途", pharmacologyAndIndication));

        //功能主治
        if(StringUtils.isNotEmpty(effectsAndIndications))
            list.add(new DrugDetailValueHolder("功能主治", effectsAndIndications));

        //接种对象
        if(StringUtils.isNotEmpty(vaccineRecipients))
            list.add(new DrugDetailValueHolder("接种对象", vaccineRecipients));

        //不良反应
        if(StringUtils.isNotEmpty(adverseReactions))
            list.add(new DrugDetailValueHolder("不良反应",adverseReactions));

        //禁忌
        if(StringUtils.isNotEmpty(contraindications))
            list.add(new DrugDetailValueHolder("禁忌",contraindications));

        // 注意事项
        if(StringUtils.isNotEmpty(cautions))
            list.add(new DrugDetailValueHolder("注意事项",cautions));

        // 孕妇及哺乳期妇女用药
        if(StringUtils.isNotEmpty(pregnancyAndNursingMothers))
            list.add(new DrugDetailValueHolder("孕妇及哺乳期妇女用药",pregnancyAndNursingMothers));

        // 儿童用药
        if(StringUtils.isNotEmpty(pediatricUse))
            list.add(new DrugDetailValueHolder("儿童用药",pediatricUse));

        // 老年患者用药
        if(StringUtils.isNotEmpty(geriatricUse))
            list.add(new DrugDetailValueHolder("老年患者用药",geriatricUse));

        //药物相互作用
        if(StringUtils.isNotEmpty(interaction))
            list.add(new DrugDetailValueHolder("药物相互作用",interaction));

        //药物过量
        if(StringUtils.isNotEmpty(overdosage))
            list.add(new DrugDetailValueHolder("药物过量",overdosage));

        //临床试验
        if(StringUtils.isNotEmpty(clinicalTrials))
            list.add(new DrugDetailValueHolder("临床试验",clinicalTrials));

        //药理毒理
        if(StringUtils.isNotEmpty(toxicological))
            list.add(new DrugDetailValueHolder("药理毒理",toxicological));

        //药代动力学
        if(StringUtils.isNotEmpty(pharmacokinetics))
            list.add(new DrugDetailValueHolder("药代动力学",pharmacokinetics));

        //作用分类
        if(StringUtils.isNotEmpty(actionCategory))
            list.add(new DrugDetailValueHolder("作用分类",actionCategory));

        //贮藏
        if(StringUtils.isNotEmpty(storage))
            list.add(new DrugDetailValueHolder("贮藏",storage));

        //包装
        if(StringUtils.isNotEmpty(m_package))
            list.add(new DrugDetailValueHolder("包装",m_package));

        //有效期
        if(StringUtils.isNotEmpty(usefulLife))
            list.add(new DrugDetailValueHolder("有效期",usefulLife));

        //执行标准
        if(StringUtils.isNotEmpty(implementStandard))
            list.add(new DrugDetailValueHolder("执行标准",implementStandard));

        //批准文号
        if(StringUtils.isNotEmpty(approvalNo))
            list.add(new DrugDetailValueHolder("批准文号",approvalNo));

        //进口药品注册证
        if(StringUtils.isNotEmpty(registerNo))
            list.add(new DrugDetailValueHolder("进口药品注册证号",registerNo));

        //进口许可证号
        if(StringUtils.isNotEmpty(importLicenceNo))
            list.add(new DrugDetailValueHolder("进口许可证号",importLicenceNo));

        //生产企业
        if(StringUtils.isNotEmpty(corporationName))
            list.add(new DrugDetailValueHolder("生产企业", corporationName));

        //上市许可持有人
        if(StringUtils.isNotEmpty(clientCorpName))
            list.add(new DrugDetailValueHolder("上市许可持有人", clientCorpName));

        //核准日期
        if(StringUtils.isNotEmpty(issued))
            list.add(new DrugDetailValueHolder("核准日期", issued));

        //修订日期
        if(StringUtils.isNotEmpty(revised))
            list.add(new DrugDetailValueHolder("修订日期", revised));

        //妊娠分级
        if(StringUtils.isNotEmpty(gravidityGrading))
            list.add(new DrugDetailValueHolder("妊娠分级",gravidityGrading));

        // The list always contains at least the two fixed rows, even when every field is empty.
        return list;
    }
}
