/*
 * Adapts a single held value to RxJava, either re-emitting it from Observable.create or acting on
 * it as an Action callback.
 */
package li.yapp.sdk.core.rx.request

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import li.yapp.sdk.interfaces.YLProgressDialogInterface

/**
 * 保持する値を一度だけ流して完了する ObservableOnSubscribe 兼、
 * 保持する YLProgressDialogInterface を閉じる Action
 */
class RequestSubscriber<T>(private val value: T?) : ObservableOnSubscribe<T>, Action {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        if (!emitter.isDisposed) {
            // A null value fails the stream with IllegalArgumentException instead of emitting
            // null.
            emitter.onNext(requireNotNull(this.value))
            emitter.onComplete()
        }
    }

    /**
     * Any value that is not a YLProgressDialogInterface throws ClassCastException here.
     */
    override fun run() {
        (this.value as YLProgressDialogInterface).hideProgressDialog()
    }

}
