/*
 * Wraps the HTTP service for favorites. Add and delete pass straight through, while the list call
 * turns a JSON string body into a map from favorite id to flag.
 */
package li.yapp.sdk.features.favorite.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

internal class YLFavoriteRemoteDataSource(private val service: YLService, private val gson: Gson) {

    fun addFavorite(favoriteId: String): Single<Response<String>> {
        return service.postFavorite(favoriteId)
    }

    fun deleteFavorite(favoriteId: String): Single<Response<String>> {
        return service.deleteFavorite(favoriteId)
    }

    fun requestFavoriteList(): Single<Response<Map<String, Boolean>>> {
        return service.requestFavoriteList().map { response ->
            if (response.isSuccessful) {
                val body = response.body()
                // A null or empty body counts as no favorites rather than as a parse failure.
                if (body.isNullOrEmpty()) {
                    Response.success(response.code(), emptyMap())
                } else {
                    // The TypeToken keeps the generic map type for Gson, which a plain class
                    // reference would lose. For example, {"a":true,"b":false} becomes a two-entry
                    // map.
                    Response.success(
                        response.code(),
                        gson.fromJson<Map<String, Boolean>>(
                            body,
                            object : TypeToken<Map<String, Boolean>>() {}.type
                        )
                    )
                }
            } else {
                // The status code is kept. A missing error body is replaced with an empty one
                // because Response.error needs a non-null body.
                Response.error<Map<String, Boolean>>(
                    response.code(),
                    response.errorBody() ?: "".toResponseBody(null)
                )
            }
        }
    }
}
