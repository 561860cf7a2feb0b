/*
 * Plain serializable record of one reference document for a drug conflict check, holding author,
 * source, title and abstract as public fields.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

/**
 * 查询冲突的参考文档
 */
public class DrugDrugCheckRefs implements Serializable {

    public int id;
    public int ddcrDrugCheckId;
    public int ddcrCiteTag;
    public int ddcrDrugCheckRefsId;
    public String ddcrOriginalDrugOneName;
    public String ddcrOriginalDrugTwoName;
    public String ddcrAuthor;
    public String ddcrSource;
    public String ddcrTitle;
    public String ddcrAbstract;

}
