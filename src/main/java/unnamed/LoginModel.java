/*
 * Requests the login screen needs, each as an RxJava Observable: account sign-in with a form map,
 * a user check by token, a version check, device registration and school configuration. loginMap
 * and loginTwo match OriginApi's calls, and registerDevice matches ZfApi's. getSchool adds an
 * isHostId flag that ZfApi.getSchool does not take.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IModel;

import java.util.Map;

import io.reactivex.Observable;

public interface LoginModel extends IModel {

    Observable<OriginLoginOne> loginMap(Map<String, String> params);

    Observable<BaseResponse<ZfVersionInfo>> checkVersion(String version);

    Observable<DeviceResponseInfo> registerDevice(String packageName, String hostApp, String model, String systemVersion, String quickAppVersionCode, String token);

    Observable<SchoolEntity> getSchool(String appId, boolean isHostId);

    Observable<OriginLoginTwo> loginTwo(String token);
}
