package ebook

import android.view.View
import android.widget.AdapterView
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment

/**
 * YLBookFragment の一部をラムダ式からオブジェクト式に置き換えたクラス。
 */
class BookItemClickListener(val fragment: YLBookFragment) :
    AdapterView.OnItemClickListener {

    /**
     * Selection happens only when the adapter exists, it has an item at position, and a view
     * model is found. Otherwise the click is ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.adapter?.run {
            getItem(position) ?: return@run
            val model = fragment.findViewModel() ?: return@run
            model.selectBook(position)
        }
    }
}
