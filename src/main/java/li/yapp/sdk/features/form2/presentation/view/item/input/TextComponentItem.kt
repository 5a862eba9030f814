package li.yapp.sdk.features.form2.presentation.view.item.input

import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2TextComponentBinding

/** A line of text among the form's rows, such as the list screen's description. */
internal class TextComponentItem(private val text: String) : BindableItem<ItemForm2TextComponentBinding>() {

    override fun getLayout() = R.layout.item_form2_text_component

    override fun bind(binding: ItemForm2TextComponentBinding, position: Int) {
        binding.text.text = text
    }
}
