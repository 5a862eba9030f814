/*
 * Acts as an RxJava Consumer whose kind picks the work. Kind 0 casts target to a one-argument
 * function and passes each value to it. Any other kind treats target as the book detail fragment
 * and shows its reload error snackbar when a Throwable arrives.
 */
package ebook

import io.reactivex.functions.Consumer
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment

/**
 * YLBookDetailFragment の一部をラムダ式からオブジェクト式に置き換えたクラス。
 */
class BookDetailConsumer(
    val target: Any,
    val kind: Int
) : Consumer<Any> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                // 受け取った値をそのまま関数に渡す
                val handler = target as (Any?) -> Unit
                handler.invoke(t)
            }
            else -> {
                // 書籍詳細読み込み時のエラーハンドリング処理
                val fragment = target as YLBookDetailFragment
                // Values that are not a Throwable, null included, are ignored.
                val errorThrowable = t as? Throwable ?: return
                errorThrowable.message
                fragment.showReloadDataErrorSnackbar()
            }
        }
    }
}
