/*
 * Category tree node that also serves as a search result: getName returns the category name and
 * getType always returns the fixed string category.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

public class DrugCategoryTree implements Serializable, ISearchResult{

    public int dctId;
    public int dctDrugCategoryId;
    public String dctDrugCategoryTreeCode;
    public String dctDrugCategoryName;
    public String detailId;//说明书ID
    public String preparationId;
    public String genericName;//（通用名）
    public boolean isLeaf;
    public boolean isHighlight;

    @Override
    public String getName() {
        return this.dctDrugCategoryName;
    }

    @Override
    public String getType() {
        return "category";
    }
}
