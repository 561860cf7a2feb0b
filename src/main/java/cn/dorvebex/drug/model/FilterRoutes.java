/*
 * Decides whether a drug record passes a route filter by reading its routes text and rejecting it
 * when that text mentions any administration route in a fixed keyword list. The record can be any
 * of three drug record types, each of which exposes a public routes field. The method keeps no
 * state, so calls can come in any order and from any thread.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

/**
 * Holds only a static method, so callers use it without creating an instance.
 */
public class FilterRoutes {

    /**
     * Returns false when the drug's routes contain any of the listed administration routes.
     */
    public static boolean filterRoutes(Serializable drugItem) {

        // Starts empty so that a null argument, or an object of any type other than the three
        // checked below, leaves an empty string. An empty string contains no keyword, so such
        // input returns true.
        String routes = "";
        // Each branch reads the public routes field directly. If that field is null, the first
        // contains call below throws NullPointerException rather than returning a result.
        if (drugItem instanceof BaseDrugHp) {
            BaseDrugHp bean = (BaseDrugHp) drugItem;
            routes = bean.routes;
        } else if (drugItem instanceof BaseDrugCp) {
            BaseDrugCp bean = (BaseDrugCp) drugItem;
            routes = bean.routes;
        } else if (drugItem instanceof BaseDrugNet) {
            BaseDrugNet bean = (BaseDrugNet) drugItem;
            routes = bean.routes;
        }

        // Matching is by plain substring, with no splitting or trimming, so a keyword anywhere in
        // the text rejects the drug. Short entries such as 喷 or 阴道 already reject every longer
        // route containing them, for example 喷鼻 or 阴道给药. The && chain stops at the first keyword
        // found, so the result is true only when no keyword matches.
        return !routes.contains("口服") && !routes.contains("与餐同服") && !routes.contains("管饲喂养") && !routes.contains("咀嚼")
                && !routes.contains("含漱") && !routes.contains("嚼服") && !routes.contains("顿服")
                && !routes.contains("管道喂养") && !routes.contains("口腔喷雾") && !routes.contains("口含") && !routes.contains("舌下给药") && !routes.contains("舌上溶解")
                && !routes.contains("舌下含") && !routes.contains("淡盐水送服") && !routes.contains("水煎服") && !routes.contains("泡服") && !routes.contains("含服")
                && !routes.contains("吹敷") && !routes.contains("烊化") && !routes.contains("煎服") && !routes.contains("黄酒送服")
                && !routes.contains("隔水炖") &&!routes.contains("外用") &&!routes.contains("阴道给药") &&!routes.contains("滴眼") && !routes.contains("喷患处")
                && !routes.contains("外用，涂于患处")&& !routes.contains("保留灌肠") &&!routes.contains("置肛") &&!routes.contains("雾化吸入") &&!routes.contains("直肠")
                && !routes.contains("喷鼻") &&!routes.contains("吸入") &&!routes.contains("喷") &&!routes.contains("依指示方法用") && !routes.contains("滴耳")
                && !routes.contains("舌下含服") && !routes.contains("涂眼睑") &&!routes.contains("皮下植下") && !routes.contains("外敷")
                && !routes.contains("阴道冲洗") &&!routes.contains("涂眼膏") && !routes.contains("坐浴") &&!routes.contains("阴道") &&!routes.contains("贴敷")
                && !routes.contains("灌肠") && !routes.contains("眼浴") &&!routes.contains("口腔吸入") && !routes.contains("涂口腔") &&!routes.contains("喷雾给药")
                && !routes.contains("气管内入") && !routes.contains("外洗") && !routes.contains("局部给药") && !routes.contains("滴鼻") && !routes.contains("局部外用")
                && !routes.contains("外涂") && !routes.contains("涂眼") && !routes.contains("腹腔灌注") && !routes.contains("滴双鼻") && !routes.contains("涂于眼睑内")
                && !routes.contains("滴双眼") && !routes.contains("冲洗") && !routes.contains("皮下植入") && !routes.contains("腹腔内给药")
                && !routes.contains("区域使用") && !routes.contains("直肠给药") && !routes.contains("点眼") && !routes.contains("滴双耳") && !routes.contains("喷口腔")
                && !routes.contains("原料") &&!routes.contains("穴位敷贴") && !routes.contains("湿敷") && !routes.contains("穴位封闭") && !routes.contains("足浴") &&!routes.contains("吹鼻")
                && !routes.contains("鼻饲") && !routes.contains("制成药捻插入疮口") && !routes.contains("创腔冲洗") && !routes.contains("贴口腔") && !routes.contains("阴道检查")
                && !routes.contains("超声雾化");

    }


}
