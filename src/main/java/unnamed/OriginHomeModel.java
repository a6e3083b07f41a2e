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

    Observable<CourseResponse> getCourses(String studentId, String schoolYear, String semester);

    Observable<OriginHomeResponse> getOriginHome(String userName);

    Observable<OriginLoginOne> loginMap(Map<String, String> params);

    Observable<OriginLoginOne> loginOne(String userName, String pwd);

    Observable<OriginHomeResponse> getOriginHomeByPair(String userId, String roleId);

    Observable<OriginHomeResponse> getOriginHomeByCode(String userId);

    Observable<BannerResponse> getBanners();

    Observable<NewsResponse> getNews(String showType, String pageSize);
}
