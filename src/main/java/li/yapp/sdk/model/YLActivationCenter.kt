package li.yapp.sdk.model

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable

/**
 * Activates the app with an activation code: the code is kept (the server knows the app by it,
 * see the User-Agent) and the app's tab bar is read from api/tabbar.
 */
class YLActivationCenter private constructor(
    private val context: Context,
    private val requestCacheObservable: RequestCacheObservable
) {
    /** Emits the tab bar on the main thread; fails without a code or when the server does not answer. */
    fun activateWithActivationCodeObservable(activationCode: String?): Observable<YLTabbarJSON> {
        if (activationCode.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("No activation code"))
        }
        YLActivationCodeManager.getInstance(context).activationCode = activationCode
        return Observable.fromCallable { YLAPIUtil.getAbsoluteUrl(context, "api/tabbar") }
            .subscribeOn(Schedulers.io())
            .flatMap { requestCacheObservable.request(it) }
            .map { YLGsonUtil.gson().fromJson(it, YLTabbarJSON::class.java) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun defaultCenter(context: Context, requestCacheObservable: RequestCacheObservable) =
            YLActivationCenter(context.applicationContext, requestCacheObservable)
    }
}
