/*
 * Routes a click to one of three actions chosen by the integer type, casting owner, data and extra
 * to different classes in each branch, so a mismatched combination throws ClassCastException at
 * click time. Type 0 redirects to a catalog entry, type 1 selects a book inside a series, and
 * every other value opens a sliding description panel over a detail fragment.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.view.View

import androidx.transition.Slide

import li.yapp.sdk.R
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.catalog.data.api.CatalogJSON
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDescriptionFragment
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaDetailFragment
import li.yapp.sdk.model.YLRedirectConfig

class ActionClickListener(
    val type: Int,
    val owner: Any,
    val data: Any,
    val extra: Any
) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when (this.type) {
            0 -> { // 商品
                val adapter = owner as YLProductFragment.MyAdapter
                val dto = data as CatalogJSON.Entry
                val f = extra as YLProductFragment

                // The whole current list is serialized to JSON and passed along with the chosen
                // entry, so the next screen gets the entry's siblings too.
                YLRedirectConfig.from(adapter.hostFragment)
                    .entry(dto)
                    .putBundle( "list_items", YLGsonUtil.gson().toJson(adapter.listItems) )
                    .putBundle( "NAVIGATION_TITLE", f.navigationTitle)
                    .redirect()

                return
            }
            1 -> { // 書籍
                val f = owner as YLBookFragment
                val seriesData = data as YLBookSeriesData
                val dto = extra as YLBookSeriesCell

                // indexOf compares with equals and yields -1 when the cell is not in the series;
                // that value is passed on unchanged.
                val index = seriesData.cells.indexOf(dto)
                f.viewModel?.selectBook(index)

                return
            }
            else -> { // ECコネクト
                val f = owner as YLValviLiaDetailFragment
                val title = data as String
                val text = extra as String

                // The flag stops repeated taps from stacking a second panel; it is set before the
                // transaction is built.
                if (f.isDescriptionShown) return
                f.isDescriptionShown = true

                val fragment = YLValviLiaDescriptionFragment.newInstance(title, text, f)
                val slide = Slide()
                fragment.enterTransition = slide
                val ft = f.parentFragment?.childFragmentManager?.beginTransaction()
                ft?.let {
                    // The panel goes into the parent's child manager with a back stack entry, so
                    // Back removes it.
                    it.add(R.id.content_fragment, fragment, null)
                    it.addToBackStack("description")
                    it.commit()
                }
            }
        }
    }
}
