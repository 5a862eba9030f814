package li.yapp.sdk.features.form2.presentation.view.item.input

import androidx.databinding.ViewDataBinding
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

/** A row of an input page that edits [target]. */
abstract class BaseInputComponentItem<B : ViewDataBinding>(val target: InputComponentInfo) : BindableItem<B>() {

    /** Whether an input follows this one on the page; the keyboard's action moves on to it. */
    var hasNextInputComponent = false

    val readonly: Boolean get() = target.readonly

    /** Whether the input is typed on the soft keyboard. */
    open val hasKeyboardInput: Boolean get() = true

    open fun requestFocus() = Unit

    /** Called when the page's list scrolls down while this row is visible. */
    open fun onVisibleWhenListScrollDown() = Unit

    abstract fun bind(viewBinding: B)

    override fun bind(viewBinding: B, position: Int) = bind(viewBinding)
}
