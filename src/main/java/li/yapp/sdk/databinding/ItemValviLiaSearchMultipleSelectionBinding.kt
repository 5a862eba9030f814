/*
 * Wraps one row of a multiple selection list. The title and check views are found once, at
 * construction. Both properties push their values straight into those views when set, with no
 * separate binding pass.
 */
package li.yapp.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchDrillDownInfo

/** Binding of item_valvilia_search_multiple_selection.xml: a choice's title and its check mark. */
class ItemValviLiaSearchMultipleSelectionBinding private constructor(val itemContainer: View) : ViewBinding {
    val title: TextView = itemContainer.findViewById(R.id.title)
    val check: TextView = itemContainer.findViewById(R.id.check)

    var info: SearchDrillDownInfo.ListItem? = null
        set(value) {
            field = value
            // A null item, or one without a title, shows an empty title.
            title.text = value?.title.orEmpty()
        }

    var appearance: SearchSelectionAppearance.List? = null
        set(value) {
            field = value
            // Only the check's colour changes; a null appearance keeps the colour it had.
            value?.let { check.setTextColor(it.selectedTitleColor) }
        }

    override fun getRoot(): View = itemContainer

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = ItemValviLiaSearchMultipleSelectionBinding(
            inflater.inflate(R.layout.item_valvilia_search_multiple_selection, parent, attachToParent)
        )
    }
}
