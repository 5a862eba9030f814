package li.yapp.sdk.features.redirect.data

import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReloadDataCallback(private val emitter: SingleEmitter<String>) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable?) {
        t?.run {
            // A call cancelled by dispose fails here; tryOnError drops it instead of routing it
            // to the global error handler.
            emitter.tryOnError(this)
        }
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>?) {
        response?.run {
            // A 302 response carries the redirect target in its Location header
            if (this.raw().code == 302) {
                this.raw().header("location")?.let {
                    emitter.onSuccess(it)
                    // Returning here skips the fallback error below.
                    return
                }
            }
        }

        // Reached for a null response, any status other than 302, or a 302 with no Location
        // header.
        emitter.tryOnError(Throwable("failed to get redirect location"))
    }
}
