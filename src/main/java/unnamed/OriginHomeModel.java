/*
 * Requests behind the home tab, each as an RxJava Observable: courses in a date range and service
 * lists (common, links by type, the user's own). It also covers banners, news columns by type and
 * page size, and the two sign-in calls loginMap and loginOne. Every signature matches the
 * OriginApi method of the same name.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BannerResponse;
import com.belsario.newzjgs.mvp.model.entity.CourseResponse;
import com.belsario.newzjgs.mvp.model.entity.NewsResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.jess.arms.mvp.IModel;

import java.util.Map;

import io.reactivex.Observable;

public interface OriginHomeModel extends IModel {

    Observable<CourseResponse> getCourses(String accessToken, String startDate, String endDate);

    Observable<OriginHomeResponse> getOriginHome(String accessToken);

    Observable<OriginLoginOne> loginMap(Map<String, String> params);

    Observable<OriginLoginOne> loginOne(String secret, String sign);

    Observable<OriginHomeResponse> getOriginHomeByPair(String accessToken, String type);

    Observable<OriginHomeResponse> getOriginHomeByCode(String accessToken);

    Observable<BannerResponse> getBanners();

    Observable<NewsResponse> getNews(String showType, String pageSize);
}
