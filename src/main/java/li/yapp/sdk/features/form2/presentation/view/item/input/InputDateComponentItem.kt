/*
 * Renders one form date component as one or more rows, each row holding year, month and day text
 * inputs. bind puts the first field on the main binding, reuses, inflates or removes rows in
 * subComponents for the other fields, and builds one keyboard accessory. bindField sets up each
 * row: the shown parts, the Done action, a window-wide focus listener and the error observer. The
 * focus listener records the focused row in focusedBinding, which the accessory buttons read.
 * unbind detaches the error LiveData stored in view tags before clearing binding.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import observers.ErrorMessageObserver
import androidx.lifecycle.LiveData
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputDateComponentKeyboardAccessoryBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class InputDateComponentItem(
    private val componentInfo: InputDateComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
) : BaseInputComponentItem<ItemForm2InputDateComponentBinding>(componentInfo) {

    override fun getLayout(): Int = R.layout.item_form2_input_date_component

    /**
     * Set in bind and cleared in unbind; requestFocus and unbind do nothing while it is null.
     */
    private var binding: ItemForm2InputDateComponentBinding? = null
    /**
     * Inflated again on every bind; one accessory serves every row, because its buttons act on
     * whichever row focusedBinding points to.
     */
    private var keyboardAccessoryBinding: ItemForm2InputDateComponentKeyboardAccessoryBinding? = null
    /**
     * Row whose edit container holds focus; set by that row's focus listener and cleared only by
     * the same row when it loses focus.
     */
    private var focusedBinding: ItemForm2InputDateComponentBinding? = null

    /**
     * Focuses the first shown part of the first field, checked in year, month, day order; nothing
     * happens when there are no fields or the item is unbound.
     */
    override fun requestFocus() {
        componentInfo.fields.getOrNull(0)?.inputType?.run {
            val focusableView = if (contains(InputDateComponentInfo.InputType.Year)) {
                binding?.editYear
            } else if (contains(InputDateComponentInfo.InputType.Month)) {
                binding?.editMonth
            } else if (contains(InputDateComponentInfo.InputType.Day)) {
                binding?.editDay
            } else {
                null
            }
            focusableView?.requestFocus()
        }
    }

    override fun bind(viewBinding: ItemForm2InputDateComponentBinding) {
        val context = viewBinding.root.context
        val inflater = LayoutInflater.from(context)
        binding = viewBinding

        // bind to main binding
        componentInfo.fields.getOrNull(0)?.let { field ->
            bindField(viewBinding, field, componentInfo.appearance, componentInfo.fields.size == 1)
        }

        // # 日付フィールドが複数のとき
        // 最初の入力フィールドはメインビューバインディングに適用するので、残りのフィールドを追加します。
        if (componentInfo.fields.size >= 2) {
            // Rows after the first share the component appearance but take a margin built from the
            // vertical-margin dimension and 0.
            val subAppearance = componentInfo.appearance.copy(
                MarginAppearance(
                    context.resources.getDimensionPixelSize(R.dimen.form2_input_date_field_vertical_margin),
                    0,
                )
            )
            // Index 0 here is fields[1]. Existing child rows are reused by position and a row is
            // inflated only when missing. The last row is at index size - 2, e.g. with 3 fields
            // the rows are 0 and 1, and 1 is last.
            componentInfo.fields.drop(1).forEachIndexed { index, field ->
                viewBinding.subComponents.run {
                    if (index < childCount) {
                        DataBindingUtil.getBinding<ItemForm2InputDateComponentBinding>(getChildAt(index))
                    } else {
                        DataBindingUtil.inflate<ItemForm2InputDateComponentBinding>(inflater, R.layout.item_form2_input_date_component, this, true, null)
                    }
                }?.let {
                    bindField(it, field, subAppearance, index == componentInfo.fields.size - 2)
                }
            }

            // 不要なサブバインディングが生成されている場合は削除します。
            (componentInfo.fields.size - 1 until viewBinding.subComponents.childCount).forEach {
                // The position stays fixed because each removal shifts later children down. E.g. 2
                // fields and 4 children give the range 1 until 4, which removes index 1 three
                // times and leaves one row.
                viewBinding.subComponents.removeViewAt(componentInfo.fields.size - 1)
            }
        } else {
            // With a single field no extra rows are kept.
            viewBinding.subComponents.removeAllViews()
        }

        // Buttons move focus inside focusedBinding at click time, so they follow whichever row is
        // focused then, not the row bound here.
        val keyboardAccessoryBinding =
            ItemForm2InputDateComponentKeyboardAccessoryBinding.inflate(LayoutInflater.from(context))
        keyboardAccessoryBinding.apply {
            this.btnSelectYear.setOnClickListener { focusedBinding?.editYear?.requestFocus() }
            this.btnSelectMonth.setOnClickListener { focusedBinding?.editMonth?.requestFocus() }
            this.btnSelectDay.setOnClickListener { focusedBinding?.editDay?.requestFocus() }
        }
        this.keyboardAccessoryBinding = keyboardAccessoryBinding
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputDateComponentBinding>) {
        // The root and each sub row keep their error LiveData in a tag (set in bindField).
        // Removing the observers stops the lifecycle owner from updating rows after they are
        // unbound.
        binding?.let {
            (listOf(it.root) + it.subComponents.children).forEach { view ->
                (view.getTag(R.id.form2ErrorMessagesLiveData) as? LiveData<*>)?.removeObservers(lifecycleOwner)
                view.setTag(R.id.form2ErrorMessagesLiveData, null)
            }
        }
        binding = null
        super.unbind(viewHolder)
    }

    private fun bindField(
        binding: ItemForm2InputDateComponentBinding,
        field: InputDateComponentInfo.Field,
        appearance: InputDateComponentInfo.Appearance,
        isLastField: Boolean,
    ) {
        val context = binding.root.context
        binding.showYear = field.inputType.contains(InputDateComponentInfo.InputType.Year)
        binding.showMonth = field.inputType.contains(InputDateComponentInfo.InputType.Month)
        binding.showDay = field.inputType.contains(InputDateComponentInfo.InputType.Day)
        binding.fieldInfo = field
        binding.appearance = appearance
        // Applies the new binding values at once instead of on the next frame.
        binding.executePendingBindings()

        // A read-only field shows the read-only notice through the error-message styling.
        if (field.readonly) {
            binding.infoMessage.text = appearance.error.decorateErrorMessages(
                context,
                listOf(context.getString(R.string.form2_info_message_readonly))
            )
        }

        if (field.hasAnyValue()) {
            // filled: FloatingLabelLayout collapsed, EditContainer
            binding.floatingLabelLayout.lockCollapsed = true
        } else {
            // empty: FloatingLabelLayout expand, no EditContainer
            binding.floatingLabelLayout.lockCollapsed = false
            binding.floatingLabelLayout.expand(false)
        }

        // Year takes 4 digits and moves on to month, month takes 2 digits capped at 12 and moves
        // on to day, and day takes 2 digits and has no next view.
        binding.editYear.setupEditText(binding, field, 4, binding.editMonth)
        binding.editMonth.setupEditText(binding, field, 2, binding.editDay, 12)
        binding.editDay.setupEditText(binding, field, 2)

        // Only the last row of a component with no following input gets Done, placed on its
        // rightmost shown part, with day before month before year.
        if (isLastField && !hasNextInputComponent) {
            val editText = when {
                binding.showDay -> binding.editDay
                binding.showMonth -> binding.editMonth
                else -> binding.editYear
            }
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        if (!readonly) {
            // Tapping the label focuses the first visible input in the container.
            binding.floatingLabelLayout.setOnClickListener {
                binding.editContainer.children.filterIsInstance<EditText>()
                    .firstOrNull { it.visibility == View.VISIBLE }
                    ?.requestFocus()
            }
        }

        // The container is hidden while the field is empty and not focused. The focus listener
        // below shows it.
        binding.editContainer.alpha = if (field.hasAnyValue()) 1f else 0f
        val editContainer = binding.editContainer
        // The listener sits on the window-wide ViewTreeObserver, so it hears every focus change
        // and reacts only when focus enters or leaves this container.
        val focusChangeListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                // 別のリスナーに置き換えられていたら自身を解除します。
                if (editContainer.getTag(R.id.form2DateEditContainerOnGlobalFocusChangeListener) != this) {
                    editContainer.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
                    return
                }
                // Only direct children count, which means this row's own EditTexts.
                val containFocus = newFocus?.parent == editContainer
                if (containFocus) {
                    // Runs only when focus enters from outside the row. The accessory is shown
                    // only for fields with at least two parts.
                    if (oldFocus?.parent != editContainer) {
                        binding.floatingLabelLayout.isSelected = true
                        binding.editContainer.alpha = 1f

                        keyboardAccessoryBinding?.let {
                            if ((field.inputType?.size ?: 0) >= 2) {
                                viewModel.showKeyboardAccessoryView(it.root)
                            } else {
                                viewModel.hideKeyboardAccessoryView(it.root)
                            }
                        }

                        if (!field.hasAnyValue()) {
                            // no values: ensure first view focused.
                            val firstFocusableView =
                                editContainer.children.filterIsInstance<EditText>()
                                    .firstOrNull { it.visibility == View.VISIBLE }
                            // When the field is empty, focus is moved to the first visible part.
                            // It is posted so it runs after the current focus dispatch ends.
                            if (newFocus != firstFocusableView) {
                                firstFocusableView?.apply {
                                    post {
                                        requestFocus()
                                    }
                                }
                            }
                        }
                    }

                    // Runs on every move inside the row: accessory buttons for missing parts are
                    // hidden, and the button of the focused part is selected.
                    focusedBinding = binding
                    keyboardAccessoryBinding?.apply {
                        this.btnSelectYear?.apply {
                            visibility = if (!field.inputType.contains(InputDateComponentInfo.InputType.Year)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            isSelected = newFocus == binding.editYear
                        }
                        this.btnSelectMonth?.apply {
                            visibility = if (!field.inputType.contains(InputDateComponentInfo.InputType.Month)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            isSelected = newFocus == binding.editMonth
                        }
                        this.btnSelectDay?.apply {
                            visibility = if (!field.inputType.contains(InputDateComponentInfo.InputType.Day)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            isSelected = newFocus == binding.editDay
                        }
                    }
                } else {
                    // isSelected marks that this row held focus, so the lost-focus steps run once
                    // per focus loss and not on every unrelated change.
                    if (binding.floatingLabelLayout.isSelected) {
                        // If focus moved to another row whose listener already claimed
                        // focusedBinding, that row's claim and its accessory are kept.
                        if (focusedBinding == binding) {
                            focusedBinding = null
                            keyboardAccessoryBinding?.let { viewModel.hideKeyboardAccessoryView(it.root) }
                        }
                        binding.floatingLabelLayout.isSelected = false
                        binding.editContainer.alpha = if (field.hasAnyValue()) 1f else 0f
                        viewModel.onComponentLostFocus(field)
                    }
                }
            }
        }
        editContainer.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        // The tag identifies the current listener for the check above.
        editContainer.setTag(R.id.form2DateEditContainerOnGlobalFocusChangeListener, focusChangeListener)

        viewModel.errorMessageForComponent(field).also { errorMessageLiveData ->
            errorMessageLiveData.observe(lifecycleOwner, ErrorMessageObserver(1, binding, appearance, context))
            // Stored on the row root so unbind can remove the observer.
            binding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessageLiveData)
        }
    }

    private fun EditText.setupEditText(
        binding: ItemForm2InputDateComponentBinding,
        field: InputDateComponentInfo.Field,
        digit: Int,
        nextFocusView: EditText? = null,
        registeredMaxValue: Int? = null,
    ) {
        // State shared by the three callbacks: beforeTextChanged records the old text and clears
        // the flag, onTextChanged sets it, and afterTextChanged restores or reports.
        var pastValue = ""
        var isBeyondMaxValue = false

        // 再描画時に TextWatcher が追加されなくように、既存のものを削除しておきます。
        (getTag(R.id.form2DateEditTextWatcher) as? TextWatcher)?.let(::removeTextChangedListener)

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // setText re-enters this watcher, and the nested beforeTextChanged clears the
                    // flag again.
                    if (isBeyondMaxValue) {
                        // 入力最大値を超えたときは直前の値を復元します。
                        setText(pastValue)
                    } else {
                        viewModel.onComponentValueChanged(field, Unit)
                    }

                    // 次のフィールドにフォーカスを自動移動
                    if (nextFocusView != null) {
                        if (hasFocus()) {
                            // Focus moves on only while this input is focused, so text set from
                            // code does not move focus.
                            if (isBeyondMaxValue || s.length >= digit) {
                                nextFocusView.requestFocus()
                            } else if (registeredMaxValue != null && s.isNotEmpty() && "1$s".toInt() > registeredMaxValue) {
                                // 入力値に1を連結した文字列をIntに変換して
                                // 指定された最大値を超えるときは編集を終了して次にフォーカスを移動します。
                                nextFocusView.requestFocus()
                            }
                        }
                    }
                }

                // The label stays collapsed while any part of the field has a value.
                binding.floatingLabelLayout.lockCollapsed =
                    field.hasAnyValue()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
                pastValue = s.toString()
                isBeyondMaxValue = false
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                if (registeredMaxValue != null) {
                    // 入力された値が最大値を超えたときのフラグを有効にします。
                    try {
                        // E.g. "13" against 12 sets the flag. Empty or non-numeric text throws,
                        // and the flag stays false.
                        if (s.toString().toInt() > registeredMaxValue) {
                            isBeyondMaxValue = true
                        }
                    } catch (e: NumberFormatException) {
                        // 完全に空の場合はフラグ判定は不要
                    }
                }
            }
        }
        addTextChangedListener(textWatcher)
        setTag(R.id.form2DateEditTextWatcher, textWatcher)

        // 年月日の入力欄の数字を横方向の中央に配置します。
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view?.removeOnLayoutChangeListener(this)
                    Rect().apply {
                        // The width of digit copies of "8" stands in for the widest value, and the
                        // left padding is half the leftover width. E.g. a width of 200 and bounds
                        // of 60 give 70.
                        this@setupEditText.paint.getTextBounds("8".repeat(digit), 0, digit, this)
                    }.let { rect ->
                        setPadding(
                            (this@setupEditText.width - rect.width()) / 2,
                            this@setupEditText.paddingTop,
                            this@setupEditText.paddingRight,
                            this@setupEditText.paddingBottom,
                        )
                    }
                }
            })
        } else {
            Rect().apply {
                paint.getTextBounds("8".repeat(digit), 0, digit, this)
            }.let { rect ->
                setPadding(
                    (this.width - rect.width()) / 2,
                    this.paddingTop,
                    this.paddingRight,
                    this.paddingBottom,
                )
            }
        }
    }
}
