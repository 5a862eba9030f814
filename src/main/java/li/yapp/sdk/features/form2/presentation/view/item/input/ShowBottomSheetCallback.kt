package li.yapp.sdk.features.form2.presentation.view.item.input

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class ShowBottomSheetCallback(
    private val item: InputSelectComponentItem,
    private val selectedItemIds: Ref.ObjectRef<List<String>>,
    private val adapters: Ref.ObjectRef<List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>>
) : Function0<Unit> {
    override fun invoke() {
        // Sends the group names and the adapters captured when this callback was created. The channel is read from the
        // item at call time and may be null.
        item.viewModel.showBottomSheet(
            item.componentInfo.itemGroups.map { it.name },
            adapters.element,
            item.componentInfo.multipleSelection,
            item.componentInfo.appearance.bottomSheet,
            null,
            item.bottomSheetActionChannel,
        )
    }
}
