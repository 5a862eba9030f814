/*
 * Updates a form list item when its observed error-message list changes. The background shape
 * shows whether the item has errors, is complete or is incomplete, and the error text is rebuilt
 * from the list on every change.
 */
package app.form.observers

import android.content.Context

import androidx.lifecycle.Observer

import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape

/**
 * エラー一覧の変化に応じて、背景とエラーメッセージの表示を更新する処理。
 */
class FormListObserver(private val isSubComponent:Boolean, private val binding: ItemForm2ListBinding,
                       private val appearance: ListScreenAppearance, private val componentInfo: InputComponentInfo,
                       private val context: Context
): Observer<Any?> {
    override fun onChanged(it: Any?) {
        // The observed value must be a list of strings; an empty list means the item has no
        // errors.
        val value = it as List<String>
        binding.run {
            // Sub components keep their background and only get the message text updated.
            if (!isSubComponent) {
                root.setBackgroundShape(
                    when {
                        // Errors take priority over completion state, so an item with a value but
                        // with errors still gets the error background.
                        value.isNotEmpty() -> appearance.error.background
                        componentInfo.hasValue() -> appearance.itemCompleteBackground
                        else -> appearance.itemIncompleteBackground
                    }
                )
            }
            errorMessage.text = appearance.error.decorateErrorMessages(context, value)
        }
    }
}
