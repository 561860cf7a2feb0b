/*
 * Holds integer tag codes for drug flags; most flags have a 0 and a 1 value, the OTC flag runs
 * from 0 to 4, and the external-user flag has only value 1.
 */
package cn.dorvebex.drug.model;

public interface IDrugTags {
    int TAG_DU_0 = 0;
    int TAG_DU_1 = 1;

    /**
     * 是否为基药
     */
    int TAG_ESSENTIAL_0 = 0;
    int TAG_ESSENTIAL_1 = 1;

    int TAG_EXTERNAL_USER_1 = 1;
    int TAG_FANG_0 = 0;
    int TAG_FANG_1 = 1;

    int TAG_JING_0 = 0;
    int TAG_JING_1 = 1;
    int TAG_MA_0 = 0;
    int TAG_MA_1 = 1;

    int TAG_OTC_0 = 0;
    int TAG_OTC_1 = 1;
    int TAG_OTC_2 = 2;
    int TAG_OTC_3 = 3;
    int TAG_OTC_4 = 4;

    int TAG_TOPIC_0 = 0;
    int TAG_TOPIC_1 = 1;
    int TAG_YUN_0 = 0;
    int TAG_YUN_1 = 1;
}
