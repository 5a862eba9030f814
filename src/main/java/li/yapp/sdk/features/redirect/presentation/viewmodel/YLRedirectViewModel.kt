/*
 * Runs the redirect lookup off the main thread and passes the result to whichever Callback is set.
 * Each reloadData disposes the previous request before subscribing again, so only the latest URL
 * can report back, and onCleared disposes the last one when the view model is discarded. Both
 * outcomes are delivered on the main thread: a success passes the location to redirect, and any
 * error calls showReloadDataError. The nested Factory hands the repository to the constructor.
 */
package li.yapp.sdk.features.redirect.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.redirect.data.YLRedirectRepository

class YLRedirectViewModel(private val repository: YLRedirectRepository) : ViewModel() {

    /**
     * Set by the owner for its lifetime; while null, results are silently dropped.
     */
    var callback: Callback? = null

    /**
     * The one live subscription; replacing it without disposing would let an older request still
     * call back.
     */
    private var reloadObserver: ConsumerSingleObserver<String>? = null

    override fun onCleared() {
        super.onCleared()

        reloadObserver?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    fun reloadData(url: String) {
        reloadObserver?.run {
            if (!isDisposed) {
                dispose()
            }
        }

        // The request runs on the IO scheduler and observeOn moves both consumers to the main
        // thread so the callback can touch views; no query parameters are sent.
        reloadObserver = repository
            .reloadData(url, emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                ConsumerSingleObserver<String>(
                    Consumer<String> { location ->
                        callback?.redirect(location)
                    },
                    Consumer<Throwable> {
                        // Every failure ends here, including a response other than 302 or one with
                        // no Location header.
                        callback?.showReloadDataError()
                    }
                )
            )
    }

    class Factory(private val repository: YLRedirectRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (YLRedirectViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // Needs a public constructor taking exactly a YLRedirectRepository; each
                    // reflective failure is wrapped in a RuntimeException.
                    return modelClass.getConstructor(YLRedirectRepository::class.java).newInstance(repository)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }

            // Any other class falls back to NewInstanceFactory's no-argument construction.
            return super.create(modelClass)
        }
    }

    interface Callback {
        fun redirect(location: String)
        fun showReloadDataError()
    }
}
