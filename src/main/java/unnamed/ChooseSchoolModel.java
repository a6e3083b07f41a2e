/*
 * Declares the ChooseSchool model's one request: schools looked up by name, returned as an
 * Observable of a list.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.jess.arms.mvp.IModel;

import java.util.List;

import io.reactivex.Observable;

public interface ChooseSchoolModel extends IModel {

    Observable<BaseResponse<List<SchoolEntity>>> getSchools(String name);
}
