/*
 * Callbacks the ChangeCount screen implements to receive identities, login steps and switch
 * results.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.IdentityEntity;
import com.jess.arms.mvp.IView;

import java.util.List;

public interface ChangeCountView extends IView {

    void refreshIdentities(List<IdentityEntity> entities);

    void saveTokenAndLoad(String token);

    void requestIdentityLogin(String code);

    void onSwitchFailed(String errorMsg);

    void onSwitchSuccess(String accessToken, String userType);

    /**
     * The server gave no access token; the screen has nothing to do with that.
     */
    default void onAccessTokenEmpty() {
    }
}
