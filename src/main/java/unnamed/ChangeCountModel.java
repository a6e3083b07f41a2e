/*
 * Declares the ChangeCount model's requests, each returned as an RxJava Observable of a response
 * entity.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.IdentityResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

/**
 * What ChangeCountPresenter asks of its model: the identity list and the two-step login.
 */
public interface ChangeCountModel extends IModel {

    Observable<OriginLoginOne> loginOne(String secret, String sign);

    /**
     * Returns the same type as loginOne, taking an access token where loginOne takes a secret.
     */
    Observable<OriginLoginOne> loginAlt(String accessToken, String sign);

    Observable<OriginLoginTwo> loginTwo(String token);

    Observable<IdentityResponse> getIdentity(String accessToken);
}
