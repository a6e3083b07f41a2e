/*
 * Callbacks the ChooseCity screen implements, plus access to its Activity and permissions so it
 * can show results and close itself.
 */
package unnamed;

import android.app.Activity;

import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.jess.arms.mvp.IView;

public interface ChooseCityView extends IView, RxPermissionsProvider {

    void onDataError(String errorMsg);

    void showCities(CityInfo cityInfo);

    void showToast(String errorMsg);

    Activity getActivity();

    void finish();
}
