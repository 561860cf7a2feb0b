package cn.dorvebex.drug.model;

public enum InstructionsTypeEnum {
    /**
     * 药品说明书类型
     */
    Otc,//OTC药品
    /**
     * Rx_new and the other constants are matched by name(), so renaming one changes its string.
     */
    Rx,//处方药品
    simple,//简化说明书
    Rx_new,
}
