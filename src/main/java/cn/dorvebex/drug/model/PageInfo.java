/*
 * Holds one page of items with start, limit and count; the default remote page size is 20.
 */
package cn.dorvebex.drug.model;

import java.util.List;

public class PageInfo<T> {
    public static final int DEFAULT_PAGE_SIZE_REMOTE = 20;
    public int start;
    public int limit;
    public int count;
    public List<T> items;
}
