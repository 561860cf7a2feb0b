/*
 * Turns text with <sup> and <sub> tag pairs into a SpannableString in which the enclosed text is
 * raised or lowered and shrunk to 70 percent. excute strips all sup pairs first, then all sub
 * pairs, and records each content range in lists that every later removal shifts; it then applies
 * spans over the stripped text. str, the range lists and foundTag are mutable instance state, so a
 * second excute call works on text that is already stripped. getTus is a separate static helper
 * that finds <图> spans.
 */
package cn.dorvebex.drug.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.ArrayList;
import java.util.List;

public class StringCodeHandler
{
    /**
     * Index 0 holds the opening tag and index 1 the closing tag; stripTagPairs depends on that
     * order.
     */
    private static final String [] SUP_MARK = {"<sup>", "</sup>"};
    private static final String [] SUB_MARK = {"<sub>", "</sub>"};
    /**
     * Content ranges [start, end) in the stripped text, one for each removed tag pair.
     */
    private List<Integer[]> sups = new ArrayList<Integer[]>();
    private List<Integer[]> subs = new ArrayList<Integer[]>();
    /**
     * Holds both range lists, so each removal can shift the ranges already recorded in either
     * list.
     */
    private List<List<Integer[]>> tus = new ArrayList<List<Integer[]>>();
    private String str;
    private boolean foundTag = false;

    public StringCodeHandler(String text)
    {
        this.str = text;
        this.tus.add(sups);
        this.tus.add(subs);
    }
    /**
     * Returns [start, end] pairs for each <图>…</图> span, with end just past the closing tag. After
     * each match the text is cut at that end, so later pairs count from there:
     * "a<图>b</图>c<图>d</图>" gives [1,9] and then [1,9]. Null text returns null.
     */
    public static List<Integer[]> getTus(CharSequence text){
        if(text==null){
            return null;
        }
        String str = text.toString();
        List<Integer[]> tus = new ArrayList<Integer[]>();
        int sIndx = 0,eIndx = 0;
        while(str.contains("<图>")){
            sIndx = str.indexOf("<图>");
            eIndx = str.indexOf("</图>") + 4;
            tus.add(new Integer[]{sIndx,eIndx});
            str = str.substring(eIndx);
        }
        return tus;
    }
    /**
     * Removes the first tag pair, records its content range in the stripped text, then recurses.
     * "x<sup>2</sup>" gives openIndex=1, closeIndex=7 and range [1,2) in "x2".
     */
    private void stripTagPairs(String [] kv, List<Integer[]> l)
    {
        if ( !this.str.contains(kv[0]) )
            return;

        // Set as soon as an opening tag exists, even when the pair is malformed and nothing is
        // stripped, so excute can then wrap unchanged text in a SpannableString.
        foundTag = true;
        int openIndex = this.str.indexOf(kv[0]);
        int closeIndex = this.str.indexOf(kv[1]);

        // A missing close, or a close before the open, ends the recursion and leaves the tags in
        // the text.
        if (openIndex < 0 || closeIndex < 0 || closeIndex < openIndex)
            return;

        // Ranges starting at or after the close tag move left by the combined tag length, which is
        // 11 for both sup and sub.
        for (List<Integer[]> t : this.tus)
            shiftRanges(t, closeIndex, kv[0].length()+kv[1].length());

        // The end is closeIndex less the opening tag's length, which is where the content ends
        // once that tag is gone.
        l.add(new Integer[]{openIndex, closeIndex-kv[0].length()});

        // replaceFirst takes a regex, but these tag strings contain no regex metacharacters, so
        // the first literal occurrence of each tag is removed.
        this.str = this.str.replaceFirst(kv[0], "").replaceFirst(kv[1], "");
        stripTagPairs(kv, l);
    }

    /**
     * Moves each range whose start is at or after fromIndex left by len; ranges that start before
     * it stay where they are.
     */
    private void shiftRanges(List<Integer[]> l, int fromIndex, int len)
    {
        if (l.size() > 0) {
            for (Integer[] t : l) {
                if (t[0] < fromIndex)
                    continue;
                t[0] -= len;
                t[1] -= len;
            }
        }
    }

    public CharSequence excute()
    {
        // Null or empty input is returned as is, with no spans.
        if (this.str == null || this.str.length() == 0)
            return this.str;

        stripTagPairs(SUP_MARK, this.sups);
        stripTagPairs(SUB_MARK, this.subs);

        // With no opening tag found, the result is the plain String, not a SpannableString.
        if (!foundTag) {
            return this.str;
        } else {
            SpannableString ss = new SpannableString(this.str);

            if (this.sups.size() > 0) {
                for (Integer[] t : this.sups) {
                    // Each range gets two spans, one for position and one for 0.7 relative size;
                    // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
                    ss.setSpan(new SuperscriptSpan(), t[0], t[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), t[0], t[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (this.subs.size() > 0) {
                for (Integer[] t : this.subs) {
                    ss.setSpan(new SubscriptSpan(), t[0], t[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), t[0], t[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return ss;
        }
    }
}
