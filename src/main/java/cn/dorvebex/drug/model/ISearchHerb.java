/*
 * Describes a searchable herb by name and an int herb type of 0 or 1; the same two codes are
 * declared on the interface and on its singleton Companion.
 */
package cn.dorvebex.drug.model;

public interface ISearchHerb {
    String getName();

    final int TYPE_CRUDE = 0;
    final int TYPE_FORMULAE = 1;

    int getHerbType();

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final static int TYPE_CRUDE = 0;
        public final static int TYPE_FORMULAE = 1;
    }
}
