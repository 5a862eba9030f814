package li.yapp.sdk.model.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.core.data.api.ReviewSettingJSON
import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import li.yapp.sdk.features.atom.data.api.AtomDataJSON
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.auth.data.api.AuthSessionJSON
import li.yapp.sdk.features.ebook.data.api.YLBookDetailJSON
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.features.news.data.api.YLPrSearchResultJSON
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.features.point2.data.api.PointCardLayoutJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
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

    @GET
    fun requestCouponLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLCouponJSON>

    @GET
    suspend fun requestCouponDetailLayout(@Url url: String, @QueryMap query: Map<String, String>): YLCouponDetailJSON

    /** Records the use of a coupon; 409 when it was used already. */
    @POST("api/coupon/{id}/use")
    suspend fun useCoupon(@Path("id") id: String): ResponseBody

    /** The AR tab's images and the videos they play. */
    @GET
    suspend fun requestARCoreAugmentedImageContents(@Url url: String, @QueryMap query: Map<String, String>): YLARCoreAugmentedImageJSON

    /** The shop list, or one shop's detail. */
    @GET
    fun requestShopLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLShopJSON>
    /** The notifications (push, geofence) of this app. */
    @GET("api/notification")
    suspend fun requestNotificationLayout(): YLNotificationJSON

    /** The notification tab's document (its feed title names the screen). */
    @GET
    suspend fun requestNotificationName(@Url tabUrl: String?): YLNotificationJSON

    /** A book document: a series, a book's detail or its pages. */
    @GET
    suspend fun requestBookLayout(@Url url: String): YLBookDetailJSON

    /** One page image of a book. */
    @GET
    suspend fun requestBookPage(@Url url: String): ResponseBody

    /** A PR (news) screen. */
    @GET
    fun requestPrDetailLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLPrJSON>

    /** The PR search's hits for the keyword in [url]. */
    @GET
    fun requestPRSearchResult(@Url url: String): Single<YLPrSearchResultJSON>

    /** Asks where [url] redirects; use a service that does not follow redirects. */
    @GET
    fun redirect(@Url url: String, @QueryMap query: Map<String, String>): Call<Void>

    /** An atom page's layout; the stand-in answers layout and properties in one document. */
    @GET("api/tab/atom/{id}")
    suspend fun requestAtomLayout(@Path("id") id: String): Response<AtomLayoutJSON>

    /** An atom page's properties (appearances by id). */
    @GET("api/tab/atom/{id}")
    suspend fun requestAtomProperty(@Path("id") id: String): Response<AtomPropertyJSON>

    /** The records an atom block's data source URL answers. */
    @GET
    suspend fun requestAtomData(@Url url: String): Response<AtomDataJSON>
    /** A Form2 form's layout ({"form": ...}). */
    @GET("api/tab/form2/{id}")
    suspend fun getForm2Layout(@Path("id") id: String): JsonObject

    /** Sends a Form2 form's values, [{key, values}]; 422 with {errorInfo} when required answers are missing. */
    @POST("api/tab/form2/{id}")
    suspend fun sendForm2Values(@Path("id") id: String, @Body values: JsonElement): Response<JsonObject>

    /** The address of a zip code: {prefecture, city, address1, address2, address3}. */
    @GET("api/form/address")
    suspend fun getAddress(@Query("zip") zipCode: String): JsonObject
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

    /** A point card's layout, for the signed-in member (or the sign-in page when there is none). */
    @GET("api/tab/pointcard2/{uuid}")
    suspend fun requestPointCardLayout(@Path("uuid") uuid: String): PointCardLayoutJSON
}
