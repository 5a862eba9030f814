/*
 * Error handler that discards any Throwable passed to it.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

private object FavoriteSetErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // 取得エラーは無視する
    }
}
