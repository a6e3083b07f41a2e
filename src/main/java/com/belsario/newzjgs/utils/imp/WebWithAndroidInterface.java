/*
 * Lists the calls a page makes into the app. Every host must implement the abstract methods, while
 * a host that does not override a defaulted method silently ignores that call.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * The methods a web page calls through the "android" JavaScript bridge. Each screen that hosts
 * pages implements them. The last six have empty default bodies because VisitorActivity, which
 * hosts visitor pages only, does not handle them (setBadge is handled there alone).
 */
public interface WebWithAndroidInterface {
    /**
     * Note the argument order: here icon comes before tab, but in the openWebWithFlag variants it
     * comes after tab.
     */
    void openWeb(String title, String url, String icon, String tab);

    void openWebWithRefresh(String title, String url, String icon, String tab);

    /**
     * The three flag variants share one seven-argument signature made up only of strings, so share
     * and collection travel as text.
     */
    void openWebWithFlag(String title, String url, String tab, String icon, String share,
                         String collection, String collectionId);

    void openWebWithFlagT(String title, String url, String tab, String icon, String share,
                          String collection, String collectionId);

    void openWebFlagAndRefresh(String title, String url, String tab, String icon, String share,
                               String collection, String collectionId);

    void openAppOrSmallProgram(String type, String userName, String path, String wechatPath,
                               String id);

    void addDesktop(String title, String icon, String url, String share, String tab);

    void addPress(String title, String icon, String url);

    void showQrCode(String id, String type);

    /**
     * This is the only abstract method that takes an int; the others that take arguments take only
     * strings.
     */
    void jumpToService(int serviceId);

    void openSetting();

    void GoBack();

    void closeOrigin();

    void closeOriginWithMsg(String msg);

    void reLogin();

    void gotoLogin();

    void uploadUserName();

    void startLocation();

    void startIdScan();

    default void updateBadgeNew(int count, String type) {
    }

    default void checkVersion() {
    }

    default void jumpToOriginQr() {
    }

    default void exitLogin() {
    }

    default void APPShare() {
    }

    default void setBadge(int count) {
    }
}
