/*
 * Callbacks the ChooseSchool screen implements for loaded or failed school lists, plus its
 * Activity, permissions and a way to close it.
 */
package unnamed;

import android.app.Activity;

import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.jess.arms.mvp.IView;

import java.util.List;

public interface ChooseSchoolView extends IView, RxPermissionsProvider {

    void onSchoolsLoaded(List<SchoolEntity> schools);

    void onSchoolsLoadFailed(String errorMsg);

    Activity getActivity();

    void finish();
}
