/*
 * Pairs a drug–drug check result with its references and formats both into one display string.
 * getDetail appends the clinical guide, the notes and the reference text from getRefsStr under
 * bracketed headings, skipping empty parts. base must be non-null before getDetail is called.
 */
package cn.dorvebex.drug.model;

import cn.dorvebex.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 药物相互作用检查 详情 bean
 */
public class InteractionDetailBean implements Serializable {
    public DrugDrugCheck base;

    public List<DrugDrugCheckRefs> refs;

    /**
     * 获取相互作用信息
     * @return 拼接的相互作用信息
     */
    public String getDetail(){
        String detail = "";
        if (StringUtils.isNotEmpty(base.getDgClinicalGuide())){
            detail = detail + "【临床指导】"+"\n"+base.getDgClinicalGuide()+"\n";
        }
        if (StringUtils.isNotEmpty(base.getDgNotes())){
            detail = detail + "【说 明】"+"\n"+base.getDgNotes()+"\n";
        }
        if (StringUtils.isNotEmpty(getRefsStr())){
            detail = detail + "【资料引证】"+"\n"+getRefsStr();
        }
        return detail;

    }

    /**
     * 拼接引证信息
     * @return 拼接的引证信息
     */
    public String getRefsStr(){
        String refsStr = "";
        // Null or empty refs give an empty string, which makes getDetail leave out the references
        // heading.
        if (refs == null || refs.size() == 0)return refsStr;
        for (DrugDrugCheckRefs ref : refs){
            String str = StringUtils.isEmpty(ref.ddcrTitle) ? "" : ref.ddcrTitle+"。";
            str += StringUtils.isEmpty(ref.ddcrAuthor) ? "" : ref.ddcrAuthor+".";
            str += StringUtils.isEmpty(ref.ddcrSource) ? "" : ref.ddcrSource;
            // Every reference ends in "; ", the last included; title "T" and source "S" with no
            // author give "T。S; ".
            str += "; ";
            refsStr += str;
        }
        return refsStr;
    }
}
