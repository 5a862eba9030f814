/*
 * Wraps a search history row whose root view is the TextView itself. inflate casts the inflated
 * view to TextView, so the layout root must be one. Setting an appearance recolours the text at
 * once.
 */
package li.yapp.sdk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import li.yapp.sdk.R
import li.yapp.sdk.features.valvilia.domain.entity.appearance.FreeWordSearchViewAppearance

/** Binding of item_valvilia_free_word_search_history.xml: one keyword of the search history. */
class ItemValviLiaFreeWordSearchHistoryBinding private constructor(val history: TextView) : ViewBinding {
    var appearance: FreeWordSearchViewAppearance.History? = null
        set(value) {
            field = value
            // A null appearance is stored but leaves the current text colour in place.
            value?.let { history.setTextColor(it.textColor) }
        }

    override fun getRoot(): TextView = history

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = ItemValviLiaFreeWordSearchHistoryBinding(
            inflater.inflate(R.layout.item_valvilia_free_word_search_history, parent, attachToParent) as TextView
        )
    }
}
