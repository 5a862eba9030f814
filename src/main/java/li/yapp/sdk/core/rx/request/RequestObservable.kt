/*
 * Runs one HTTP call for a stored request builder as an Rx chain and hands the result to the
 * stored onNext and onError callbacks. The chain shows progress on the main thread, then fetches
 * on a new thread through the progress dialog's cache call. It parses the response into klass with
 * Gsonizer and delivers the model back on the main thread. Progress is hidden when the chain
 * terminates.
 */
package li.yapp.sdk.core.rx.request

import androidx.lifecycle.Lifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.interfaces.YLSimpleProgressDialogInterface
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.core.rx.Gsonizer
import okhttp3.Request

/**
 * Request
 * Observer
 * Callback のそれぞれの Wrapper
 */
class RequestObservable<T> {
    private val requestBuilder: Request.Builder
    private val klass: Class<T>
    private val onNext: Consumer<in T>
    private val onError: Consumer<in Throwable>

    constructor(requestBuilder: Request.Builder, klass: Class<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>) {
        this.requestBuilder = requestBuilder
        this.klass = klass
        this.onNext = onNext
        this.onError = onError
    }

    constructor(url: String, klass: Class<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>) {
        this.requestBuilder = Request.Builder().apply{
            url(url)
            get()
        }
        this.klass = klass
        this.onNext = onNext
        this.onError = onError
    }

    /**
     * Returns the subscription's Disposable; with a non-null lifecycleProvider the chain ends at
     * the matching lifecycle event, otherwise the caller must dispose it.
     */
    fun request(progressDialog: YLProgressDialogInterface, lifecycleProvider: LifecycleProvider<Lifecycle.Event>?) : Disposable {
        // doOnTerminate uses a RequestSubscriber holding the dialog to hide it on both success and
        // error, while the last flatMap re-emits the parsed model through a RequestSubscriber that
        // emits once and completes.
        return Observable
            .just(this.requestBuilder)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach { progressDialog.showProgressDialog() }
            .observeOn(Schedulers.newThread())
            .flatMap { progressDialog.callRequestCache(it) }
            .map { Gsonizer(klass).apply(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(RequestSubscriber(progressDialog))
            .flatMap { Observable.create(RequestSubscriber(it)) }
            .let {
                lifecycleProvider?.let{ lifecycle ->
                    it.compose(lifecycle.bindToLifecycle())
                } ?: it
            }
            .subscribe(onNext, onError)

    }

    fun request(requestCacheObservable: RequestCacheObservable) : Disposable {
        // Wraps the cache observable in a simple progress dialog and skips lifecycle binding.
        return request(YLSimpleProgressDialogInterface.createInstance(requestCacheObservable), null)
    }

}
