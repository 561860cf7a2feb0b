/*
 * Holds one drug record whose flags are int fields and whose specification, indications and dosage
 * text are stored in a form that must go through CryptoUtils.decrypt before display. The getters
 * pass stored text through StringCodeHandler.excute, decrypting first for those three fields.
 * toList reads the same fields to build the ordered label/value rows of a detail view. The class
 * is Serializable, so the whole field set can be written and restored with Java serialization.
 */
package cn.dorvebex.drug.model;

import android.text.TextUtils;

import cn.dorvebex.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.data.CryptoUtils;

public class BaseDrugCp implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public int cpId;
    public String cpGenericName;
    public String cpTradeName;
    public String cpEnglishName;
    public String cpSpecification;
    public String cpApproveNo;
    public String cpPregnancy;
    public int cpOtcTag;
    public int cpNarcoticTag;
    public int cpPsychotropicTag;
    public int cpPoisonousTag;
    public int cpRadioTag;
    public int cpEssentialTag;
    public int cpBannedSubstancesTag;
    public int cpTopicTag;
    public String baozhuang;
    public String zhuyi_shixiang;
    public int cpGeneralId;
    public String cpIndications;
    public String cpDosageAdministration;
    public String yaoli_duli;
    public String buliang_fanying;
    public String jinji;
    public String routes;

    public int cpInstructionsType;
    public int highRiskTag;//高危药品标签
    public int monitorDrugTag;
    public int originalDrug;
    /**
     * Starts at -1 instead of int's default 0, so an object that never has it assigned reports -1.
     */
    public int medicalInsurance = -1;
    public int consistencyEvaluation;//一致性评价
    public int antiBiosisGrade;//抗菌药物
    public int infectionDrugTag;

    /**
     * toList renders this into a single mechanism row; a null or empty list produces no row.
     */
    public List<MechanismClassify> mechanismClassifies;
    public String cpYaojianjuDosageFrom;//剂型


    /**
     * Only the exact value 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isEssential(){
        return this.cpEssentialTag == 1;
    }

    public boolean isSimple(){
        // Compares against the ordinal of InstructionsTypeEnum.simple, so the result depends on
        // that enum's declaration order; reordering its constants changes which stored number
        // counts as simple.
        return this.cpInstructionsType == InstructionsTypeEnum.simple.ordinal();
    }

    public int otc(){
        return this.cpOtcTag;
    }

    public CharSequence getCpGenericName() {
        return new StringCodeHandler(cpGenericName).excute();
    }

    public CharSequence getCpTradeName() {
        return new StringCodeHandler(cpTradeName).excute();
    }

    public CharSequence getCpEnglishName() {
        return new StringCodeHandler(cpEnglishName).excute();
    }

    public CharSequence getCpSpecification() {
        // Decrypts first and then hands the plain text to StringCodeHandler; dosage and
        // indications follow the same pattern, while the three name getters skip decryption.
        return new StringCodeHandler(CryptoUtils.decrypt(cpSpecification)).excute();
    }

    public CharSequence getCpPregnancy() {
        // Returned as stored, without going through StringCodeHandler as the neighbouring getters
        // do.
        return cpPregnancy;
    }

    public CharSequence getCpDosageAdministration() {
        return new StringCodeHandler(CryptoUtils.decrypt(cpDosageAdministration)).excute();
    }

    public CharSequence getCpIndications() {
        return new StringCodeHandler(CryptoUtils.decrypt(cpIndications)).excute();
    }

    public String getCpYaojianjuDosageFrom() {
        return cpYaojianjuDosageFrom;
    }

    public void setCpYaojianjuDosageFrom(String cpYaojianjuDosageFrom) {
        this.cpYaojianjuDosageFrom = cpYaojianjuDosageFrom;
    }

    /**
     * Emptiness is tested on the stored value, and specification, indications and dosage are
     * decrypted only when their row is added; names and pregnancy grading go in as stored, not
     * through the getters.
     */
    public List<DrugDetailValueHolder> toList(){
        // Rows keep insertion order: two fixed rows with empty values always come first, then each
        // present field, then the mechanism row last.
        List<DrugDetailValueHolder> list = new ArrayList<>();
        list.add(new DrugDetailValueHolder("药物分类",""));
        list.add(new DrugDetailValueHolder("药品名称",""));

        //通用名
        if(StringUtils.isNotEmpty(cpGenericName))
            list.add(new DrugDetailValueHolder("通用名",cpGenericName));

        //英文名
        if(StringUtils.isNotEmpty(cpEnglishName))
            list.add(new DrugDetailValueHolder("英文名",cpEnglishName));

        //商品名
        if(StringUtils.isNotEmpty(cpTradeName))
            list.add(new DrugDetailValueHolder("商品名",cpTradeName));

        //规格
        if(StringUtils.isNotEmpty(cpSpecification))
            list.add(new DrugDetailValueHolder("规格", CryptoUtils.decrypt(cpSpecification)));

        //适应症
        if(StringUtils.isNotEmpty(cpIndications))
            list.add(new DrugDetailValueHolder("适应症",CryptoUtils.decrypt(cpIndications)));

        //用法用量
        if(StringUtils.isNotEmpty(cpDosageAdministration))
            list.add(new DrugDetailValueHolder("用法用量",CryptoUtils.decrypt(cpDosageAdministration)));

        //妊娠分级
        if(StringUtils.isNotEmpty(cpPregnancy))
            list.add(new DrugDetailValueHolder("妊娠分级",cpPregnancy != null ? cpPregnancy : ""));

        //机制分类
        if(mechanismClassifies != null && mechanismClassifies.size() > 0){
            // Collects one line per classification; for example one entry with classify1 A, empty
            // classify2 and mechanismClassify M yields the text A>>M followed by a newline.
            StringBuilder content = new StringBuilder();
            for(MechanismClassify data : mechanismClassifies){
                // Checked against the list size on every pass, so a single entry gets no
                // ingredient prefix, while with two or more entries every line starts with its
                // ingredient name.
                if(mechanismClassifies.size() > 1){
                    content.append("本品含");
                    content.append(data.ingredientName);
                    content.append(",成分类别为:");
                }
                content.append(data.classify1);
                content.append(">>");
                // TextUtils.isEmpty is true for null or zero length, and then both classify2 and
                // its separator are left out.
                if(!TextUtils.isEmpty(data.classify2)){
                    content.append(data.classify2);
                    content.append(">>");
                }
                content.append(data.mechanismClassify);
                // Every entry ends with a newline, including the last, so the row text always ends
                // in a line break.
                content.append("\n");
            }
            list.add(new DrugDetailValueHolder("机制分类",content.toString()));
        }


        return list;
    }
}
