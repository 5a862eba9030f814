package li.yapp.sdk.core.presentation.util

/**
 * データのロード状態を表す.
 */
sealed class DataLoadingState<out T> {
    /**
     * ロード前の状態を表す.
     */
    object Initial : DataLoadingState<Nothing>()

    /**
     * ロード中の状態を表す.
     */
    data class Loading<T>(val progress: Int = 0) : DataLoadingState<T>()

    /**
     * ロード完了状態を表す.
     */
    data class Loaded<T>(val data: T) : DataLoadingState<T>()

    /**
     * エラー発生状態を表す.
     */
    data class Error<T>(val throwable: Throwable, val message : String? = throwable.localizedMessage) : DataLoadingState<T>()
}
