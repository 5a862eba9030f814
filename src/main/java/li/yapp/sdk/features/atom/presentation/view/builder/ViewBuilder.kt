package li.yapp.sdk.features.atom.presentation.view.builder

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

/** Makes the view for one kind of blueprint (the map key it is registered under). */
interface ViewBuilder {
    /**
     * @param layoutParamsHint the size the parent gives the view
     * @param coroutineScope lives as long as the view (for loading block data)
     * @param atomInterface where the view's taps and reload requests go
     */
    fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        coroutineScope: CoroutineScope,
        atomInterface: AtomInterface
    ): View
}
