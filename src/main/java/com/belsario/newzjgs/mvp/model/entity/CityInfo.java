/*
 * Holds a list of row strings and an int total; total is set on its own, so it need not equal
 * rows.size().
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class CityInfo {
    private List<String> rows;
    private int total;

    public List<String> getRows() {
        return rows;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
