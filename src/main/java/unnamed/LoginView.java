/*
 * Callbacks the login presenter uses to report each step: school and version loaded, and sign-in
 * success with token, origin type, nickname, department and user name. Others cover a
 * password-change URL, device upload success or failure, and errors given as a message, a
 * Throwable or a load-failure text.
 */
package unnamed;

import android.app.Activity;

import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;
import com.jess.arms.mvp.IView;

public interface LoginView extends IView {

    Activity getActivity();

    void showError(String message);

    void onError(Throwable throwable);

    void onLoadFailed(String info);

    void onSchoolLoaded(SchoolEntity entity);

    void onVersionLoaded(ZfVersionInfo zfVersionInfo);

    void onLoginSuccess(String accessToken, String originType, String userNick, String userDepartment, String userName);

    void onModifyPassword(String url);

    void onDeviceUploaded(DeviceResponseInfo deviceResponseInfo);

    void onDeviceUploadFailed(String info);
}
