package li.yapp.sdk.model.api

import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.core.data.api.ReviewSettingJSON
import li.yapp.sdk.features.auth.data.api.AuthSessionJSON
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The app server's API, relative to YLAPIUtil's endpoint (see YLRetrofitModule). */
interface YLService {
    /** The device id for this app (ADID); 409 when the X-UUID is taken. */
    @GET("api/bigbang")
    fun requestBigBang(@HeaderMap headers: Map<String, String>): Observable<YLBigBangJSON>

    /** The ids other services know this device by (X-ADID header). */
    @GET("api/bootstrap")
    fun requestBootstrap(@HeaderMap headers: Map<String, String>): Observable<YLBootstrapJSON>

    @GET("api/tabbar")
    fun requestTabBar(@QueryMap query: Map<String, String>): Single<YLTabbarJSON>

    /** The CMS's in-app review setting. */
    @GET("api/review")
    suspend fun reviewSetting(): ReviewSettingJSON

    @POST("api/favorite/{id}")
    fun postFavorite(@Path("id") id: String): Single<Response<String>>

    @DELETE("api/favorite/{id}")
    fun deleteFavorite(@Path("id") id: String): Single<Response<String>>

    /** Body: {"<entry id>": true, ...}. */
    @GET("api/favorite")
    fun requestFavoriteList(): Single<Response<String>>

    /** Asks where [url] redirects; use a service that does not follow redirects. */
    @GET
    fun redirect(@Url url: String, @QueryMap query: Map<String, String>): Call<Void>

    /** A free-layout (bio) document. */
    @GET
    fun requestBioLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLBioJSON>

    /** The legal tab's document: its rows, copyright and logo. */
    @GET
    suspend fun getLegalData(@Url url: String): YLLegalJSON

    /** The music player's document. */
    @GET
    suspend fun getMusicData(@Url url: String): YLMusicJSON

    /** Sign-in state of this device's user. */
    @GET("api/auth/session")
    suspend fun authSession(): AuthSessionJSON

    /** Signs in; 401 when the id or password is wrong. */
    @FormUrlEncoded
    @POST("api/auth/login")
    suspend fun authLogin(@Field("id") id: String, @Field("password") password: String): Response<AuthSessionJSON>

    /** Sends the password-reset mail; 404 when no account has [email]. */
    @FormUrlEncoded
    @POST("api/auth/password")
    suspend fun authPasswordMail(@Field("email") email: String): Response<Unit>

    /** Tells the server the signed-in account's mail address. */
    @FormUrlEncoded
    @POST("api/auth/email")
    suspend fun authEmail(@Field("email") email: String): Response<Unit>
}
