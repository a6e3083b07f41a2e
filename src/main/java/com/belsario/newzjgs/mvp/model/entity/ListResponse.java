/*
 * Generic page of records of type T, with the current and total page numbers held as Strings.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class ListResponse<T> {

    private String currentPageNum;

    /**
     * Paging values are text, so comparing currentPageNum with totalPageNum to find the last page
     * needs parsing first; a string comparison would rank "10" below "9".
     */
    private List<T> records;

    private String totalPageNum;

    public String getCurrentPageNum() {
        return currentPageNum;
    }

    public List<T> getRecords() {
        return records;
    }

    public String getTotalPageNum() {
        return totalPageNum;
    }

    public void setCurrentPageNum(String currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public void setTotalPageNum(String totalPageNum) {
        this.totalPageNum = totalPageNum;
    }
}
