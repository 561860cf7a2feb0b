/*
 * Holds the full label text and flags of one drug, as parsed from a JSONObject by its constructor.
 * Text fields come from optString and integer flags from optInt. Three arrays then fill the lists:
 * listCate gets one group of DrugsCategoryTree nodes per inner array, listOffLabelMedication gets
 * one OffLabelMedication per element, and listChemParentName gets one string per element. The
 * whole parse runs in one try block, so a malformed element stops it partway and keeps what was
 * already read. The lists start empty and are only appended to, so they are non-null when either
 * constructor returns.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 药物浏览器 - 药品/疾病 - 详情
 */
public class DrugsDetail implements Serializable {

    /**
     * optString turns a numeric JSON value into text, so an id of 42 arrives as "42".
     */
    public String id;

    /**
     * 通用名详情id
     */
    public String detailId;

    public String type;


    /**
     * 商品名（中文）
     */
    public String trademarkFormat;

    public String dexedrineName;

    /**
     * 通用名（中文）
     */
    public String genericName;

    /**
     * 通用名（英文）
     */
    public String englishNameFormat;

    /**
     * 汉语拼音字母
     */
    public String chinesePhoneticAlphabet;

    /**
     * 警示语
     */
    public String warningsMarks;

    /**
     * 成分
     */
    public String ingredients;

    /**
     * 性状
     */
    public String characters;

    /**
     * 性状与成分
     */
    public String ingredientAndCharacters;

    /**
     * 药物属性
     */
    public String prescription;

    /**
     * 药物分类
     */
    public String actionCategory;

    /**
     * 放射核素半衰期
     */
    public String radionuclideHalflife;

    /**
     * 放射性活度及活度测定时间
     */
    public String radioactivityAndTime;

    /**
     * 接种对象
     */
    public String vaccineRecipients;

    /**
     * 药理与适应症
     */
    public String pharmacologyAndIndication;

    /**
     * 适应症
     */
    public String indications;

    /**
     * 规格
     */
    public String specification;

    /**
     * 用法用量
     */
    public String dosageAndAdministration;

    /**
     * 免疫程序和剂量
     */
    public String immunizationProgramesAndDose;

    /**
     * 吸收剂量
     */
    public String radiationAbsorbedDose;

    /**
     * 不良反应
     */
    public String adverseReactions;

    /**
     * 禁忌
     */
    public String contraindications;

    /**
     * 注意事项
     */
    public String warning;

    /**
     * 慎用
     */
    public String cautions;

    /**
     * 孕妇及哺乳期妇女用药
     */
    public String pregnancyAndNursingMothers;

    /**
     * 小儿用药
     */
    public String pediatricUse;

    /**
     * 老年用药
     */
    public String geriatricUse;

    /**
     * 药物相互作用。
     */
    public String interaction;

    /**
     * 药物过量。
     */
    public String overdosage;

    /**
     * 临床试验
     */
    public String clinicalTrials;

    /**
     * 药理学
     */
    public String pharmacological;

    /**
     * 毒理学
     */
    public String toxicological;

    /**
     * 药代动力学
     */
    public String pharmacokinetics;

    /**
     * 药品贮藏
     */
    public String storage;

    /**
     * 药品包装
     */
    public String packages;

    /**
     * 有效期限。
     */
    public String usefulLife;

    /**
     * 执行标准
     */
    public String implementStandard;

    /**
     * 批准文号
     */
    public String approvalNo;

    /**
     * 进口药品注册证号
     */
    public String registerNo;

    /**
     * 进口许可证号
     */
    public String importLicenceNo;

    /**
     * 客户单位
     */
    public String clientCorpName;

    /**
     * 生产企业
     */
    public String corporationName;

    private String corporationEnglishName;

    public String corporationNameFrom;

    /**
     * 生产地址。
     */
    public String manufactureAddress;

    /**
     * 包装企业
     */
    public String packageCorpName;

    /**
     * 包装企业地址
     */
    public String packageManufactureAddress;

    /**
     * 代理企业
     */
    public String agentCorpName;

    /**
     * 参考文献
     */
    public String reference;

    /**
     * 简介
     */
    public String introduction;

    /**
     * 孕早期用药(原文)
     */
    public String pil;

    /**
     * 孕期分级
     */
    public String gravidityGrading;

    /**
     * 哺乳分级
     */
    public String nursingGrading;

    /**
     * 核准时间
     */
    public String issued;

    /**
     * 更新时间
     */
    public String revised;

    /**
     * 功能主治
     */
    public String effectsAndIndications;

    /**
     * This and the other int flags are read with optInt: a missing or non-numeric value gives 0,
     * and a numeric string such as "1" gives 1.
     */
    public int topicTag;

    /**
     * 抗菌药物
     */
    public int infectionDrugTag;

    /**
     * 监控用药
     */
    public int monitorDrugTag;

    /**
     * 基本药物
     */
    public int essentialDrugsTag;

    /**
     * OTC类型
     */
    public int otcTag;

    /**
     * 中毒类型
     */
    public int poisonousTag;

    /**
     * 麻醉类型
     */
    public int narcoticTag;

    /**
     * 精神类型
     */
    public int psychotropicTag;

    public int radioTag;

    /**
     * 医保标志
     */
    public int insuranceTag;

    public int yiZhiXingPingJiaTag;

    public int yuanYanYaoTag;

    /**
     * 孕期及乳期妇女用药标志(原文)
     */
    public String pregnancyOrigin;

    /**
     * 孕期及乳期妇女用药(原文)
     */
    public String pregnancyDescription;

    /**
     * 孕期及乳期妇女用药标志
     */
    public String suckleOrigin;

    /**
     * 孕期及乳期妇女用药
     */
    public String suckleDescription;

    /**
     * Also read with optInt, so it is 0 when the key is absent.
     */
    public int antibiosisGrade;

    public int highRiskTag;

    /**
     * 禁毒物品标志
     */
    public int bannedSubstancesTag;

    /**
     * 是否加入收藏
     */
    public int is_collect;

    /**
     * 提示信息
     */
    public String noticeUrl;
    public String noticeShareUrl;

    /**
     * 全国平均价
     */
    public String averagePrice;

    /**
     * 孕早分级
     */
    public String pregnancyGrade;

    /**
     * 哺乳期用药分级
     */
    public String suckleGrade;

    /**
     * 功效核实页
     */
    public String checkEffectUrl;

    /**
     * The outer list holds one group per inner JSON array of listCate, in order; each group holds
     * its nodes in order.
     */
    public ArrayList<ArrayList<DrugsCategoryTree>> listCate = new ArrayList<>();

    /**
     * Replaced by a new list for each group, so after parsing it is the same object as the last
     * group in listCate. With no groups it stays this initial empty list.
     */
    public ArrayList<DrugsCategoryTree> listCateItem = new ArrayList<>();

    /**
     * Starts empty, so a missing offLabelMedication key leaves an empty list rather than null.
     */
    public ArrayList<OffLabelMedication> listOffLabelMedication = new ArrayList<>();

    /**
     * Filled from chemParentNameList in order; it stays empty when that key is absent.
     */
    public ArrayList<String> listChemParentName = new ArrayList<>();

    /**
     * 解析详情
     *
     * @param json
     */
    public DrugsDetail(JSONObject json) {

        // With a null json nothing is read: text fields stay null, ints stay 0 and lists stay
        // empty. A missing key behaves differently and gives an empty string.
        if (json != null) {
            try {
                // optString gives an empty string for an absent key, and none of these opt calls
                // throw. So every text field below is non-null once the try block is entered, even
                // if a later array fails.
                id = json.optString("id");
                detailId = json.optString("detailId");
                type = json.optString("type");
                trademarkFormat = json.optString("trademarkFormat");
                dexedrineName = json.optString("dexedrineName");
                genericName = json.optString("genericName");
                englishNameFormat = json.optString("englishNameFormat");
                chinesePhoneticAlphabet = json.optString("chinesePhoneticAlphabet");
                warningsMarks = json.optString("warningsMarks");
                ingredients = json.optString("ingredients");
                characters = json.optString("characters");
                ingredientAndCharacters = json.optString("ingredientAndCharacters");
                prescription = json.optString("prescription");
                actionCategory = json.optString("actionCategory");
                radionuclideHalflife = json.optString("radionuclideHalflife");
                radioactivityAndTime = json.optString("radioactivityAndTime");
                vaccineRecipients = json.optString("vaccineRecipients");
                pharmacologyAndIndication = json.optString("pharmacologyAndIndication");
                indications = json.optString("indications");
                specification = json.optString("specification");
                dosageAndAdministration = json.optString("dosageAndAdministration");
                immunizationProgramesAndDose = json.optString("immunizationProgramesAndDose");
                radiationAbsorbedDose = json.optString("radiationAbsorbedDose");
                adverseReactions = json.optString("adverseReactions");
                contraindications = json.optString("contraindications");
                warning = json.optString("warning");
                cautions = json.optString("cautions");
                pregnancyAndNursingMothers = json.optString("pregnancyAndNursingMothers");
                pediatricUse = json.optString("pediatricUse");
                geriatricUse = json.optString("geriatricUse");
                interaction = json.optString("interaction");
                overdosage = json.optString("overdosage");
                clinicalTrials = json.optString("clinicalTrials");
                pharmacological = json.optString("pharmacological");
                toxicological = json.optString("toxicological");
                pharmacokinetics = json.optString("pharmacokinetics");
                storage = json.optString("storage");
                // The JSON key "package" fills packages; package is a Java reserved word and
                // cannot name a field.
                packages = json.optString("package");
                usefulLife = json.optString("usefulLife");
                implementStandard = json.optString("implementStandard");
                approvalNo = json.optString("approvalNo");
                registerNo = json.optString("registerNo");
                importLicenceNo = json.optString("importLicenceNo");
                clientCorpName = json.optString("clientCorpName");
                corporationName = json.optString("corporationName");
                corporationEnglishName = json.optString("corporationEnglishName");
                corporationNameFrom = json.optString("corporationNameFrom");
                manufactureAddress = json.optString("manufactureAddress");
                packageCorpName = json.optString("packageCorpName");
                packageManufactureAddress = json.optString("packageManufactureAddress");
                agentCorpName = json.optString("agentCorpName");
                reference = json.optString("reference");
                introduction = json.optString("introduction");
                pil = json.optString("pil");
                gravidityGrading = json.optString("gravidityGrading");
                nursingGrading = json.optString("nursingGrading");
                issued = json.optString("issued");
                revised = json.optString("revised");
                effectsAndIndications = json.optString("effectsAndIndications");
                topicTag = json.optInt("topicTag");
                // The flags are read in a different order from their declarations; the order does
                // not matter, since each call reads only its own key.
                highRiskTag = json.optInt("highRiskTag");
                infectionDrugTag = json.optInt("infectionDrugTag");
                antibiosisGrade = json.optInt("antibiosisGrade");
                monitorDrugTag = json.optInt("monitorDrugTag");
                essentialDrugsTag = json.optInt("essentialDrugsTag");
                otcTag = json.optInt("otcTag");
                poisonousTag = json.optInt("poisonousTag");
                radioTag = json.optInt("radioTag");
                narcoticTag = json.optInt("narcoticTag");
                bannedSubstancesTag = json.optInt("bannedSubstancesTag");
                psychotropicTag = json.optInt("psychotropicTag");
                yiZhiXingPingJiaTag = json.optInt("yiZhiXingPingJiaTag");
                yuanYanYaoTag = json.optInt("yuanYanYaoTag");
                insuranceTag = json.optInt("insuranceTag");
                pregnancyOrigin = json.optString("pregnancyOrigin");
                pregnancyDescription = json.optString("pregnancyDescription");
                suckleOrigin = json.optString("suckleOrigin");
                suckleDescription = json.optString("suckleDescription");
                noticeUrl = json.optString("noticeUrl");
                noticeShareUrl = json.optString("noticeShareUrl");
                averagePrice = json.optString("averagePrice");
                pregnancyGrade = json.optString("pregnancyGrade");
                suckleGrade = json.optString("suckleGrade");
                checkEffectUrl = json.optString("checkEffectUrl");

                // optJSONArray returns null when the key is absent or not an array, and listCate
                // then stays empty.
                JSONArray listCateArr = json.optJSONArray("listCate");

                if (listCateArr != null && listCateArr.length() > 0) {
                    for (int i = 0; i < listCateArr.length(); i++) {

                        // A fresh list per outer element keeps the groups separate. Reusing one
                        // list would put every node into every group.
                        listCateItem = new ArrayList<>();
                        // getJSONArray throws a JSONException when an element is not an array,
                        // which ends the whole parse at the catch.
                        JSONArray cateArray = listCateArr.getJSONArray(i);

                        // An empty inner array still adds an empty group to listCate, so group
                        // positions match the JSON.
                        if (cateArray != null && cateArray.length() > 0) {
                            for (int j = 0; j < cateArray.length(); j++) {

                                // getJSONObject throws in the same way for a non-object node; each
                                // node reads its own keys in DrugsCategoryTree.
                                JSONObject jsonCate = cateArray.getJSONObject(j);
                                DrugsCategoryTree tree = new DrugsCategoryTree(jsonCate);

                                listCateItem.add(tree);
                            }
                        }

                        // Inserting at index i is an append, since i groups were added before it;
                        // e.g. the third group goes in at index 2 when the size is 2.
                        listCate.add(i, listCateItem);
                    }
                }

                // Read after listCate, so a failure inside listCate leaves this list and
                // listChemParentName empty.
                JSONArray offLabelArr = json.optJSONArray("offLabelMedication");

                // Unlike listCate, no per-element list is created here; the objects go straight
                // into listOffLabelMedication.
                if (offLabelArr != null && offLabelArr.length() > 0) {

                    for (int i = 0; i < offLabelArr.length(); i++) {

                        JSONObject jsonOffLabel = offLabelArr.getJSONObject(i);

                        // One OffLabelMedication is built per array element, in array order.
                        OffLabelMedication medication = new OffLabelMedication(jsonOffLabel);

                        listOffLabelMedication.add(medication);
                    }
                }

                // Parsed last, so a failure in either earlier array leaves this list empty.
                JSONArray chemParentNames = json.optJSONArray("chemParentNameList");

                if (chemParentNames != null && chemParentNames.length() > 0) {
                    for (int i = 0; i < chemParentNames.length(); i++) {

                        // Entries are appended in array order; a read failure ends parsing and
                        // keeps the names read so far.
                        String chemParentName = chemParentNames.getString(i);

                        listChemParentName.add(chemParentName);
                    }
                }

            } catch (Exception e) {
                // The message is fetched and discarded. An Exception goes no further, so the
                // constructor returns a partly filled object instead of failing.
                e.getMessage();
            }
        }
    }

    /**
     * Leaves every text field null and every int 0; only the four lists are created.
     */
    public DrugsDetail() {
    }

}
