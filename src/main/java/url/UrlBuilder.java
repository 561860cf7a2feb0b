/*
 * build drops leading separators from query, then joins it to base with ? or &.
 */
package url;

/**
 * 给地址接上参数串: build("https://a/b", "&id=1") 得到 "https://a/b?id=1", 地址已有参数时用 & 连接
 */
public class UrlBuilder {

    public static String build(String base, String query) {
        if (query == null) {
            return base;
        }
        // For example, "?&a=1" becomes "a=1"; a query made only of separators returns base
        // unchanged.
        while (query.startsWith("&") || query.startsWith("?")) {
            query = query.substring(1);
        }
        if (query.isEmpty()) {
            return base;
        }
        return base + (base.contains("?") ? "&" : "?") + query;
    }
}
