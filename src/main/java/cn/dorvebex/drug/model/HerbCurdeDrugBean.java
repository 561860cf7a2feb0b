/*
 * Holds one crude herbal drug record and works out which of its text sections can be shown.
 * getChineseIntroduction and getWesternIntroduction each build an ordered label-to-value map from
 * the getters. getValidTitles walks both maps in order and keeps each label whose value is neither
 * empty nor the literal text "null". It then appends the image section title.
 * hasWesternIntroduction applies the same test to the western map alone. Search code sees this
 * record through ISearchHerb and ISearchResult as type TYPE_CRUDE, type name crude, with
 * genericName as its name.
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
 * Implements both search interfaces, so one instance can appear as a herb entry and as a general
 * search result.
 */
public class HerbCurdeDrugBean implements Serializable,ISearchHerb, ISearchResult{


    /**
     * 序列化id
     */
    private static final long serialVersionUID = -5835336251717245145L;
    /**
     * Boxed Integer, so it can be null, unlike herbCrudeId, which defaults to 0 when never set.
     */
    public Integer id;
    public int herbCrudeId;
    /**
     * 中药名
     */
    public String genericName;
    public String genericId;
    /**
     * 英文名
     */
    public String englishName;
    /**
     * 性状
     */
    public String characters;
    /**
     * 药用部位
     */
    public String herbsResource;
    /**
     * 来源
     */
    public String origin;
    /**
     * 古籍出处
     */
    public String paleoOriginAbsteact;
    /**
     * 采集
     */
    public String collection;
    /**
     * 制法
     */
    public String madeMethod;
    /**
     * 炮制
     */
    public String processing;
    /**
     * 化学成分
     */
    public String chemIngredients;
    /**
     * 药理作用
     */
    public String pharmacologicalAction;
    /**
     * 药性
     */
    public String propertiesAndFlavours;
    /**
     * 归经
     */
    public String channelTropism;
    /**
     * 应用
     */
    public String indications;
    /**
     * 功效
     */
    public String effects;
    /**
     * 用法用量
     */
    public String dosageAndAdministration;
    /**
     * 使用注意
     */
    public String cautions;
    /**
     * 不良反应
     */
    public String adversPeactions;
    /**
     * 中药毒性标识
     */
    public String poisonousTag;
    /**
     * 鉴别用药
     */
    public String differentiate;
    /**
     * 古籍摘要
     */
    public String paleoOriginAbstract;
    /**
     * 说明
     */
    public String notes;
    /**
     * 贮藏
     */
    public String storage;
    /**
     * 汉语拼音
     */
    public String chinesePhoneticAlphabet;
    /**
     * 汉语拼音首字母
     */
    public String chinesePhoneticAlph;
    /**
     * 汉语拼音首字母Ab
     */
    public String chinesePhoneticAlphAB;
    /**
     * page and cats take part in neither section map, so they never add a title in getValidTitles.
     */
    public int page;
    public String cats;
    /**
     * 图片路径
     */
    public List<String> images;
    /**
     * 妊娠说明
     */
    public String add3;

    /**
     * Starts images as an empty list, so getImages on a freshly built bean returns an empty list
     * rather than null. The field is public and can still be reassigned.
     */
    public HerbCurdeDrugBean() {
        images = new ArrayList<>();
    }

    public String getAdd3() {
        return add3;
    }

    public String getAdversPeactions() {
        return adversPeactions;
    }

    public String getCats() {
        return cats;
    }

    public String getCautions() {
        return cautions;
    }

    public String getChannelTropism() {
        return channelTropism;
    }

    public String getCharacters() {
        return characters;
    }

    public String getChemIngredients() {
        return chemIngredients;
    }

    /**
     * 获取药材基本介绍
     *
     * @return hashmap
     */
    public LinkedHashMap<String, String> getChineseIntroduction() {
        // LinkedHashMap keeps insertion order, so titles come out in the order of these puts. The
        // keys are all distinct, so no put overwrites another, and a null getter result is stored
        // as a null value.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("中药名", getGenericName());
        map.put("汉语拼音", getChinesePhoneticAlphabet());
        map.put("英文名", getEnglishName());
        // origin is read twice, here and for 主要产地 below. Both labels therefore carry the same
        // value and pass or fail the title check together.
        map.put("中药名来源", getOrigin());
        // paleoOriginAbsteact and paleoOriginAbstract are separate fields. This entry reads the
        // first, while 古籍摘要 at the end reads the second, so setting one does not fill the other.
        map.put("中药名古籍出处", getPaleoOriginAbsteact());
        map.put("药用部位", getHerbsResource());
        map.put("主要产地", getOrigin());
        map.put("采集", getCollection());
        map.put("制法", getMadeMethod());
        map.put("炮制", getProcessing());
        map.put("性状", getCharacters());
        map.put("贮藏", getStorage());
        map.put("药性", getPropertiesAndFlavours());
        map.put("归经", getChannelTropism());
        map.put("应用", getIndications());
        map.put("功效", getEffects());
        map.put("用法用量", getDosageAndAdministration());
        map.put("使用注意", getCautions());
        map.put("鉴别用药", getDifferentiate());
        map.put("古籍摘要", getPaleoOriginAbstract());
        return map;
    }

    public String getChinesePhoneticAlph() {
        return chinesePhoneticAlph;
    }

    public String getChinesePhoneticAlphAB() {
        return chinesePhoneticAlphAB;
    }

    public String getChinesePhoneticAlphabet() {
        return chinesePhoneticAlphabet;
    }

    public String getCollection() {
        return collection;
    }

    public String getDifferentiate() {
        return differentiate;
    }

    public String getDosageAndAdministration() {
        return dosageAndAdministration;
    }

    public String getEffects() {
        return effects;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getGenericName() {
        return genericName;
    }

    public int getHerbCrudeId() {
        return herbCrudeId;
    }

    @Override
    public int getHerbType() {
        // Fixes this record's herb type as the crude constant no matter what its fields hold.
        return ISearchHerb.TYPE_CRUDE;
    }

    public String getHerbsResource() {
        return herbsResource;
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

    public String getMadeMethod() {
        return madeMethod;
    }

    @Override
    public String getName() {
        // Returns genericName, which is null if it was never set.
        return genericName;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPaleoOriginAbsteact() {
        return paleoOriginAbsteact;
    }

    public String getPaleoOriginAbstract() {
        return paleoOriginAbstract;
    }

    public String getPharmacologicalAction() {
        return pharmacologicalAction;
    }

    public String getPoisonousTag() {
        return poisonousTag;
    }

    public String getProcessing() {
        return processing;
    }

    public String getPropertiesAndFlavours() {
        return propertiesAndFlavours;
    }

    public String getStorage() {
        return storage;
    }

    @Override
    public String getType() {
        // Returns the fixed text crude, separate from the numeric type above.
        return "crude";
    }

    /**
     * Chinese labels come first, then western labels, then the image title. For example, if only
     * genericName and chemIngredients are set, the result is 中药名, 化学成分 and the image title. With
     * nothing set, the result holds just the image title.
     */
    public List<String> getValidTitles() {
        HashMap<String, String> chineseMap = getChineseIntroduction();
        HashMap<String, String> westernMap = getWesternIntroduction();
        List<String> list = new ArrayList<>();

        // Uses a raw Iterator with casts. The values come from the maps built above, so each one
        // is a String or null.
        Iterator iterator = chineseMap.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            // TextUtils.isEmpty treats both null and "" as empty, and the literal text "null" is
            // rejected too. A value of only spaces passes and yields a title.
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                list.add((String) entry.getKey());
            }
        }
        iterator = westernMap.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                list.add((String) entry.getKey());
            }
        }

        // Added on every call, even when images is empty. This line needs AppApplication.instance
        // to be set, otherwise it throws NullPointerException.
        list.add(AppApplication.instance.getString(StringResources.text_herb_crude_drug_img));

        return list;
    }

    /**
     * 获取药材西医执业基本介绍
     * 包含(化学成分、药理作用、不良反应、说明、妊娠说明)
     *
     * @return hashmap
     */
    public LinkedHashMap<String, String> getWesternIntroduction() {
        // Holds five western entries in fixed order. add3 appears under 妊娠说明, so setAdd3 decides
        // whether that title shows.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("化学成分", getChemIngredients());
        map.put("药理作用", getPharmacologicalAction());
        map.put("不良反应", getAdversPeactions());
        map.put("说明", getNotes());
        map.put("妊娠说明", getAdd3());
        return map;
    }

    /**
     * Returns true at the first western value that is neither empty nor "null". It returns false
     * only when all five fail, using the same test as getValidTitles.
     */
    public boolean hasWesternIntroduction() {
        HashMap<String, String> map = getWesternIntroduction();
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            HashMap.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                return true;
            }
        }

        return false;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public void setAdversPeactions(String adversPeactions) {
        this.adversPeactions = adversPeactions;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }

    public void setCautions(String cautions) {
        this.cautions = cautions;
    }

    public void setChannelTropism(String channelTropism) {
        this.channelTropism = channelTropism;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public void setChemIngredients(String chemIngredients) {
        this.chemIngredients = chemIngredients;
    }

    /**
     * chinesePhoneticAlph and chinesePhoneticAlphAB take part in neither section map, so setting
     * them never adds a title.
     */
    public void setChinesePhoneticAlph(String chinesePhoneticAlph) {
        this.chinesePhoneticAlph = chinesePhoneticAlph;
    }

    public void setChinesePhoneticAlphAB(String chinesePhoneticAlphAB) {
        this.chinesePhoneticAlphAB = chinesePhoneticAlphAB;
    }

    public void setChinesePhoneticAlphabet(String chinesePhoneticAlphabet) {
        this.chinesePhoneticAlphabet = chinesePhoneticAlphabet;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setDifferentiate(String differentiate) {
        this.differentiate = differentiate;
    }

    public void setDosageAndAdministration(String dosageAndAdministration) {
        this.dosageAndAdministration = dosageAndAdministration;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public void setHerbCrudeId(int herbCrudeId) {
        this.herbCrudeId = herbCrudeId;
    }

    public void setHerbsResource(String herbsResource) {
        this.herbsResource = herbsResource;
    }

    /**
     * Accepts null, which getId then returns as is.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public void setMadeMethod(String madeMethod) {
        this.madeMethod = madeMethod;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPaleoOriginAbsteact(String paleoOriginAbsteact) {
        this.paleoOriginAbsteact = paleoOriginAbsteact;
    }

    public void setPaleoOriginAbstract(String paleoOriginAbstract) {
        this.paleoOriginAbstract = paleoOriginAbstract;
    }

    public void setPharmacologicalAction(String pharmacologicalAction) {
        this.pharmacologicalAction = pharmacologicalAction;
    }

    /**
     * poisonousTag belongs to neither section map, so setting it never changes getValidTitles or
     * hasWesternIntroduction.
     */
    public void setPoisonousTag(String poisonousTag) {
        this.poisonousTag = poisonousTag;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }

    public void setPropertiesAndFlavours(String propertiesAndFlavours) {
        this.propertiesAndFlavours = propertiesAndFlavours;
    }

    /**
     * storage feeds the 贮藏 entry of the Chinese map.
     */
    public void setStorage(String storage) {
        this.storage = storage;
    }
}
