/*
 * Computes paging state for news requests from a total count, a page size and the current page.
 * All three constructors call init, which stores the inputs and derives page_total together with
 * previous and next page numbers and state flags for the web interface. The constants give default
 * page sizes for remote and local fetches.
 */
package cn.dorvebex.news.model;

/**
 *资讯服务的分页
 */

public class PageInfo {

    //每页数据量
    public int page_size = 200;
    //总数量
    public int total_count = 0;
    //当前页码
    public int page_now = 1;
    //总页码
    public int page_total = 0;
    //资讯web端参数
    public int page_prev = 0;
    public int page_next = 0;
    public int page_prev_state = 0;
    public int page_next_state = 0;

    //默认资讯服务的远程数量
    public static final int DEFAULT_PAGE_SIZE_REMOTE = 200;
    //重新定义：每次获取10条
    public static final int DEFAULT_PAGE_SIZE_REMOTE_NEW = 10;
    //重新定义，E学伴每次获取10条数据
    public static final int DEFAULT_PAGE_SIZE_REMOTE_ECLASS = 10;
    //默认获取本地的条数
    public static final int DEFAULT_PAGE_SIZE_LOCALE = 50;

    /**
     * 资讯服务分页参数构造函数
     */
    public PageInfo(int total_count, int page_size, int page_now) {
        init(total_count, page_size, page_now);
    }

    /**
     * 资讯服务分页参数构造函数
     */
    public PageInfo(int total_count) {
        init(total_count, DEFAULT_PAGE_SIZE_REMOTE, 1);
    }

    /**
     * 资讯，肿瘤分页参数构造函数
     */
    public PageInfo(int total_count, int page_now) {
        init(total_count, DEFAULT_PAGE_SIZE_REMOTE, page_now);
    }

    private PageInfo init(int total_count, int page_size, int page_now){
        this.page_now = page_now;
        this.page_size = page_size;
        this.total_count = total_count;

        // With a page size or total of zero or less, nothing is derived: page_total and all the
        // prev and next fields stay 0.
        if(this.page_size>0&&this.total_count>0){
            // This is ceiling division: a total of 25 with size 10 gives 2 + 1 = 3 pages, while a
            // total of 20 gives exactly 2.
            if(this.total_count%this.page_size==0){
                page_total = total_count/page_size;
            }else{
                page_total = total_count/page_size + 1;
            }

            //资讯网页接口参数
            if(page_now>1){
                page_prev = page_now - 1;
                page_prev_state = 1;
            }
            // On the last page or beyond it, page_next and page_next_state both stay 0.
            if(page_now<page_total){
                page_next = page_now + 1;
                page_next_state = 1;
            }
        }
        return this;
    }
}
