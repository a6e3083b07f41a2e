/*
 * Declares the ChooseCity model's one request: city data selected by page and pageSize, returned
 * as an Observable.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface ChooseCityModel extends IModel {

    Observable<BaseResponse<CityInfo>> getCities(int page, int pageSize);
}
