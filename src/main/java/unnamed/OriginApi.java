/*
 * Declares the school-server requests as Retrofit methods, each returning an RxJava Observable
 * that sends its request when subscribed. Sign-in calls are form POSTs with @Field or @FieldMap
 * bodies, the data calls are GETs with @Query parameters, and each method's Domain-Name header
 * picks one of two base URLs. The sign-in calls yield the access_token that the data calls take as
 * their first parameter; getBanners, getNews and bindGeTui take none. LoginModel, HomeModel and
 * OriginHomeModel declare methods with matching names and parameters.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BannerResponse;
import com.belsario.newzjgs.mvp.model.entity.CourseResponse;
import com.belsario.newzjgs.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newzjgs.mvp.model.entity.IdentityResponse;
import com.belsario.newzjgs.mvp.model.entity.NewsResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeResponse;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginOne;
import com.belsario.newzjgs.mvp.model.entity.OriginLoginTwo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls to the school's own servers. Sign-in calls go to the "login_url" domain (the school's CAS,
 * e.g. https://uia.school.example/cas); the rest go to "school_common" (the school's domain).
 * RetrofitUrlManager swaps the base URL by the Domain-Name header, so the paths stay relative.
 * Every call that takes a token sends it as access_token; a refused token comes back as code
 * "99" (unknown) or "98" (expired or signed out) inside data.
 */
public interface OriginApi {

    /**
     * Identity sign-in: secret is MD5(identity + last token + SSO key), sign the identity's sign.
     * data.code "0" with a fresh access_token on success.
     */
    @Headers({"Domain-Name: login_url"})
    @FormUrlEncoded
    @POST("v2/tokens/sso")
    Observable<OriginLoginOne> loginOne(@Field("secret") String secret, @Field("sign") String sign);

    /**
     * Switches the signed-in account (token) to one of its identities (sign). data.code "0" with
     * the identity's access_token on success.
     */
    @Headers({"Domain-Name: login_url"})
    @FormUrlEncoded
    @POST("v2/tokens/switch")
    Observable<OriginLoginOne> loginAlt(@Field("access_token") String token, @Field("sign") String sign);

    /**
     * The user behind a token; data.code "0" when the account may be used.
     */
    @Headers({"Domain-Name: login_url"})
    @GET("v2/users/me")
    Observable<OriginLoginTwo> loginTwo(@Query("access_token") String token);

    /**
     * Account sign-in with username, password, clientId, redirectUrl and mobileBT. data.code
     * "200" with access_token, or "40010" with modifyPwdUrl.
     */
    @Headers({"Domain-Name: login_url"})
    @FormUrlEncoded
    @POST("v2/tokens")
    Observable<OriginLoginOne> loginMap(@FieldMap Map<String, String> params);

    /**
     * Identities of the signed-in account; data.code "99" when the token belongs to an identity
     * switched to, rather than the main account or a signature sign-in.
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/identity/list")
    Observable<IdentityResponse> getIdentity(@Query("access_token") String token);

    /**
     * Form POST that binds a push client id (cid) to a user name. It is the only school_common
     * call here that is a POST, and it sends no access_token, so userName is the only field that
     * names the user. HomeModel.bindGeTui takes the same two strings in the same order.
     */
    @Headers({"Domain-Name: school_common"})
    @FormUrlEncoded
    @POST("api/push/bind")
    Observable<GeTuiLoginEntity> bindGeTui(@Field("userName") String userName, @Field("cid") String cid);

    /**
     * Courses of the token's user between two dates (yyyy-MM-dd, both included).
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/course/list")
    Observable<CourseResponse> getCourses(@Query("access_token") String token, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Common services for the token's user.
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/service/common")
    Observable<OriginHomeResponse> getOriginHome(@Query("access_token") String token);

    /**
     * Link entries of one kind ("1" or "2") for the token's user. Callers pass the token first.
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/service/links")
    Observable<OriginHomeResponse> getOriginHomeByPair(@Query("access_token") String token, @Query("type") String type);

    /**
     * The token user's own service list.
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/service/my")
    Observable<OriginHomeResponse> getOriginHomeByCode(@Query("access_token") String token);

    /**
     * A GET with no parameters and no token, so the request carries nothing that identifies the
     * user. OriginHomeModel.getBanners has the same signature, and OriginHomeView takes the
     * entries as a List<BannerEntity> through onBannersLoaded.
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/banner/list")
    Observable<BannerResponse> getBanners();

    /**
     * Newest pageSize items of the news column showType ("01", "02", "17", ...).
     */
    @Headers({"Domain-Name: school_common"})
    @GET("api/news/list")
    Observable<NewsResponse> getNews(@Query("showType") String showType, @Query("pageSize") String pageSize);
}
