/*
 * Wraps one label and text pair of a drug detail page and prepares it for display. getSort ranks
 * the label by its place in keySort. getValues cuts the text at <图> and </图> tags into parts, each
 * marked in a StrHolder as image or text: image parts become addresses under a fixed prefix, and
 * text parts go through StringCodeHandler.excute.
 */
package cn.dorvebex.drug.model;

import cn.dorvebex.android.common.util.StringUtils;

public class DrugDetailValueHolder extends BaseKeyValueHolder {
    /**
     * Display order of known labels; getSort returns the index plus one, so "药物分类" ranks 1 and
     * "妊娠分级" ranks 43.
     */
    public static final String keySort[] = {"药物分类", "机制分类", "药品名称", "警示语", "通用名",
            "商品名", "英文名", "汉语拼音", "成份", "成份与性状", "性状",
            "相关说明书", "适应症", "规格",
            "用法用量", "免疫程序和剂量", "作用与用途",
            "功能主治", "接种对象", "不良反应", "禁忌", "注意事项",
            "孕妇及哺乳期妇女用药", "儿童用药", "老年患者用药",
            "药物相互作用", "药物过量", "临床试验", "药理毒理",
            "药代动力学", "作用分类", "贮藏", "包装", "有效期",
            "执行标准", "批准文号", "进口药品注册证号", "进口许可证号",
            "生产企业", "上市许可持有人", "核准日期", "修订日期",
            "妊娠分级"};

    public DrugDetailValueHolder(String key, String value) {
        super(key, value);
    }

    private boolean isTu(String value) {
        // Only a "jpg" found after index 0 counts, so a part that starts with "jpg" stays text.
        return value.indexOf("jpg") > 0 ? true : false;
    }


    public int getSort() {
        for (int i = 0; i < keySort.length; i++) {
            if (this.key.equals(keySort[i])) {
                return i + 1;
            }
        }
        // Labels not in keySort get 0, below every listed rank.
        return 0;
    }

    public StrHolder[] getValues() {
        if (StringUtils.isEmpty(this.value)) {
            return new StrHolder[]{new StrHolder(false, this.value)};
        }

        String[] data;

        if (!this.value.contains("<图>")) {
            return new StrHolder[]{new StrHolder(false, new StringCodeHandler(this.value).excute())};
        }

        // Both tags act as separators, e.g. "a<图>x.jpg</图>b" gives "a", "x.jpg" and "b"; each part
        // is then tested by isTu.
        data = this.value.split("(<图>)|(</图>)");

        StrHolder[] values = new StrHolder[data.length];

        for (int i = 0; i < data.length; i++) {
            if (isTu(data[i])) {
                values[i] = new StrHolder(true, "https://static.example/res/resource/" + data[i].replaceAll("\\\\", "/"));
            } else {
                values[i] = new StrHolder(false, new StringCodeHandler(data[i]).excute());
            }
        }
        return values;
    }

    public class StrHolder {
        public boolean tu;
        public CharSequence value;

        public StrHolder(boolean tu, CharSequence value) {
            super();
            this.tu = tu;
            this.value = value;
        }

    }
}
