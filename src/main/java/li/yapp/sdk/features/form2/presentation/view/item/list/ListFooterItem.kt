/*
 * Binds the footer of the form list screen to the view model and the screen appearance, and
 * redraws it each time the register button enabled state emits. bind keeps the observed LiveData
 * together with its observer, so a later bind can detach that pair before it attaches a new one.
 * Without this, every bind would add one more observer tied to the lifecycle owner.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

internal class ListFooterItem(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance
) : BindableItem<ItemForm2ListFooterBinding>() {

    // registerButtonEnabled is a new LiveData on each read, so the one observed is kept with its
    // observer.
    private var registerButtonEnabled: LiveData<Boolean>? = null
    private var registerButtonObserver: Observer<Any?>? = null

    override fun getLayout() = R.layout.item_form2_list_footer

    override fun bind(binding: ItemForm2ListFooterBinding, position: Int) {
        binding.lifecycleOwner = lifecycleOwner
        binding.viewModel = viewModel
        binding.appearance = appearance
        // Refresh the bound views whenever the register button state changes
        registerButtonObserver?.let { registerButtonEnabled?.removeObserver(it) }
        val liveData = viewModel.registerButtonEnabled
        val observer = Observer<Any?> {
            // The emitted value is ignored, and invalidateAll makes every binding expression
            // evaluate again.
            binding.invalidateAll()
        }
        registerButtonEnabled = liveData
        registerButtonObserver = observer
        liveData.observe(lifecycleOwner, observer)
    }
}
