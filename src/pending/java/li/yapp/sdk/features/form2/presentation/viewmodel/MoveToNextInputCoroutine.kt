/*
 * Handles a next tap on an input page. It validates every input on the current page and stops if
 * any has messages. Otherwise it advances a page, opens confirm, or sends. The tracker is built
 * with currentIndex, so it reports the page being left.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first

import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

suspend fun moveToNextInputCoroutine(
    info: FormLayoutInfo, currentIndex: Int, maxIndex: Int,
    model: Form2ViewModel, screen: Form2ViewModel.Screen.Input
) {
    // Composite components are expanded into their inner inputs so each field is validated on its
    // own; non-input components are then filtered out.
    val components = info.pages[currentIndex].rows.flatMap { row ->
        row.components.flatMap {
            when (it) {
                is CompositeInputComponentInfo -> it.inputComponents
                else -> listOf(it)
            }
        }
    }.filterIsInstance<InputComponentInfo>()
    /**
     * 次の入力画面に遷移できるかの判定を行うためには、すべての入力コンポーネントのバリデーションが必要なので、
     * ここでフォーカスを失ったことを通知してすべてバリデーションさせ、それらの結果を使って遷移できるかを判定します。
     */
    components.forEach {
        model.onComponentLostFocus(it)
    }
    val hasError = components.any {
        // first() reads each message LiveData once, right after the lost-focus validation above.
        model.errorMessageForComponent(it).asFlow().first().isNotEmpty()
    }
    if (hasError) {
        // エラーがある場合はページを進めない
        return
    }
    val tracker = NextButtonTapTracker(info, currentIndex, model)
    when {
        // maxIndex acts as the page count: with maxIndex 3, indices 0 and 1 advance and index 2 is
        // the last page.
        currentIndex < maxIndex - 1 -> {
            // 最後のページではない場合は次のページへの移動が発生。
            model.mutableScreen.value = Form2ViewModel.Screen.Input(
                info.appearance.input,
                currentIndex + 1,
                screen.from
            )
            model.updateNextButtonEnabled()
            tracker()
        }
        info.appearance.showConfirm -> {
            // 最終ページならば確認画面へ遷移
            model.mutableScreen.value = Form2ViewModel.Screen.Confirm(info.appearance.list)
            tracker()
        }
        else -> {
            // 最終ページで確認画面もなければ、入力値を送信する
            model.sendInputValues()
        }
    }
}
