/*
 * Holds another drug record with int flags, where ingredients, specification, effects and dosage
 * text are stored in a form that needs CryptoUtils.decrypt. Getters decrypt those four and pass
 * every text through StringCodeHandler.excute; the generic and trade names are handed over without
 * decryption. toList reads the fields directly to build ordered label/value rows for a detail
 * view, and Serializable lets the whole field set be written with Java serialization.
 */
package cn.dorvebex.drug.model;

import cn.dorvebex.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.data.CryptoUtils;

public class BaseDrugHp implements Serializable {
    private static final long serialVersionUID = 1L;
    public int hpId;
    public int hpGeneralId;
    public int hpEssentialTag;
    public int hpTopicTag;
    public String hpGenericName;
    public String hpTradeName;
    public String hpIngredients;
    public String hpEffectsIndications;
    public String hpSpecification;
    public String xingzhuang;
    public String hpApproveNo;
    public String zuoYongFenLei;
    public int hpOtcTag;
    public int hpNarcoticTag;
    public int hpPsychotropicTag;
    public int hpPoisonousTag;
    public int hpRadioTag;
    public int hpBannedSubstancesTag;
    public String baozhuang;
    public String zhuyi_shixiang;
    public String hpDosageAdministration;
    public String yaoli_duli;
    public String buliang_fanying;
    public String jinji;
    public String routes;

    public int hpInstructionsType;
    /**
     * Explicitly 0, the same as int's default, unlike the -1 starting value in BaseDrugCp.
     */
    public int medicalInsurance = 0;


    public boolean isEssential(){
        // Only the exact value 1 counts as true.
        return hpEssentialTag == 1;
    }

    public boolean isSimple(){
        // Depends on the ordinal of InstructionsTypeEnum.simple, so reordering that enum's
        // constants changes the result.
        return this.hpInstructionsType == InstructionsTypeEnum.simple.ordinal();
    }

    public int otc(){
        return hpOtcTag;
    }

    public CharSequence getHpGenericName() {
        return new StringCodeHandler(hpGenericName).excute();
    }

    public CharSequence getHpTradeName() {
        return new StringCodeHandler(hpTradeName).excute();
    }

    public CharSequence getHpIngredients() {
        // Decrypts before StringCodeHandler runs; specification, dosage and effects getters use
        // the same two steps.
        return new StringCodeHandler(CryptoUtils.decrypt(hpIngredients)).excute();
    }

    public CharSequence getHpSpecification() {
        return new StringCodeHandler(CryptoUtils.decrypt(hpSpecification)).excute();
    }

    public CharSequence getHpDosageAdministration() {
        return new StringCodeHandler(CryptoUtils.decrypt(hpDosageAdministration)).excute();
    }

    public CharSequence getHpEffectsIndications() {
        return new StringCodeHandler(CryptoUtils.decrypt(hpEffectsIndications)).excute();
    }

    public List<DrugDetailValueHolder> toList(){
        // Two fixed rows with empty values always open the list, ahead of any field rows.
        List<DrugDetailValueHolder> list = new ArrayList<>();
        list.add(new DrugDetailValueHolder("药物分类",""));
        list.add(new DrugDetailValueHolder("药品名称",""));

        // Each field is tested on its stored value; the encrypted ones are decrypted only when
        // their row is added, and names and zuoYongFenLei go in as stored.
        if(StringUtils.isNotEmpty(hpGenericName))
            list.add(new DrugDetailValueHolder("通用名",hpGenericName));

        //商品名
        if(StringUtils.isNotEmpty(hpTradeName))
            list.add(new DrugDetailValueHolder("商品名",hpTradeName));

        //成份
        if(StringUtils.isNotEmpty(hpIngredients))
            list.add(new DrugDetailValueHolder("成份",CryptoUtils.decrypt(hpIngredients)));

        //规格
        if(StringUtils.isNotEmpty(hpSpecification))
            list.add(new DrugDetailValueHolder("规格",CryptoUtils.decrypt(hpSpecification)));

        //功能主治
        if(StringUtils.isNotEmpty(hpEffectsIndications))
            list.add(new DrugDetailValueHolder("功能主治",CryptoUtils.decrypt(hpEffectsIndications)));

        //用法用量
        if(StringUtils.isNotEmpty(hpDosageAdministration))
            list.add(new DrugDetailValueHolder("用法用量",CryptoUtils.decrypt(hpDosageAdministration)));

        //作用分类
        if(StringUtils.isNotEmpty(zuoYongFenLei))
            list.add(new DrugDetailValueHolder("作用分类",zuoYongFenLei));

        return list;
    }
}
