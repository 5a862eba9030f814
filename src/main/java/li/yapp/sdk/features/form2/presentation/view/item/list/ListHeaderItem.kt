/*
 * Binds the header row each time the list shows it, reading the title from the view model at bind
 * time rather than holding it, so a rebind picks up the current value; padding comes from the list
 * screen's appearance.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import android.content.Context
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListHeaderBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/** Head row of the list and confirm screens: the form's title, and a button that closes the form. */
internal class ListHeaderItem(
    private val context: Context,
    private val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance
) : BindableItem<ItemForm2ListHeaderBinding>() {

    override fun getLayout() = R.layout.item_form2_list_header

    override fun bind(binding: ItemForm2ListHeaderBinding, position: Int) {
        // The view model's own title wins; when it is null the loaded form data's title is used,
        // and if both are null the text is set to null and shows nothing.
        binding.title.text = viewModel.title.value ?: viewModel.data.value?.title
        binding.root.setPadding(appearance.padding.left, appearance.padding.top, appearance.padding.right, appearance.padding.bottom)
        binding.btnClose.text = context.getString(R.string.form2_close_button_label)
        // Tapping close asks the view model to close the form.
        binding.btnClose.setOnClickListener { viewModel.close() }
    }
}
