/*
 * Describes a searchable item by name, type, id, corporation and keyword and data origin, with a
 * history type that defaults to 0. A singleton Companion keeps the type, origin and keyword
 * strings private and exposes them only through final getters.
 */
package cn.dorvebex.drug.model;

public interface ISearch {
    String getName();

    String getType();

    int getId();

    String getCorporation();

    String getKeywordOrigin();

    String getDataOrigin();

    /**
     * Implementers that don't override this report history type 0.
     */
    default int getHistoryType() {
        return 0;
    }

    /**
     * Shared singleton; callers read the string constants through its getters, since the fields
     * themselves are private.
     */
    Companion COMPANION = Companion.INSTANCE;

    /**
     * 伴生对象
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * The private constructor keeps INSTANCE as the only Companion.
         */
        private Companion() {
        }

        private static final String TYPE_DRUG = "drug";
        private static final String TYPE_INGREDIENT = "ingredient";

        public final String getTYPE_DRUG() {
            return TYPE_DRUG;
        }

        public final String getTYPE_INGREDIENT() {
            return TYPE_INGREDIENT;
        }

        /**
         * getORIGIN_DRUG_SEARCH and getORIGIN_INDEX expose the first two strings; the four KEYWORD
         * getters below expose the rest.
         */
        private static final String ORIGIN_DRUG_SEARCH =  "drug_search";
        private static final String ORIGIN_INDEX = "index";
        private static final String KEYWORD_TRADE_NAME  = "trade";
        private static final String KEYWORD_GENERIC_NAME = "generic_name";
        private static final String KEYWORD_ALIAS_NAME = "alias_name";
        private static final String KEYWORD_INGREDIENT_NAME = "ingredients";

        public final String getKEYWORD_TRADE_NAME() {
            return KEYWORD_TRADE_NAME;
        }

        public final String getKEYWORD_GENERIC_NAME() {
            return KEYWORD_GENERIC_NAME;
        }

        public final String getKEYWORD_ALIAS_NAME() {
            return KEYWORD_ALIAS_NAME;
        }

        public final String getKEYWORD_INGREDIENT_NAME() {
            return KEYWORD_INGREDIENT_NAME;
        }

        public final String getORIGIN_DRUG_SEARCH() {
            return ORIGIN_DRUG_SEARCH;
        }

        public final String getORIGIN_INDEX() {
            return ORIGIN_INDEX;
        }
    }
}
