/*
 * One request: the version history as a list of ZfVersionInfo inside BaseResponse, taking platform
 * and versionCode in ZfApi.getVersionList's order.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IModel;

import java.util.List;

import io.reactivex.Observable;

public interface VersionIntroduceModel extends IModel {

    Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(String platform, String versionCode);
}
