/*
 * Describes a serializable search result by a name and a type string. Twelve type strings are
 * declared twice with equal values, once on the interface and once on a singleton Companion, so
 * callers can read either ISearchResult.TYPE_X or Companion.TYPE_X. The Companion holds nothing
 * but these constants.
 */
package cn.dorvebex.drug.model;

import java.io.Serializable;

public interface ISearchResult extends Serializable {

    /**
     * Candidate values for getType; any change here must be repeated in the Companion copy below,
     * or the two sets stop matching.
     */
    public final static String TYPE_GENERAL = "general";
    public final static String TYPE_TRADE = "trade";
    public final static String TYPE_DISEASE = "disease";
    public final static String TYPE_DOSAGE = "dosage";
    public final static String TYPE_CATEGORY = "category";
    public final static String TYPE_INSTRUCTION = "instruction";
    public final static String TYPE_INGREDIENT = "ingredient";
    public final static String TYPE_ALIAS = "alias";
    public final static String TYPE_NOTICE = "notice";
    public final static String TYPE_INDICATION = "indication";
    public final static String TYPE_SPECIAL_COLUMN = "specialColumn";
    public final static String TYPE_CRUDE = "crude";
    String getName();

    String getType();

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        static final Companion INSTANCE = new Companion();

        /**
         * The private constructor keeps INSTANCE as the only Companion.
         */
        private Companion() {
        }

        public final static String TYPE_GENERAL = "general";
        public final static String TYPE_TRADE = "trade";
        public final static String TYPE_DISEASE = "disease";
        public final static String TYPE_DOSAGE = "dosage";
        public final static String TYPE_CATEGORY = "category";
        public final static String TYPE_INSTRUCTION = "instruction";
        public final static String TYPE_INGREDIENT = "ingredient";
        public final static String TYPE_ALIAS = "alias";
        public final static String TYPE_NOTICE = "notice";
        public final static String TYPE_INDICATION = "indication";
        public final static String TYPE_SPECIAL_COLUMN = "specialColumn";
        public final static String TYPE_CRUDE = "crude";
    }
}
