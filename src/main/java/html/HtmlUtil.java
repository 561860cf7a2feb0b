/*
 * Turns a drug's detail fields into the labelled sections the instructions page shows, drops the
 * empty ones and orders them by each holder's sort value. It also handles the image markup inside
 * section text, either collecting the image addresses or replacing each marker with a clickable
 * img tag. Both image methods share one pattern and one base, so the addresses collected match the
 * tags' sources.
 */
package html;

import android.text.TextUtils;

import cn.dorvebex.drug.model.DrugDetailValueHolder;
import cn.dorvebex.drug.model.DrugsDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the instructions page of DrugsDetailMoreActivity: the sections of a drug in display order,
 * and the image markup (&lt;图&gt;path&lt;/图&gt;) of the section text turned into img tags.
 */
public class HtmlUtil {

    private static final String IMAGE_BASE = "https://static.example/res/resource/";
    /**
     * The reluctant .*? makes two images in one text match separately, instead of one span from
     * the first opening tag to the last closing tag. Because . does not match a line break, a path
     * cannot span lines.
     */
    private static final Pattern IMAGE = Pattern.compile("<图>(.*?)</图>");

    /**
     * The category row first (filled by the page itself), then every non-empty section, sorted by
     * DrugDetailValueHolder.keySort.
     */
    public static ArrayList<DrugDetailValueHolder> buildValueHolders(DrugsDetail d) {
        ArrayList<DrugDetailValueHolder> list = new ArrayList<>();
        // This row skips the empty check, so it is always present even though its value is empty.
        list.add(new DrugDetailValueHolder("药物分类", ""));
        add(list, "警示语", d.warningsMarks);
        add(list, "通用名", d.genericName);
        add(list, "商品名", d.trademarkFormat);
        add(list, "英文名", d.englishNameFormat);
        add(list, "汉语拼音", d.chinesePhoneticAlphabet);
        add(list, "成份", d.ingredients);
        add(list, "成份与性状", d.ingredientAndCharacters);
        add(list, "性状", d.characters);
        add(list, "适应症", d.indications);
        add(list, "规格", d.specification);
        add(list, "用法用量", d.dosageAndAdministration);
        add(list, "免疫程序和剂量", d.immunizationProgramesAndDose);
        add(list, "功能主治", d.effectsAndIndications);
        add(list, "接种对象", d.vaccineRecipients);
        add(list, "不良反应", d.adverseReactions);
        add(list, "禁忌", d.contraindications);
        add(list, "注意事项", d.warning);
        add(list, "孕妇及哺乳期妇女用药", d.pregnancyAndNursingMothers);
        add(list, "儿童用药", d.pediatricUse);
        add(list, "老年患者用药", d.geriatricUse);
        add(list, "药物相互作用", d.interaction);
        add(list, "药物过量", d.overdosage);
        add(list, "临床试验", d.clinicalTrials);
        add(list, "药理毒理", d.pharmacological);
        add(list, "药代动力学", d.pharmacokinetics);
        add(list, "作用分类", d.actionCategory);
        add(list, "贮藏", d.storage);
        add(list, "包装", d.packages);
        add(list, "有效期", d.usefulLife);
        add(list, "执行标准", d.implementStandard);
        add(list, "批准文号", d.approvalNo);
        add(list, "进口药品注册证号", d.registerNo);
        add(list, "进口许可证号", d.importLicenceNo);
        add(list, "生产企业", d.corporationName);
        add(list, "核准日期", d.issued);
        add(list, "修订日期", d.revised);
        add(list, "妊娠分级", d.gravidityGrading);
        // Collections.sort is stable, so holders with equal sort values keep the order in which
        // they were added above.
        Collections.sort(list, (a, b) -> a.getSort() - b.getSort());
        return list;
    }

    private static void add(ArrayList<DrugDetailValueHolder> list, String key, String value) {
        // Null and empty values are skipped, so a missing section leaves no row.
        if (!TextUtils.isEmpty(value)) {
            list.add(new DrugDetailValueHolder(key, value));
        }
    }

    /** The full address of each image in the section markup, in page order. */
    public static ArrayList<String> extractImageUrls(String content) {
        ArrayList<String> urls = new ArrayList<>();
        Matcher m = IMAGE.matcher(content);
        while (m.find()) {
            // The regex \\\\ matches one backslash, so every backslash in the stored path becomes
            // a slash; for example, a\b.png becomes the base followed by a/b.png.
            urls.add(IMAGE_BASE + m.group(1).replaceAll("\\\\", "/"));
        }
        return urls;
    }

    /** The section markup with each image turned into an img tag that opens the gallery. */
    public static String buildHtml(String content) {
        StringBuffer sb = new StringBuffer();
        Matcher m = IMAGE.matcher(content);
        while (m.find()) {
            String url = IMAGE_BASE + m.group(1).replaceAll("\\\\", "/");
            // quoteReplacement keeps any $ or backslash in the URL literal; otherwise
            // appendReplacement would read them as group references. The onclick passes the same
            // address that extractImageUrls yields.
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<img src='" + url + "' onclick=\"window.drugslistener.openImage('" + url + "')\"/>"));
        }
        // appendTail copies the text after the last image; without it, the end of the section
        // would be lost.
        m.appendTail(sb);
        return sb.toString();
    }
}
