/*
 * Holds one herbal formula record and works out which of its sections have content.
 * getHerbCrudeMap builds an ordered label-to-value map of twelve fields, plus a 相关方剂 entry whose
 * value is always empty. getValidTitles walks that map, keeps each label whose value is neither
 * empty nor the text "null", and then appends the image section title. Search code sees the record
 * through ISearchHerb as TYPE_FORMULAE, with formuleaName as its name.
 */
package cn.dorvebex.drug.model;

import android.text.TextUtils;

import app.res.StringResources;

import cn.dorvebex.medkb.AppApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 中医方剂
 */

public class HerbFormulaeBean implements Serializable, ISearchHerb {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -3629157193092108216L;
    /**
     * 中药复方id
     */
    private Integer id;
    /**
     * 中药方剂名称
     */
    private String formuleaName;
    /**
     *
     * 汉语拼音
     */
    public String chinesePhoneticAlph;

    /**
     * 汉语拼音首字母
     */
    public String chinesePhoneticAlphAB;
    /**
     * 方剂详细id
     */
    private String detailId;
    /**
     * 出处
     */
    private String paleoOrigin;
    /**
     * 组成
     */
    private String ingredients;
    /**
     * 用法
     */
    private String administration;
    /**
     * 功效
     */
    private String effects;
    /**
     * 主治
     */
    private String indications;
    /**
     * 鉴别
     */
    private String differentiate;
    /**
     * 辩证要点
     */
    private String differentialDiagnosis;
    /**
     * 加减变化
     */
    private String modification;
    /**
     * 现代运用
     */
    private String newIndications;
    /**
     * 使用注意
     */
    private String cautions;

    /**
     * 组成特点
     */
    private String compatibility;
    /**
     * 方剂描述
     */
    private String description;
    /**
     * 古籍摘要
     */
    private String paleoOriginAbstract;

    /**
     * Public and created empty by the constructor, so a new bean's getImages returns an empty
     * list, not null.
     */
    public List<String> images;

    public HerbFormulaeBean() {
        images = new ArrayList<>();
    }

    public String getAdministration() {
        return administration;
    }

    public String getCautions() {
        return cautions;
    }

    public String getChinesePhoneticAlph() {
        return chinesePhoneticAlph;
    }

    public String getChinesePhoneticAlphAB() {
        return chinesePhoneticAlphAB;
    }

    /**
     * compatibility and description appear in no map entry, so they never add a title.
     */
    public String getCompatibility() {
        return compatibility;
    }

    public String getDescription() {
        return description;
    }

    /**
     * detailId is not part of the section map and only passes through this getter and its setter.
     */
    public String getDetailId() {
        return detailId;
    }

    public String getDifferentialDiagnosis() {
        return differentialDiagnosis;
    }

    public String getDifferentiate() {
        return differentiate;
    }

    public String getEffects() {
        return effects;
    }

    public String getFormuleaName() {
        return formuleaName;
    }

    /**
     * 获取方剂
     */
    public LinkedHashMap<String, String> getHerbCrudeMap() {
        // LinkedHashMap keeps insertion order, so titles follow the order of these puts. All keys
        // are distinct, and a null getter result is stored as a null value.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("方剂名称", getFormuleaName());
        map.put("古籍出处", getPaleoOrigin());
        map.put("组成", getIngredients());
        map.put("用法", getAdministration());
        map.put("功效", getEffects());
        map.put("主治", getIndications());
        map.put("鉴别", getDifferentiate());
        map.put("辩证要点", getDifferentialDiagnosis());
        map.put("加减变化", getModification());
        map.put("现代运用", getNewIndications());
        map.put("使用注意", getCautions());
        map.put("古籍摘要", getPaleoOriginAbstract());
        // The value is the empty string, so getValidTitles drops this label on every call. The
        // label stays visible only to code that reads the map itself.
        map.put("相关方剂", "");
        return map;
    }

    @Override
    public int getHerbType() {
        // Fixes this record's herb type as the formula constant.
        return ISearchHerb.TYPE_FORMULAE;
    }

    public Integer getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getIndications() {
        return indications;
    }

    public String getIngredients() {
        return ingredients;
    }

    public String getModification() {
        return modification;
    }

    @Override
    public String getName() {
        // Returns formuleaName, which is null if it was never set.
        return formuleaName;
    }

    public String getNewIndications() {
        return newIndications;
    }

    public String getPaleoOrigin() {
        return paleoOrigin;
    }

    public String getPaleoOriginAbstract() {
        return paleoOriginAbstract;
    }

    /**
     * For example, if only formuleaName and ingredients are set, the result is 方剂名称, 组成 and then
     * the image title. 相关方剂 never appears, because its value is empty.
     */
    public List<String> getValidTitles() {
        HashMap<String, String> chineseMap = getHerbCrudeMap();
        List<String> list = new ArrayList<>();

        Iterator iterator = chineseMap.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            // TextUtils.isEmpty rejects both null and "", and the literal text "null" is rejected
            // too. A value of only spaces still counts as content.
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                list.add((String) entry.getKey());
            }
        }

        // Added on every call, even when images is empty. AppApplication.instance must be set
        // before this runs.
        list.add(AppApplication.instance.getString(StringResources.text_herb_crude_drug_img));

        return list;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public void setCautions(String cautions) {
        this.cautions = cautions;
    }

    /**
     * Pinyin fields take part in no map entry, so they affect search data only, not titles.
     */
    public void setChinesePhoneticAlph(String chinesePhoneticAlph) {
        this.chinesePhoneticAlph = chinesePhoneticAlph;
    }

    public void setChinesePhoneticAlphAB(String chinesePhoneticAlphAB) {
        this.chinesePhoneticAlphAB = chinesePhoneticAlphAB;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDifferentialDiagnosis(String differentialDiagnosis) {
        this.differentialDiagnosis = differentialDiagnosis;
    }

    public void setDifferentiate(String differentiate) {
        this.differentiate = differentiate;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setFormuleaName(String formuleaName) {
        this.formuleaName = formuleaName;
    }

    /**
     * Accepts null, which getId then returns unchanged.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public void setModification(String modification) {
        this.modification = modification;
    }

    public void setNewIndications(String newIndications) {
        this.newIndications = newIndications;
    }

    public void setPaleoOrigin(String paleoOrigin) {
        this.paleoOrigin = paleoOrigin;
    }

    /**
     * paleoOriginAbstract feeds 古籍摘要, the last content entry before 相关方剂.
     */
    public void setPaleoOriginAbstract(String paleoOriginAbstract) {
        this.paleoOriginAbstract = paleoOriginAbstract;
    }
}
