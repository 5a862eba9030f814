/*
 * Builds a single-line text field in code at bind time, configures it from componentInfo, and adds
 * it to the layout's TextInputLayout. Each edit goes through a TextWatcher that stores the text in
 * componentInfo.value, notifies the view model with the old value, and then calls
 * onValueChangeListener. The item keeps references to the EditText and the binding so the focus
 * and text helpers work after bind. Error messages come from a view-model LiveData that is stored
 * in the root view's tag, and unbind removes its observers. hasNextInputComponent must be set
 * before bind, because both the IME action and requestNextFocus depend on it.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.xwray.groupie.databinding.GroupieViewHolder

import eightbitlab.com.blurview.RenderScriptBlur

import form.input.FormTouchListener
import form.input.TextFocusChangeListener

import observers.ErrorMessageObserver

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.util.binding.setDisplayKeyboardWhenGettingFocus
import li.yapp.sdk.core.presentation.view.util.binding.setTextColor
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * テキスト入力フォームアイテム
 */
internal class InputTextComponentItem(
    val componentInfo: InputTextComponentInfo,
    val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val contentRootView: ViewGroup
) : BaseInputComponentItem<ItemForm2InputTextComponentBinding>(componentInfo) {

    override fun getLayout(): Int = R.layout.item_form2_input_text_component

    /**
     * bind appends a new EditText to textInputLayout and never removes an earlier one, so holders
     * are not reused.
     */
    override fun isRecyclable(): Boolean = false

    /**
     * Called only when the text really differs from the stored value, and only after the view
     * model has been notified.
     */
    var onValueChangeListener: ((old: String?, new: String?) -> Unit)? = null

    var onFocusChangeListener: View.OnFocusChangeListener? = null

    /**
     * Stays null until bind runs, so requestFocus, setNextFocus and updateText do nothing before
     * then.
     */
    private var editText: TextInputEditText? = null

    private var binding: ItemForm2InputTextComponentBinding? = null

    /**
     * The cursor goes to the end of the text, or to 0 when the text is null.
     */
    override fun requestFocus() {
        editText?.requestFocus()
        editText?.apply { setSelection(text?.length ?: 0) }
    }

    /**
     * Returns false when no input follows or when no view is found below. Otherwise it returns the
     * result of requestFocus on the found view.
     */
    fun requestNextFocus(): Boolean {
        return if (hasNextInputComponent) {
            (editText?.focusSearch(View.FOCUS_DOWN)?.requestFocus() ?: false)
        } else {
            false
        }
    }

    /**
     * The id is stored on the EditText, and focusSearch(FOCUS_DOWN) in requestNextFocus takes it
     * into account.
     */
    fun setNextFocus(nextFocusDown: Int) {
        editText?.nextFocusDownId = nextFocusDown
    }

    /**
     * The value is stored before setText, so the watcher sees old equal to new and reports no
     * change. Example: updateText("abc") leads to afterTextChanged with old "abc" and new "abc",
     * so no callbacks run.
     */
    fun updateText(value: String) {
        componentInfo.value = value
        editText?.setText(value, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(viewBinding: ItemForm2InputTextComponentBinding) {
        val context = viewBinding.root.context

        binding = viewBinding
        viewBinding.componentInfo = componentInfo

        // A read-only field shows an info message styled by the error appearance, and its EditText
        // is disabled below.
        if (componentInfo.readonly) {
            viewBinding.infoMessage.text = componentInfo.appearance.error.decorateErrorMessages(context, listOf(context.getString(R.string.form2_info_message_readonly)))
        }
        // The placeholder colour is applied only when there is placeholder text and the colour is
        // not transparent. The same flag is passed to the focus listener.
        val needPlaceholderColor = componentInfo.placeholder.isNotEmpty() && componentInfo.appearance.placeholderTextColor != Color.TRANSPARENT
        TextInputEditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isEnabled = !componentInfo.readonly
            // Removes the EditText's own default background, so only the item's layout styling
            // shows.
            background = null
            setSingleLine()
            setPadding(0, (context.resources.getDimensionPixelSize(R.dimen.form2_input_text_name_bottom_margin)), 0, 0)

            inputType = componentInfo.type.inputType
            // Next moves on to the following input; Done is used when this is the last input.
            imeOptions = if (hasNextInputComponent) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
            // The default key listener is kept unless the type supplies one.
            componentInfo.type.keyListener?.let { keyListener = it }
            // The type's filters are appended to the existing filters instead of replacing them.
            filters += componentInfo.type.additionalInputFilters
            addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // A null Editable counts as "". The value is stored first, then the view model
                // gets the previous value, then the listener runs.
                override fun afterTextChanged(s: Editable?) {
                    val old = componentInfo.value
                    val new = (s?.toString() ?: "")
                    if (old != new) {
                        componentInfo.value = new
                        viewModel.onComponentValueChanged(componentInfo, old)
                        onValueChangeListener?.invoke(old, new)
                    }
                }
            })
            // The watcher is already attached, so this triggers afterTextChanged; a stored value
            // equal to the text produces no change event.
            setText(componentInfo.value)

            textAlignment = componentInfo.appearance.text.align.viewTextAlign

            setTextColor(this, componentInfo.appearance.text.color, null, componentInfo.appearance.textTintColor)
            textSize = componentInfo.appearance.text.size.toFloat()
            setTypeface(null, componentInfo.appearance.text.weight.viewStyle)
            viewBinding.textInputLayout.setCollapsedLabelTextSize(componentInfo.appearance.itemTitle.size)
            setOnTouchListener(FormTouchListener(this, 1))

            setOnFocusChangeListener(
                    TextFocusChangeListener(
                            needPlaceholderColor,
                            this,
                            this@InputTextComponentItem,
                    )
                )

            setDisplayKeyboardWhenGettingFocus(true)

            // Stored before the view is added, so the helpers can reach it as soon as bind
            // returns.
            editText = this
            viewBinding.textInputLayout.addView(this)

            if (needPlaceholderColor) {
                setHintTextColor(componentInfo.appearance.placeholderTextColor)
            }
        }

        // Only the Blur effect changes the view; every other effect leaves blurView as it is in
        // the layout.
        when (componentInfo.appearance.backgroundEffect) {
            InputTextComponentInfo.BackgroundEffect.Blur -> {
                viewBinding.blurView.apply {
                    val blurRadius = 4f
                    // The blur samples contentRootView with a radius of 4.
                    setupWith(contentRootView).apply {
                        setBlurAlgorithm(RenderScriptBlur(context))
                        setBlurRadius(blurRadius)
                    }
                    visibility = View.VISIBLE
                    setBackgroundShape(componentInfo.appearance.backgroundShape.copy(
                        0,
                        border = componentInfo.appearance.backgroundShape.border.copy(0)
                    ))
                    // Clips the blurred content to the outline of the background shape set just
                    // above.
                    clipToOutline = true
                }
            }
            else -> Unit
        }
        viewBinding.textInputLayout.apply {
            // BarcodeReader uses a camera icon that runs the item's input action. VisibilityToggle
            // keeps the password-toggle behaviour but swaps in an eye icon. ClearText and None
            // only set the mode.
            when (componentInfo.type.iconAction) {
                is InputTextComponentInfo.Type.IconAction.BarcodeReader -> {
                    endIconMode = TextInputLayout.END_ICON_CUSTOM
                    endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_camera)
                    setEndIconOnClickListener(InputActionClickListener(this@InputTextComponentItem))
                }
                is InputTextComponentInfo.Type.IconAction.VisibilityToggle -> {
                    endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                    endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_eye)
                }
                is InputTextComponentInfo.Type.IconAction.ClearText -> {
                    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                }
                is InputTextComponentInfo.Type.IconAction.None -> {
                    endIconMode = TextInputLayout.END_ICON_NONE
                }
            }
            // The tint is applied whichever icon mode was chosen.
            setEndIconTintList(ColorStateList.valueOf(componentInfo.appearance.iconTintColor))
            // Removes the end icon's minimum size and sets only its right padding, taken from the
            // appearance.
            findViewById<View>(R.id.text_input_end_icon).run {
                minimumHeight = 0
                minimumWidth = 0
                setPadding(0, 0, componentInfo.appearance.padding.right, 0)
            }
        }

        // The LiveData is kept in the root's tag so that unbind can find it and stop observing.
        val errorMessagesLiveData = viewModel.errorMessageForComponent(componentInfo).also {
            it.observe(lifecycleOwner, ErrorMessageObserver(3, viewBinding, this, context))
        }
        viewBinding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessagesLiveData)
    }

    /**
     * removeObservers drops every observer that this lifecycleOwner registered on that LiveData.
     * The tag is cleared so a later bind starts clean; editText is not reset here.
     */
    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputTextComponentBinding>) {
        super.unbind(viewHolder)

        binding?.let {
            it.root.apply {
                val liveData = getTag(R.id.form2ErrorMessagesLiveData) as? LiveData<*>
                liveData?.removeObservers(lifecycleOwner)
                setTag(R.id.form2ErrorMessagesLiveData, null)
            }
        }
        binding = null
    }

}
