/*
 * Page cursor whose page number and fixed page size of 20 are both returned as strings.
 */
package com.cn21.ecloud.analysis.bean;

public class CleanSimilarRequestParam {

    /**
     * 当前页码
     */
    public int pageIndex = 0;
    /**
     * 每页请求数量，写死为20
     */
    private static final int PAGE_SIZE = 20;
    /**
     * pageIndex starts at 0, so isFirstPage stays false until reset sets 1; nextPage then gives 2,
     * 3 and so on.
     */
    private static final int FIRST_PAGE = 1;

    public String getPageNum() {
        return pageIndex + "";
    }

    public String getPageSize() {
        return PAGE_SIZE + "";
    }

    public void nextPage() {
        this.pageIndex++;
    }

    public boolean isFirstPage() {
        return pageIndex == FIRST_PAGE;
    }

    public void reset() {
        this.pageIndex = FIRST_PAGE;
    }
}
