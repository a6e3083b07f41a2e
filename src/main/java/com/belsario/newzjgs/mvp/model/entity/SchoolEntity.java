/*
 * Describes one school's app setup: titles, start, login, main and logo URLs, navigation entries,
 * contact and location data, plus two boolean switches. It extends BaseResponse with itself as the
 * type argument, so each instance also carries the inherited response members. The methods are
 * plain getters and setters, and the nested NavigationListBean holds one navigation entry.
 * ChooseSchoolPresenter receives these as a list inside a BaseResponse and passes that list to its
 * view without reading any field.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

/**
 * 学校实体
 */

public class SchoolEntity extends BaseResponse<SchoolEntity> {

    private String appKey;
    /**
     * A primitive boolean, so it reads false whenever the value was never set; nothing here ties
     * it to navigationList, which may be null or filled either way.
     */
    private boolean appNavigation;
    private String city;
    private String cityDisplay;
    private String contact;
    private String domain;
    /**
     * Also a primitive boolean defaulting to false, so isFaceAuth cannot tell an unset value from
     * an explicit false.
     */
    private boolean faceAuth;
    private String forgetPasswordUrl;       //忘记密码界面URL
    /**
     * id and schoolId, like name and schoolName, are separate fields; no method keeps either pair
     * in step, so each must be set and read on its own.
     */
    private String id;
    /**
     * Whole numbers only. A coordinate such as 120.15 loses its fraction here.
     */
    private int latitude;
    private String loginTitle;
    private String loginUrl;
    private String logoType;
    private String logoUrl;                 //学校log请求url
    /**
     * An int like latitude, so both coordinates hold whole values only and a stored pair cannot
     * place a point more finely than one unit.
     */
    private int longitude;
    private String mainTitle;
    private String mainUrl;
    private String name;                    //学校名称
    /**
     * Null until set; the setter keeps the given List reference and the getter returns that same
     * object, so changes made through either side show in the entity.
     */
    private List<NavigationListBean> navigationList;
    /**
     * Held as a String; nothing in this class parses or compares versions.
     */
    private String navigationVersion;
    private String notAuthUrl;
    private String phone;
    private String province;
    private String provinceDisplay;
    private String schoolId;
    private String schoolName;
    private String startPageType;           //启动页类型
    private String startPageUrl;            //启动页请求URL

    public String getAppKey() {
        return appKey;
    }

    public String getCity() {
        return city;
    }

    public String getCityDisplay() {
        return cityDisplay;
    }

    public String getContact() {
        return contact;
    }

    public String getDomain() {
        return domain;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public String getId() {
        return id;
    }

    public int getLatitude() {
        return latitude;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoType() {
        return logoType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLongitude() {
        return longitude;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getName() {
        return name;
    }

    public List<NavigationListBean> getNavigationList() {
        return navigationList;
    }

    public String getNavigationVersion() {
        return navigationVersion;
    }

    public String getNotAuthUrl() {
        return notAuthUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceDisplay() {
        return provinceDisplay;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStartPageType() {
        return startPageType;
    }

    public String getStartPageUrl() {
        return startPageUrl;
    }

    public boolean isAppNavigation() {
        return appNavigation;
    }

    public boolean isFaceAuth() {
        return faceAuth;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppNavigation(boolean appNavigation) {
        this.appNavigation = appNavigation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityDisplay(String cityDisplay) {
        this.cityDisplay = cityDisplay;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFaceAuth(boolean faceAuth) {
        this.faceAuth = faceAuth;
    }

    public void setForgetPasswordUrl(String forgetPasswordUrl) {
        this.forgetPasswordUrl = forgetPasswordUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes an int, so a caller holding a fractional coordinate must round or cast before calling;
     * a cast turns 30.9 into 30.
     */
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationList(List<NavigationListBean> navigationList) {
        this.navigationList = navigationList;
    }

    public void setNavigationVersion(String navigationVersion) {
        this.navigationVersion = navigationVersion;
    }

    public void setNotAuthUrl(String notAuthUrl) {
        this.notAuthUrl = notAuthUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceDisplay(String provinceDisplay) {
        this.provinceDisplay = provinceDisplay;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStartPageType(String startPageType) {
        this.startPageType = startPageType;
    }

    public void setStartPageUrl(String startPageUrl) {
        this.startPageUrl = startPageUrl;
    }

    /**
     * One navigation entry, nested static so it can be built without a SchoolEntity instance.
     * Entries are not sorted by order here; the list keeps whatever order it was given.
     */
    public static class NavigationListBean {

        /**
         * Child entries are plain Strings, not nested NavigationListBean objects, and the list is
         * null until setChilds is called.
         */
        private List<String> childs;
        private String iconType;
        private String iconUrl;
        private String id;
        private String name;
        /**
         * Defaults to 0 when unset, so an unset entry ties with any entry whose order is 0 if a
         * caller sorts on it.
         */
        private int order;
        /**
         * selectIconType and selectIconUrl form a second icon pair beside iconType and iconUrl; no
         * method here chooses between the pairs.
         */
        private String selectIconType;
        private String selectIconUrl;
        private String type;
        private String url;

        public List<String> getChilds() {
            return childs;
        }

        public String getIconType() {
            return iconType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getSelectIconType() {
            return selectIconType;
        }

        public String getSelectIconUrl() {
            return selectIconUrl;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setChilds(List<String> childs) {
            this.childs = childs;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSelectIconType(String selectIconType) {
            this.selectIconType = selectIconType;
        }

        public void setSelectIconUrl(String selectIconUrl) {
            this.selectIconUrl = selectIconUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
