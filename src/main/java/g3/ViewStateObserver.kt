/*
 * Reacts to LiveData emissions for several screens, choosing the work by kind and reading three
 * untyped constructor objects whose meaning depends on that kind. Kind 0 turns the form's loading
 * state into progress indicators and snackbars. Kinds 1 and 3 render validation messages and swap
 * the field background, and kind 2 hands the messages to the selector item. Any other kind
 * inflates the point card layout that matches the emitted layout and replaces the container's
 * content with it. Each branch casts the objects and the value, so a wrong type for a kind fails
 * at the cast.
 */
package g3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.TransitionManager
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.FragmentForm2Binding
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBarcodeBinding
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBinding
import li.yapp.sdk.databinding.FragmentPointCardPortraitBinding
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment
import li.yapp.sdk.features.form2.presentation.view.item.input.InputSelectComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem
import li.yapp.sdk.features.form2.presentation.view.util.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel

/**
 * Roles of first, second and third per kind: 0 is binding, fragment, parent view; 1 is binding,
 * appearance, context; 2 is item, context, binding; 3 is binding, item, context; otherwise
 * inflater, container, point card fragment.
 */
class ViewStateObserver(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val binding = first as FragmentForm2Binding
                val fragment = second as Form2Fragment
                val parentView = third as View
                val state = value as Form2ViewModel.State

                // Starting the fade before changing visibility makes both indicators fade between
                // their old and new states instead of snapping.
                TransitionManager.beginDelayedTransition(binding.root as ViewGroup, Fade())
                // The spinner shows only for LayoutLoading and the blur overlay only for
                // InputValueSending; every other state hides both.
                binding.progressBar.visibility =
                    if (state == Form2ViewModel.State.LayoutLoading) View.VISIBLE else View.GONE
                binding.progressBlur.visibility =
                    if (state == Form2ViewModel.State.InputValueSending) View.VISIBLE else View.GONE
                // A layout load failure shows a snackbar whose click retries loading; nothing is
                // shown while the fragment has no activity.
                if (state == Form2ViewModel.State.LayoutLoadError) {
                    val activity = fragment.activity
                    if (activity != null) {
                        activity.makeRequestErrorSnackbar(parentView, RetryLoadingClickListener(fragment))?.show()
                    }
                } else if (state is Form2ViewModel.State.InputValueSendError) {
                    // A send error with an empty message shows no snackbar at all.
                    if (state.errorMessage.length > 0) {
                        val activity = fragment.activity
                        if (activity != null) {
                            activity.makeSnackbar(parentView, state.errorMessage, 0)?.show()
                        }
                    }
                }
            }
            1 -> {
                val binding = first as ItemForm2InputDateComponentBinding
                val appearance = second as InputDateComponentInfo.Appearance
                val context = third as Context
                val messages = value as List<String>
                // The text is rebuilt on every emission, so a new list fully replaces the messages
                // shown before.
                binding.errorMessage.text = appearance.error.decorateErrorMessages(context, messages)
                // Any message switches the field to the error background; an empty list restores
                // the normal shape and tint shape.
                if (!messages.isEmpty()) {
                    binding.floatingLabelLayout.setBackgroundShape(appearance.error.background)
                } else {
                    binding.floatingLabelLayout.setBackgroundShape(
                        appearance.backgroundShape,
                        appearance.backgroundTintShape
                    )
                }
            }
            2 -> {
                val item = first as InputSelectComponentItem
                val context = second as Context
                val binding = third as ItemForm2SelectorComponentBinding
                val messages = value as List<String>
                // All rendering for the selector is delegated to updateErrorMessage on
                // InputSelectComponentItem.
                InputSelectComponentItem.updateErrorMessage(item, context, binding, messages)
            }
            3 -> {
                val binding = first as ItemForm2InputTextComponentBinding
                val item = second as InputTextComponentItem
                val context = third as Context
                val messages = value as List<String>
                // Same steps as kind 1, but the appearance comes from the item's component info
                // and the text input layout receives the background.
                val componentInfo = item.componentInfo
                binding.errorMessage.text =
                    componentInfo.appearance.error.decorateErrorMessages(context, messages)
                if (!messages.isEmpty()) {
                    binding.textInputLayout.setBackgroundShape(componentInfo.appearance.error.background)
                } else {
                    binding.textInputLayout.setBackgroundShape(
                        componentInfo.appearance.backgroundShape,
                        componentInfo.appearance.backgroundTintShape
                    )
                }
            }
            else -> {
                val inflater = first as LayoutInflater
                val container = second as ViewGroup
                val fragment = third as YLPointCardContentFragment
                val layoutResource = value as YLPointCardViewModel.Layout
                // Stays null for a layout type none of the three checks match, and then the
                // container keeps its current content.
                var binding: ViewDataBinding? = null
                // Portrait binds all three groups and both code images, the barcode and the QR
                // code.
                if (layoutResource is YLPointCardViewModel.Layout.Portrait) {
                    binding = FragmentPointCardPortraitBinding.inflate(inflater, container, false).also {
                        it.viewModel = fragment.viewModel
                        fragment.bindGroup(it.firstContainer, fragment.viewModel.firstGroup)
                        fragment.bindGroup(it.secondContainer, fragment.viewModel.secondGroup)
                        fragment.bindGroup(it.thirdContainer, fragment.viewModel.thirdGroup)
                        fragment.bindCodeImage(it.barcode, fragment.viewModel.barcode)
                        fragment.bindCodeImage(it.qrCode, fragment.viewModel.qrCode)
                    }
                } else if (layoutResource is YLPointCardViewModel.Layout.Hybrid) {
                    binding = FragmentPointCardLandscapeBarcodeBinding.inflate(inflater, container, false).also {
                        it.viewModel = fragment.viewModel
                        fragment.bindGroup(it.firstContainer, fragment.viewModel.firstGroup)
                        fragment.bindGroup(it.secondContainer, fragment.viewModel.secondGroup)
                        fragment.bindGroup(it.thirdContainer, fragment.viewModel.thirdGroup)
                        fragment.bindCodeImage(it.barcode, fragment.viewModel.barcode)
                    }
                } else if (layoutResource is YLPointCardViewModel.Layout.Landscape) {
                    binding = FragmentPointCardLandscapeBinding.inflate(inflater, container, false).also {
                        it.viewModel = fragment.viewModel
                        fragment.bindGroup(it.firstContainer, fragment.viewModel.firstGroup)
                        fragment.bindGroup(it.secondContainer, fragment.viewModel.secondGroup)
                        fragment.bindGroup(it.thirdContainer, fragment.viewModel.thirdGroup)
                        fragment.bindCodeImage(it.barcode, fragment.viewModel.barcode)
                    }
                }
                if (binding != null) {
                    // Giving the binding the fragment's view lifecycle lets its data-bound
                    // observations follow that view's lifetime.
                    binding.lifecycleOwner = fragment.viewLifecycleOwner
                    // Old views are removed first, so each layout emission leaves exactly one card
                    // layout in the container.
                    container.removeAllViews()
                    container.addView(binding.root)
                }
            }
        }
    }
}
