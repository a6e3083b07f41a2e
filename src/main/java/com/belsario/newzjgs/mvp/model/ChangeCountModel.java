/*
 * Serves the account-switching screen's network calls. Each method fetches the OriginApi Retrofit
 * service from the repository manager held by BaseModel and returns that call's Observable
 * unchanged, so the subscriber handles threading and errors.
 */
package com.belsario.newzjgs.mvp.model;

import com.jess.arms.mvp.BaseModel;
import com.belsario.newzjgs.mvp.model.entity.IdentityResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import unnamed.ChangeCountContract;
import unnamed.OriginApi;

public class ChangeCountModel extends BaseModel implements ChangeCountContract {
    public ChangeCountModel(IRepositoryManager repositoryManager) {super(repositoryManager);}

    /**
     * loginOne and loginAlt both yield OriginLoginOne: one is keyed by a secret and the other by
     * an access token, and each also takes a sign.
     */
    @Override
    public Observable<OriginLoginOne> loginOne(String secret , String sign) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginOne(secret,sign);
    }

    @Override
    public Observable<OriginLoginOne> loginAlt(String accessToken , String sign) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginAlt(accessToken,sign);
    }

    @Override
    public Observable<OriginLoginTwo> loginTwo(String token) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).loginTwo(token);
    }

    @Override
    public Observable<IdentityResponse> getIdentity(String accessToken) {
        return mRepositoryManager.obtainRetrofitService(OriginApi.class).getIdentity(accessToken);
    }
}
