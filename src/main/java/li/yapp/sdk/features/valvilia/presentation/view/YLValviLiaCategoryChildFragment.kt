package li.yapp.sdk.features.valvilia.presentation.view

import androidx.fragment.app.Fragment
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaCategoryChildViewModel

/** A page of the category drill-down; its screen comes with the fragments' base classes. */
class YLValviLiaCategoryChildFragment : Fragment() {
    /** Receives a page's choices (a category chosen, and whether to go into it, or going back): the pages' view models report to it. */
    interface CategorySelectListener : YLValviLiaCategoryChildViewModel.Callback
}
