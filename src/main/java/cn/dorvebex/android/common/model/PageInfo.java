/*
 * Derives paging values from a total item count, a page size and a current page, all computed in
 * the constructor. Page numbers start at 1. The derived fields stay at their zero defaults when
 * the size or the count is not positive.
 */
package cn.dorvebex.android.common.model;

/**
 * 分页查询数据
 */
public class PageInfo {
    //默认远程接口分页大小
    public static final int DEFAULT_PAGE_SIZE_REMOTE = 10;
    //默认本地数据库分页大小
    public static final int DEFAULT_PAGE_SIZE_LOCALE = 50;
    //分页大小（每页展示的数据条数）
    public int page_size = DEFAULT_PAGE_SIZE_REMOTE;
    //查询的数据总条数
    public int total_count = 0;
    //当前页码
    public int page_now = 1;
    //最大页码
    public int page_total = 0;
    //上一页
    public int page_prev = 0;
    //下一页
    public int page_next = 0;
    //是否有上一页
    public int page_prev_state = 0;
    //是否有下一页
    public int page_next_state = 0;
    //默认初始化
    public PageInfo(int count) {
        init(count, DEFAULT_PAGE_SIZE_REMOTE, 1);
    }
    //默认分页大小
    public PageInfo(int count, int pageNow) {
        init(count, DEFAULT_PAGE_SIZE_REMOTE, pageNow);
    }
    public PageInfo(int count, int pageSize, int pageNow) {
        init(count, pageSize, pageNow);
    }

    /**
     * Example: 23 items at size 10 on page 2 give page_total 3, page_prev 1 and page_next 3, with
     * both states 1. The current page is stored without range checks, so a page beyond page_total
     * gets no next page.
     */
    private PageInfo init(int count, int pageSize, int pageNow) {
        this.page_now = pageNow;
        this.page_size = pageSize;
        this.total_count = count;
        if (pageSize > 0 && count > 0) {
            //总页数
            if (count % pageSize == 0) {
                this.page_total = count / pageSize;
            } else {
                this.page_total = (count / pageSize) + 1;
            }
            //上一页页码
            if (pageNow > 1) {
                this.page_prev = pageNow - 1;
                this.page_prev_state = 1;
            }
            //下一页页码
            if (pageNow < this.page_total) {
                this.page_next = pageNow + 1;
                this.page_next_state = 1;
            }
        }
        return this;
    }
}
