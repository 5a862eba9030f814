package li.yapp.sdk.features.valvilia.presentation.view

import androidx.fragment.app.Fragment
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo

/** A page of the category drill-down; its screen comes with the fragments' base classes. */
class YLValviLiaCategoryChildFragment : Fragment() {
    /** Receives a page's choices: a category chosen (and whether to go into it), or going back. */
    interface CategorySelectListener {
        fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean)
        fun backCategory(position: Int)
    }
}
