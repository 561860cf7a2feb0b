/*
 * Holds thirteen mutable int identifiers, 0x7F030000 to 0x7F030027. anim through search_sort_items
 * take indices 0 to 7 consecutively, then style jumps to index 35.
 */
package app.res;

public abstract class LayoutResIds {

	public static int anim = 2130903040;
	public static int cms_search_items = 2130903041;
	public static int demo_list = 2130903042;
	public static int group_search_items = 2130903043;
	public static int group_topic_items = 2130903044;
	public static int indicator = 2130903045;
	public static int month_date = 2130903046;
	public static int search_sort_items = 2130903047;
	public static int style = 2130903075;
	public static int title = 2130903076;
	public static int url = 2130903077;
	public static int url1 = 2130903078;
	public static int url2 = 2130903079;

	public LayoutResIds() {}
}
