/*
 * Represents one drug entry in search results and search history, exposed through ISearch.
 * Identity rests on dsDrugId alone: equals and hashCode both use it, so sets and maps keep one
 * entry per drug id. getName builds the display label from the trade, alias or generic names.
 * getType and getDataOrigin return fixed ISearch constants whatever the fields hold.
 */
package cn.dorvebex.drug.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrugSearchBean implements Serializable, ISearch {
    private static final long serialVersionUID = 1L;
    public Integer dsId;
    public int dsHistoryType;
    public Integer dsGeneralId;
    public int entryId;
    public Integer dsKeyType;
    public String dsKey;
    public String dsDrugId;
    public int dsDrugType;
    public String dsName;
    public String dsSort;
    public Integer dsOrigin;
    public String type;
    public String trade_name;
    public String generic_name;
    public String aliaName;
    public String corporation_ab;
    public String dexedrine_name;//别名
    public String trade_name_alphabet;
    public String trade_name_english;
    public String generic_name_alphabet;
    public String generic_name_english;
    public String dexedrine_nameAlphabet;
    public String dexedrine_nameEnglish;
    public String corporation;
    public String generalId;
    public int corporationOrder;
    public int isNewDrug;
    public String catTreeId;
    /**
     * Each new instance starts with its own empty list rather than null.
     */
    public List<String> ingredients = new ArrayList<String>();
    public String ingredientIds;
    public List<ChildBean> details;

    public boolean isFuFang;
    public boolean isFromCF;
    public boolean isDisease;

    /**
     * Sets only the three name forms. dsDrugId stays null, so every bean built this way equals
     * every other one.
     */
    public DrugSearchBean(String trade_name, String trade_name_alphabet, String trade_name_english, String generic_name,
                          String generic_name_alphabet, String generic_name_english, String dexedrine_name, String dexedrine_nameAlphabet,
                          String dexedrine_nameEnglish) {
        super();
        this.trade_name = trade_name;
        this.trade_name_alphabet = trade_name_alphabet;
        this.trade_name_english = trade_name_english;
        this.generic_name = generic_name;
        this.generic_name_alphabet = generic_name_alphabet;
        this.generic_name_english = generic_name_english;
        this.dexedrine_name = dexedrine_name;
        this.dexedrine_nameAlphabet = dexedrine_nameAlphabet;
        this.dexedrine_nameEnglish = dexedrine_nameEnglish;
    }

    /**
     * Builds an entry identified by dsDrugId. dsId stays null, so getId throws until
     * dsId is set.
     */
    public DrugSearchBean(String trade_name, String type, String generic_name, String dsDrugId, int entryId) {
        super();
        this.type = type;
        this.trade_name = trade_name;
        this.generic_name = generic_name;
        this.dsDrugId = dsDrugId;
        this.entryId = entryId;
    }

    /**
     * Leaves all fields at their defaults, so ingredients is the only non-null reference.
     */
    public DrugSearchBean() {
    }

    /**
     * Hashes dsDrugId only, matching equals. A null dsDrugId hashes to 0.
     */
    @Override
    public int hashCode() {
        return dsDrugId == null ? 0 : dsDrugId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test lets a subclass compare equal to a DrugSearchBean that has the same
        // dsDrugId.
        if (o == null || !(o instanceof DrugSearchBean)) {
            return false;
        }

        // A null id equals only another null id; otherwise String.equals decides.
        if (this.dsDrugId == null ? ((DrugSearchBean) o).dsDrugId == null : this.dsDrugId.equals(((DrugSearchBean) o).dsDrugId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getCorporation() {
        return corporation;
    }

    @Override
    public String getDataOrigin() {
        return ISearch.COMPANION.getORIGIN_DRUG_SEARCH();
    }

    public String getDsDrugId() {
        return dsDrugId;
    }

    @Override
    public int getHistoryType() {
        return dsHistoryType;
    }

    @Override
    public int getId() {
        return dsId;
    }

    @Override
    public String getKeywordOrigin() {
        // Always empty for drug entries.
        return "";
    }

    @Override
    public String getType() {
        return ISearch.COMPANION.getTYPE_DRUG();
    }

    @Override
    public String getName() {
        // Checks trade_name, then dexedrine_name, then corporation_ab, each paired with
        // generic_name; a non-empty aliaName then overrides whichever of these was chosen. E.g.
        // trade "A" with generic "B" gives "A-B"; only generic "B" with corporation_ab "C" gives
        // "B-C".
        String name = "";
        if (!TextUtils.isEmpty(trade_name)) {
            name = trade_name + "-" + generic_name;
        } else if (!TextUtils.isEmpty(dexedrine_name)) {
            name = dexedrine_name + "-" + generic_name;
        } else if (corporation_ab != null && !TextUtils.isEmpty(corporation_ab)) {
            name = generic_name + "-" + corporation_ab;
        } else {
            name = generic_name;
        }
        if (!TextUtils.isEmpty(aliaName) ) {
            name = aliaName + "-" + generic_name;
        }
        // dsName is used only when the chosen label is empty, as when only generic_name was tried
        // and it is null or empty.
        return TextUtils.isEmpty(name) ? dsName : name;
    }

    /**
     * A detail line under a search entry. One constructor keys it by the Integer id and two by the
     * String detailId, leaving the other key null.
     */
    public static class ChildBean implements Serializable {

        private static final long serialVersionUID = 5317239461420067851L;
        public Integer id;
        public String detailId;
        public String name;
        public String corporation;
        /**
         * Stays 0 unless the four-argument constructor sets it.
         */
        public int yuanYanTag;
        /**
         * No constructor sets it, so it starts false.
         */
        public boolean isHighlight;

        public ChildBean(Integer id, String name, String corporation) {
            this.id = id;
            this.name = name;
            this.corporation = corporation;
        }

        public ChildBean(String detailId, String name, String corporation) {
            this.detailId = detailId;
            this.name = name;
            this.corporation = corporation;
        }

        public ChildBean(String detailId, String name, String corporation, int yuanYanTag) {
            this.detailId = detailId;
            this.name = name;
            this.corporation = corporation;
            this.yuanYanTag = yuanYanTag;
        }
    }

}
