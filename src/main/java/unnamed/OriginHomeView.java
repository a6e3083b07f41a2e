/*
 * Callbacks the home-tab presenter uses to fill the page. Courses, the four service lists (my,
 * query, common and href) and the eight news and school columns each have a loaded/failed pair.
 * The sign-in callbacks report a received token, a successful login, a required login, a login
 * error code or a modified URL, and onRefreshComplete ends a refresh. Only the banner failure and
 * the background re-login failure have default bodies, so implementers must supply every other
 * method.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BannerEntity;
import com.belsario.newzjgs.mvp.model.entity.CourseData;
import com.belsario.newzjgs.mvp.model.entity.NewsData;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeEntity;
import com.jess.arms.mvp.IView;

import java.util.List;

public interface OriginHomeView extends IView {

    void onTokenReceived(String token);

    void onCourseLoaded(CourseData courseData);

    void onCourseFailed(String message);

    void onMyServicesLoaded(List<OriginHomeEntity> originHomeEntities);

    void onMyServicesFailed(String message);

    void onQueryServicesLoaded(List<OriginHomeEntity> originHomeEntities);

    void onQueryServicesFailed(String message);

    void onCommonServicesLoaded(List<OriginHomeEntity> originHomeEntities);

    void onCommonServicesFailed(String message);

    void onHrefServicesLoaded(List<OriginHomeEntity> originHomeEntities);

    void onHrefServicesFailed(String message);

    /**
     * The news and school callbacks come in numbered sets of four, each with its own loaded/failed
     * pair. A screen tells the columns apart by which method is called, not by a field of
     * NewsData.
     */
    void onNewsOneLoaded(NewsData newsData);

    void onNewsOneFailed(String message);

    void onNewsTwoLoaded(NewsData newsData);

    void onNewsTwoFailed(String message);

    void onNewsThreeLoaded(NewsData newsData);

    void onNewsThreeFailed(String message);

    void onNewsFourLoaded(NewsData newsData);

    void onNewsFourFailed(String message);

    void onSchoolOneLoaded(NewsData newsData);

    void onSchoolOneFailed(String message);

    void onSchoolTwoLoaded(NewsData newsData);

    void onSchoolTwoFailed(String message);

    void onSchoolThreeLoaded(NewsData newsData);

    void onSchoolThreeFailed(String message);

    void onSchoolFourLoaded(NewsData newsData);

    void onSchoolFourFailed(String message);

    /**
     * onLoginSuccess carries the new token as a string, the same type onTokenReceived takes.
     */
    void onLoginSuccess(String token);

    void onLoginRequired();

    void onRefreshComplete();

    void onLoginError(String code);

    void onUrlModified(String url);

    void onBannersLoaded(List<BannerEntity> banners);

    /**
     * The banners could not be loaded; the home page keeps the cached ones.
     */
    default void onBannersFailed(String message) {
    }

    /**
     * The background re-login after an expired token failed; nothing is waiting on it.
     */
    default void onLoginWithCallbackFailed() {
    }
}
