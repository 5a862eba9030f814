/*
 * Shows one input component as a row of the form list, with its error message, and opens that
 * input when the row is tapped. bind first clears old sub rows. It then either binds the component
 * directly or, for a composite with empty display text, binds the first filled input to the row
 * and each further filled input to an extra inflated row in subComponents. Each bound row observes
 * its error message LiveData through FormListObserver and keeps that LiveData as a view tag.
 * unbind reads those tags back to remove the observers from the root and from every sub row.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import app.form.observers.FormListObserver

internal class ListItem(
    private val componentInfo: InputComponentInfo,
    val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance,
    private val lifecycleOwner: LifecycleOwner
) : BindableItem<ItemForm2ListBinding>() {

    private fun bindComponent(
        binding: ItemForm2ListBinding,
        componentInfo: InputComponentInfo,
        appearance: ListScreenAppearance,
        isSubComponent: Boolean
    ) {
        binding.root.context.let { context ->
            binding.lifecycleOwner = lifecycleOwner
            binding.componentInfo = componentInfo
            binding.appearance = appearance
            binding.isSubComponent = isSubComponent
            // The readonly check and the click target use the item's own componentInfo rather than
            // the parameter, so tapping a sub row still opens the whole composite. Readonly rows
            // get no listener.
            binding.onClickListener = if (!this.componentInfo.readonly) View.OnClickListener {
                viewModel.moveToInput(this.componentInfo)
            } else null
            viewModel.errorMessageForComponent(componentInfo).also { errorMessage ->
                errorMessage.observe(lifecycleOwner, FormListObserver(isSubComponent, binding, appearance, componentInfo, context))
                // unbind finds this LiveData through the tag; without it, the observer would stay
                // registered with lifecycleOwner after the row is recycled.
                binding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessage)
            }
        }
    }

    private var binding: ItemForm2ListBinding? = null

    override fun getLayout() = R.layout.item_form2_list

    override fun bind(binding: ItemForm2ListBinding, position: Int) {
        binding.root.context.let { context ->
            this.binding = binding

            // Sub rows from a previous bind are removed first, because a recycled view would
            // otherwise keep them and show duplicates.
            binding.subComponents.removeAllViews()

            val componentInfo = this.componentInfo
            val appearance = this.appearance
            // A composite without display text shows its first filled input here and the others as sub components
            if (
                componentInfo is CompositeInputComponentInfo &&
                componentInfo.getDisplayText(context).isEmpty()
            ) {
                // If no input has a value, getOrElse puts the composite itself on the main row.
                // With three filled inputs, the first goes on the main row and the other two
                // become sub rows.
                componentInfo.inputComponents.filter { it.hasValue() }.let { values ->
                    bindComponent(binding, values.getOrElse(0) { componentInfo }, appearance, false)
                    if (values.count() >= 2) {
                        values.drop(1).forEach {
                            val subComponentBinding = ItemForm2ListBinding.inflate(LayoutInflater.from(context))
                            // A sub row uses a copy of the appearance whose first argument is
                            // null, with a top margin from form2_list_sub_component_top_margin and
                            // zero padding, and it is marked as a sub component.
                            bindComponent(
                                subComponentBinding,
                                it,
                                appearance.copy(
                                    null,
                                    margin = MarginAppearance(context.resources.getDimensionPixelSize(R.dimen.form2_list_sub_component_top_margin), 0),
                                    padding = PaddingAppearance(0, 0, 0, 0)
                                ),
                                true
                            )
                            binding.subComponents.addView(subComponentBinding.root)
                        }
                    }
                }
            } else {
                bindComponent(binding, componentInfo, appearance, false)
            }
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2ListBinding>) {
        super.unbind(viewHolder)
        // Only the root and the direct children of subComponents are checked, which are the views
        // bindComponent tagged. removeObservers drops every observer tied to lifecycleOwner on
        // that LiveData.
        this.binding?.let {
            (listOf(it.root) + it.subComponents.children).forEach { view ->
                view.getTag(R.id.form2ErrorMessagesLiveData)?.let { tag ->
                    if (tag is LiveData<*>) {
                        tag.removeObservers(lifecycleOwner)
                    }
                }
                view.setTag(R.id.form2ErrorMessagesLiveData, null)
            }
        }
        // After the reference is cleared, the item no longer holds a view once it is unbound.
        this.binding = null
    }
}
