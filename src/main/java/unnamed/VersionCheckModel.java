/*
 * One request: checkVersion returns the newest ZfVersionInfo wrapped in BaseResponse for the given
 * version string.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface VersionCheckModel extends IModel {

    Observable<BaseResponse<ZfVersionInfo>> checkVersion(String version);
}
