/*
 * Runs one request through a progress-dialog interface and Gsonizer, then delivers the decoded
 * object to the stored onNext or onError. observeOn switches put onSubscribeProcess on the main
 * thread and the later onIOProcess and Gsonizer steps after the switch to the io scheduler.
 * Termination notifies the dialog, and an optional lifecycle provider can end the subscription.
 */
package li.yapp.sdk.rx.request

import androidx.lifecycle.Lifecycle

import com.trello.rxlifecycle3.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.interfaces.YLSimpleProgressDialogInterface
import li.yapp.sdk.rx.Gsonizer

import okhttp3.Request

/**
 * RequestObservable
 */
class RequestObservable<T> {
    private val clazz: Class<T> // Class<T>を持つ
    private val onNext: Consumer<in T> // onNextのクロージャを持つ
    private val onError: Consumer<Throwable> // onErrorのクロージャを持つ
    private val requestBuilder: Request.Builder

    constructor(requestBuilder: Request.Builder, klass: Class<T>, onNext: Consumer<in T>, onError: Consumer<Throwable>) {
        this.requestBuilder = requestBuilder
        this.clazz = klass
        this.onNext = onNext
        this.onError = onError
    }

    /**
     * Convenience form that builds a plain GET for url.
     */
    constructor(url: String, klass: Class<T>, onNext: Consumer<in T>, onError: Consumer<Throwable>)
            : this(Request.Builder().url(url).get(), klass, onNext, onError)

    /**
     * Uses a dialog interface created from the RequestCacheObservable and no lifecycle binding.
     * The request runs until it finishes or the returned Disposable is disposed.
     */
    fun request(requestCacheObservable: RequestCacheObservable): Disposable {
        val activity: YLProgressDialogInterface = YLSimpleProgressDialogInterface.createInstance(requestCacheObservable)
        return request(activity, null)
    }

    fun request(p: YLProgressDialogInterface, lifecycleProvider: LifecycleProvider<Lifecycle.Event>?): Disposable {

        // Each observeOn changes the thread for the steps after it. subscribeOn(mainThread) makes
        // the just() source start on the main thread as well.
        var observable: Observable<T> = Observable.just(requestBuilder)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach { p.onSubscribeProcess(it) }
                .observeOn(Schedulers.io())
                .j { p.onIOProcess(it) }
                .n { Gsonizer(clazz).apply(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { p.onTerminateProcess() }
                .j { it }

        // 必要な場合ライフサイクル管理を行う
        if (lifecycleProvider != null) {
            // From here on, the provider's lifecycle can end the stream before a result arrives.
            observable = observable.compose(lifecycleProvider.bindToLifecycle<T>())
        }

        val disposable: Disposable = observable
                .subscribe(onNext, onError)
        return disposable
    }

}
