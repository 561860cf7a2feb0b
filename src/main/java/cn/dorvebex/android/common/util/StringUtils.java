/*
 * Static string helpers for input checks and display, with no shared state. They cover emptiness,
 * phone and email format, filtering to Chinese characters, and joining or splitting on commas. Two
 * helpers colour text for a TextView with ForegroundColorSpan. highlightKeyword works on the
 * string alone. ellipsizeText sets the text first, then posts to the view so it can read the real
 * line breaks before cutting.
 */
package cn.dorvebex.android.common.util;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.res.ColorResIds;

public abstract class StringUtils {

    /**
     * The pattern must match the whole string, so "+86" prefixes, spaces or dashes fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String mobile) {
        return mobile != null && PHONE.matcher(mobile).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Drops every character that is not a Chinese character.
     */
    public static String keepChineseOnly(String str) {
        // Only characters in U+4E00..U+9FA5 survive; digits, Latin letters, punctuation and
        // ideographs outside that range are removed.
        return str == null ? "" : str.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    public static String joinWithComma(List<String> items) {
        // Items are not escaped, so an item that contains a comma comes back as two parts from
        // splitByComma.
        return TextUtils.join(",", items);
    }

    /**
     * The parts of a comma-separated string; an empty string gives an empty list.
     */
    public static List<String> splitByComma(String str) {
        List<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return parts;
        }
        // String.split drops trailing empty parts, so "a,b," gives [a, b] while ",a" gives ["",
        // a].
        for (String part : str.split(",")) {
            parts.add(part);
        }
        return parts;
    }

    /**
     * The text with every occurrence of keyword (ignoring case) in the app's primary colour.
     */
    public static CharSequence highlightKeyword(String text, String keyword, Context context) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, ColorResIds.colorPrimary);
        // Both strings are lower-cased only for searching, and the spans go on the original text,
        // so its casing is kept.
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap; e.g. "aaa" with
            // keyword "aa" colours only the first two characters.
            start = lowerText.indexOf(lowerKeyword, start + keyword.length());
        }
        return spannable;
    }

    /**
     * Shows text in textView. Collapsed, text longer than maxLines is cut to end in "..." and
     * moreLabel (in colorRes) within maxLines; expanded, the whole text shows.
     */
    public static void ellipsizeText(final Context context, final TextView textView, final int maxLines,
                                     final String text, final String moreLabel, final int colorRes,
                                     boolean expanded) {
        textView.setText(text);
        if (expanded) {
            return;
        }
        // post runs once the view has been laid out, when getLayout reports real line breaks;
        // right after setText the layout can still be null.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // Text that fits within maxLines keeps its full form, and so does a view that
                // still has no layout.
                if (layout == null || layout.getLineCount() <= maxLines) {
                    return;
                }
                // The cut falls at the end of the last allowed line, less room for the label and
                // the three dots; e.g. a line end of 120 and a 4-character label keep 113
                // characters. Math.max stops a negative cut.
                int end = layout.getLineEnd(maxLines - 1) - moreLabel.length() - 3;
                SpannableStringBuilder builder = new SpannableStringBuilder(text.substring(0, Math.max(end, 0)));
                builder.append("...");
                int labelStart = builder.length();
                builder.append(moreLabel);
                // Only the label takes colorRes; the dots keep the view's own text colour.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                        labelStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            }
        });
    }
}
