/*
 * City entry for a pinyin-sorted list: getTarget hands cityname to the PinyinSortBean logic, and
 * isTop switches off both sorting and the section header for pinned rows. Setters return this so
 * calls can be chained.
 */
package com.belsario.newzjgs.mvp.model.entity;

import unnamed.PinyinSortBean;

public class CityBean extends PinyinSortBean {
    private String cityname;
    /**
     * Defaults to false, so a bean is sorted and headed like any other city unless setTop(true) is
     * called.
     */
    private boolean isTop;

    public CityBean() {
    }


    public CityBean(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }

    public CityBean setCityname(String cityname) {
        this.cityname = cityname;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    public CityBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        return cityname;
    }

    // Top entries are neither sorted by pinyin nor shown with a section header
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}
