package com.calsalio.growuplog.model;

/**
 * Paging state of one archive list page. The list screen reads both values as strings.
 */
public class PagerModel {
    private String pageIndex;
    private String hasNextPage;

    public String getPageIndex() {
        return pageIndex;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }
}
