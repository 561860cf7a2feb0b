package cn.dorvebex.drug.db.bean;

/**
 * Kinds of per-user cached data, one constant per category.
 */
public enum UserCacheTypeEnum {
    ad_data, // 广告位数据
    news, // 药会动态
    news_detail, // 药会动态详情
    drug_detail_more, // 我的专业版药品详情
    image_list, // 说明书图册
    my_image_list, // 收藏说明书图册
    drug_search_name, // 药品搜索使用名称
    image_list_4_drug, // 说明书图册中的药品信息
    drug_notice_ids,
    drug_contrast_ids;
}
