/*
 * Plain public-field holder for one drug and food taboo record, with no methods and no
 * serialization interface.
 */
package cn.dorvebex.drug.model;

public class DrugFoodTaboo {

    public int dftId;
    public String drugFoodTabooId;
    public String dftDrug;
    public String dftFood;
    public String dftClinical;
    public String dftExplain;
    public String dftEvidenceResource;
    public String chemParentDrugName;
    public String pinyin;
    public String pinyinAb;
}
