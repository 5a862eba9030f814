/*
 * Shows the shop list in a RecyclerView of section headers and shop rows. The rows are rebuilt by
 * YLShopListUseCase from the three stored lists each time the search box changes. The lists,
 * design and label are set through newInstance. A tap on a row goes to CallBack.onShopSelected,
 * and a favourite tap goes to CallBack.favoriteClick, after which the row is redrawn.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopListUseCase
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopListCard

/**
 * The shop list: favourite shops, the nearest ones, then every shop under its prefecture, narrowed
 * by the search box. A tapped shop goes to the [CallBack].
 */
class YLShopListFragment : Fragment() {

    /**
     * Implemented by YLShopFragment, which closes the dialog and moves the card when a shop is
     * selected.
     */
    interface CallBack {
        fun onShopSelected(cell: YLShopCell)
        fun favoriteClick(shopId: String, isFavorite: Boolean, category: String?, label: String?)
    }

    /**
     * Set only through newInstance, and empty by default.
     */
    private var favoriteCells: List<YLShopCell> = listOf()
    private var nearestCells: List<YLShopCell> = listOf()
    private var prefCells: List<YLShopCell> = listOf()
    /**
     * The default config has every theme set to 0, which the header binding treats as "keep the
     * layout's colour" for text.
     */
    private var designConfig = YLShopData.DesignConfig()
    /**
     * Handed to each card's setCell.
     */
    private var label = ""
    private var callBack: CallBack? = null
    val adapter = Adapter()

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.shop_list_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<EditText>(R.id.shop_list_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = showCells(s?.toString() ?: "")
        })
        showCells("")
    }

    private fun showCells(filter: String) {
        // Each shop becomes a row tagged with its section; the use case adds the headers and
        // applies the filter.
        fun rows(cells: List<YLShopCell>, type: YLShopListCell.SectionType) = cells.map { YLShopListCell(it, type) }
        // Headers use the tab theme as their background and the card text theme as their text
        // colour.
        val sectionDesign = YLShopSectionCell.DesignConfig(designConfig.tabTheme, designConfig.cardTextTheme)
        // The whole list is rebuilt each time, so notifyDataSetChanged redraws every row.
        adapter.cells.clear()
        adapter.cells.addAll(YLShopListUseCase(requireActivity().application).createCells(
            rows(favoriteCells, YLShopListCell.SectionType.Favorite),
            rows(nearestCells, YLShopListCell.SectionType.Nearest),
            rows(prefCells, YLShopListCell.SectionType.Pref),
            sectionDesign, filter))
        adapter.notifyDataSetChanged()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val cells = mutableListOf<Any>()

        override fun getItemCount() = cells.size

        /**
         * 0 stands for a section header and 1 for a shop row, and onCreateViewHolder picks the
         * layout by this number.
         */
        override fun getItemViewType(position: Int) = if (cells[position] is YLShopSectionCell) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) R.layout.cell_shop_section else R.layout.cell_shop_list
            // The holder is bare; binding reads itemView directly.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val cell = cells[position]) {
                is YLShopSectionCell -> (view as TextView).also {
                    it.text = cell.title
                    // A text colour of 0 leaves the layout's own colour.
                    if (cell.designConfig.textColor != 0) it.setTextColor(cell.designConfig.textColor)
                }
                is YLShopListCell -> (view as YLShopListCard).also { card ->
                    card.setCell(cell.shop, label)
                    // The callback is replaced on every bind, so a recycled card reports the shop
                    // now bound to it.
                    card.callBack = object : YLShopListCard.CallBack {
                        override fun onCardClick() {
                            callBack?.onShopSelected(cell.shop)
                        }

                        override fun favoriteClick(shopId: String, isFavorite: Boolean, category: String?, label: String?) {
                            callBack?.favoriteClick(shopId, isFavorite, category, label)
                            // Redraws the row after the callback, so it shows the favourite state
                            // the callback left on the shop. It uses the fragment's label, because
                            // this method's label parameter shadows it.
                            card.setCell(cell.shop, this@YLShopListFragment.label)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Sets the data straight on the new fragment's fields; showCells reads them once the view
         * is created.
         */
        fun newInstance(
            favoriteCells: List<YLShopCell>, nearestCells: List<YLShopCell>, prefCells: List<YLShopCell>,
            designConfig: YLShopData.DesignConfig, label: String = ""
        ) = YLShopListFragment().also {
            it.label = label
            it.favoriteCells = favoriteCells
            it.nearestCells = nearestCells
            it.prefCells = prefCells
            it.designConfig = designConfig
        }
    }
}
