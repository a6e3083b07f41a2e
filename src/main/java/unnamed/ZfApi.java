/*
 * Declares the portal requests as Retrofit methods returning RxJava Observables, all under the
 * same Domain-Name header so they share one base URL. Reads are GETs with @Query parameters, and
 * only registerDevice is a form POST. Most answers are BaseResponse wrappers around the payload,
 * while getSchool and registerDevice return their entity directly. Among the model interfaces,
 * checkVersion takes only a version with no platform parameter, and LoginModel.getSchool adds an
 * isHostId flag this method lacks.
 */
package unnamed;

import com.belsario.newzjgs.mvp.model.entity.BaseResponse;
import com.belsario.newzjgs.mvp.model.entity.CityInfo;
import com.belsario.newzjgs.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newzjgs.mvp.model.entity.SchoolEntity;
import com.belsario.newzjgs.mvp.model.entity.ZfVersionInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls to the vendor portal ("belsaRio", https://portal.vendor.example:6643): cities, schools and
 * their configuration, app versions and device records. Answers carry an int code, 0 on success.
 */
public interface ZfApi {

    /**
     * One page of city names; page is the index of the first row (0, pageSize, 2 * pageSize, ...).
     */
    @Headers({"Domain-Name: belsaRio"})
    @GET("api/v1/school/cities")
    Observable<BaseResponse<CityInfo>> getCities(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Schools in the city named, or whose name contains the text.
     */
    @Headers({"Domain-Name: belsaRio"})
    @GET("api/v1/school/list")
    Observable<BaseResponse<List<SchoolEntity>>> getSchools(@Query("name") String name);

    /**
     * Newest version for the school (version carries the school id) on the platform.
     */
    @Headers({"Domain-Name: belsaRio"})
    @GET("api/v1/app/version/check")
    Observable<BaseResponse<ZfVersionInfo>> checkVersion(@Query("version") String version, @Query("platform") String platform);

    /**
     * Sends six string form fields: package name, host app, device model, system version,
     * quick-app version code and a token. Numbers must be formatted as text by the caller, and
     * LoginModel.registerDevice takes the same six in the same order.
     */
    @Headers({"Domain-Name: belsaRio"})
    @FormUrlEncoded
    @POST("api/v1/device/register")
    Observable<DeviceResponseInfo> registerDevice(@Field("packageName") String packageName, @Field("hostApp") String hostApp,
                                                  @Field("model") String model, @Field("systemVersion") String systemVersion,
                                                  @Field("quickAppVersionCode") String quickAppVersionCode, @Field("token") String token);

    /**
     * Configuration of one school, the answer itself being a SchoolEntity with code, msg and data.
     */
    @Headers({"Domain-Name: belsaRio"})
    @GET("api/v1/school/config")
    Observable<SchoolEntity> getSchool(@Query("appId") String appId);

    /**
     * Version history, newest first; versionCode carries the school id.
     */
    @Headers({"Domain-Name: belsaRio"})
    @GET("api/v1/app/version/list")
    Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(@Query("platform") String platform, @Query("versionCode") String versionCode);
}
