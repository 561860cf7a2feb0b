/*
 * Holds one drug–drug conflict record read by Jackson. JsonProperty maps the server's names onto
 * the dg-prefixed fields, and unknown properties are ignored. The getters return display text:
 * they remove <参>…</参> reference markers from the clinical guide and notes, and <sub> tags from
 * the two drug names.
 */
package cn.dorvebex.drug.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 药品药物冲突
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugDrugCheck implements Serializable {

    public int dgCheckId;
    public int dgDrugOneId;
    public int dgDrugTwoId;
    @JsonProperty("drugOneRootId")
    public String dgDrugOneIdStr;
    @JsonProperty("drugTwoRootId")
    public String dgDrugTwoIdStr;
    @JsonProperty("drugOneRootName")
    public String dgDrugOneName;
    @JsonProperty("drugTwoRootName")
    public String dgDrugTwoName;
    @JsonProperty("clinicalGuide")
    public String dgClinicalGuide;
    @JsonProperty("notes")
    public String dgNotes;
    @JsonProperty("remark")
    public String dgRemark;
    /**
     * JSON "drugOneName" lands here, while "drugOneRootName" fills dgDrugOneName.
     */
    @JsonProperty("drugOneName")
    public String dgDrugOneNote;
    @JsonProperty("drugTwoName")
    public String dgDrugTwoNote;
    @JsonProperty("effectiveLevel")
    public String dgGrade;//证据等级
    @JsonProperty("dataOrigin")
    public String dgDataOrigin;
    /**
     * Fields from here down have no JsonProperty, so Jackson matches them by their own names.
     */
    public String dgDrugNames; // 药物名称(多个药物)
    public List<DrugNet> drugs;
    public String drugFoodTabooId;
    public String drugFoodTabooName;
    public String drugFoodTabooParentDrugName;
    public String ingredientsName;
    public String sortId; // 分类id
    public String sortName; // 分类名称
    public String generalIds; // 通用名ids
    public int type;


    public String getDgClinicalGuide() {
        if (dgClinicalGuide == null) {
            return dgClinicalGuide;
        } else {
            // The non-greedy .*? removes each marker pair on its own, so "a<参>1</参>b<参>2</参>c"
            // becomes "abc"; a greedy match would also drop the "b" between the pairs.
            return dgClinicalGuide.replaceAll("<参>.*?</参>", "");
        }
    }

    public String getDgDrugOneName() {
        // The '<' test skips both regex passes for names with no tags; "H<sub>2</sub>O" becomes
        // "H2O".
        if (dgDrugOneName.indexOf('<') >= 0) {
            return dgDrugOneName.replaceAll("<sub>", "").replaceAll("</sub>", "");
        } else {
            return dgDrugOneName;
        }
    }

    public String getDgDrugTwoName() {
        if (dgDrugTwoName.indexOf('<') >= 0) {
            return dgDrugTwoName.replaceAll("<sub>", "").replaceAll("</sub>", "");
        } else {
            return dgDrugTwoName;
        }
    }

    public String getDgNotes() {
        if (dgNotes == null) {
            return dgNotes;
        } else {
            return dgNotes.replaceAll("<参>.*?</参>", "");
        }
    }
}
