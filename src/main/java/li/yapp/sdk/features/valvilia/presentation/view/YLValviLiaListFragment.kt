/*
 * Shows the product list of an EC tab and turns its events into view model calls and navigation.
 * onViewCreated binds the grid, swipe refresh, free-word field and buttons, then mirrors the view
 * model's LiveData and appearance flow into the adapter and labels. The view model calls back
 * through Callback to open the detail, the filter, the free-word search or web pages. The filter
 * and free-word search run in a full-screen activity through searchLauncher, and their result
 * comes back through handleActivityResult. YLValviLiaListFragmentScrollListener reads the
 * fragment's grid manager, column count and binding to ask for more products and toggle the
 * upwards arrow.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.valvilia.listeners.FreeWordTouchListener
import app.valvilia.listeners.ListFragmentResetRunnable
import app.valvilia.listeners.ListFragmentRunnable
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.presentation.view.launchFullScreenFragmentActivity
import li.yapp.sdk.databinding.FragmentValviLiaListBinding
import li.yapp.sdk.features.valvilia.domain.entity.SearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCell
import li.yapp.sdk.features.valvilia.presentation.util.ValviLiaImageLoader
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaListViewModel

/**
 * The EC product list (tab kind "valvilia"): a grid of products paged as it scrolls, the free-word
 * field, the filter and the cart. The search screens it opens return their search to
 * [handleActivityResult].
 */
@AndroidEntryPoint(YLBaseFragment::class)
internal class YLValviLiaListFragment : Hilt_YLValviLiaListFragment(), YLValviLiaListViewModel.Callback {

    companion object {
        /**
         * A cancelled search, or a result without KEY_MODIFIED_SEARCH_PARAM, leaves the current
         * search as it is; only an OK result with a SearchParam replaces it.
         */
        fun handleActivityResult(fragment: YLValviLiaListFragment, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) return
            @Suppress("DEPRECATION")
            val param = result.data?.getParcelableExtra<SearchParam>("KEY_MODIFIED_SEARCH_PARAM") ?: return
            fragment.viewModel.updateSearchParam(param)
        }
    }

    @Inject
    lateinit var imageLoader: ValviLiaImageLoader

    @Inject
    lateinit var viewModelFactory: YLValviLiaListViewModel.Factory

    val viewModel: YLValviLiaListViewModel by viewModels {
        // A missing tab link gives an empty URI and title rather than failing here.
        YLValviLiaListViewModel.provideFactory(viewModelFactory, Uri.parse(tabbarLink?.href.orEmpty()), tabbarLink?.title.orEmpty(), this)
    }

    lateinit var binding: FragmentValviLiaListBinding
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Starts at two and is replaced by the appearance's columnCount; the scroll listener uses it
     * to size the load-more zone.
     */
    var columnCount = 2
    var isProcessing = false
    /**
     * The listener reads binding and gridLayoutManager, so it must be attached only after
     * onViewCreated has set both.
     */
    private val scrollListener = YLValviLiaListFragmentScrollListener(this)
    private val adapter = CellAdapter()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleActivityResult(this, it)
    }

    fun isScrolling() = scrollListener.isScrolling

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valvilia_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        binding = FragmentValviLiaListBinding.bind(view)
        // Built with the columnCount known at this point, which is two until an appearance has
        // arrived.
        gridLayoutManager = GridLayoutManager(requireContext(), columnCount)
        binding.list.layoutManager = gridLayoutManager
        binding.list.adapter = adapter
        binding.list.addOnScrollListener(scrollListener)
        binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
        binding.freeWordEdit.setOnTouchListener(FreeWordTouchListener(this))
        binding.filterButton.setOnClickListener { viewModel.onClickFilter() }
        binding.cartButton.setOnClickListener { viewModel.onClickCart() }
        binding.upwardsArrow.setOnClickListener { viewModel.onClickUpwardArrow() }

        viewModel.freeWord.observe(viewLifecycleOwner) { binding.freeWordEdit.setText(it) }
        // productListData and totalCountView both write countText, so whichever emits last decides
        // the label.
        viewModel.productListData.observe(viewLifecycleOwner) { binding.countText.text = it.countText }
        viewModel.totalCountView.observe(viewLifecycleOwner) { binding.countText.text = it }
        viewModel.productListCells.observe(viewLifecycleOwner) { cells ->
            ListFragmentRunnable(this, cells, 0).run()
            adapter.submit(cells)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection stops when the view is
            // destroyed; each appearance stores its column count and colours and redraws all cells
            // through the adapter's setter.
            viewModel.appearance.collect {
                columnCount = it.columnCount
                view.setBackgroundColor(it.backgroundColor)
                adapter.appearance = it
                ListFragmentRunnable(this@YLValviLiaListFragment, adapter.cells, 0).run()
            }
        }
        // Loads only when no cells exist yet, so a list coming back from the detail's back stack
        // keeps its products and scroll state.
        if (viewModel.productListCells.value == null) reloadData()
    }

    override fun reloadData() {
        // isProcessing is set before the request starts so that it is already true when the view
        // model begins loading.
        isProcessing = true
        viewModel.reloadData()
    }

    override fun sendScreen(title: String, screenNameId: String) = Unit

    override fun scrollToTop(smoothScroll: Boolean) {
        // Callbacks can arrive before the view exists; without a binding there is no list to
        // scroll.
        if (!::binding.isInitialized) return
        if (smoothScroll) binding.list.smoothScrollToPosition(0) else binding.list.scrollToPosition(0)
        ListFragmentRunnable(this, scrollListener, 1).run()
    }

    override fun showErrorSnackbar() = showReloadDataErrorSnackbar()

    override fun showFavoriteErrorSnackbar() {
        val view = view ?: return
        activity?.makeSnackbar(view, R.string.valvilia_favorite_error, Snackbar.LENGTH_SHORT)?.show()
    }

    override fun closeRefreshIcon() {
        if (::binding.isInitialized) binding.swipeRefresh.isRefreshing = false
        ListFragmentResetRunnable(this, 0).run()
    }

    override fun controlViewEnable(enable: Boolean) {
        if (::binding.isInitialized) binding.filterButton.isEnabled = enable
    }

    /** The detail takes this screen's place; Back returns to the list. */
    override fun openValviLiaDetail(productId: String, detailViewAppearance: DetailViewAppearance) {
        // The detail replaces the fragment in this fragment's own container, and the tab's href is
        // passed on so the detail's view model can work out the store and tab from it.
        parentFragmentManager.beginTransaction()
            .replace(id, YLValviLiaDetailFragment.newInstance(tabbarLink?.href.orEmpty(), productId, detailViewAppearance))
            .addToBackStack(null)
            .commit()
    }

    override fun openValviLiaLiteDetail(url: String) {
        YLRouter.redirectToUrl(this, url)
    }

    override fun openCartWeb(url: String) {
        // An empty cart URL is ignored instead of routed.
        if (url.isNotEmpty()) YLRouter.redirectToUrl(this, url)
    }

    override fun openValviLiaFilter(searchInfo: SearchInfo) {
        searchLauncher.launchFullScreenFragmentActivity(requireActivity(), YLValviLiaSearchFragment.newInstance(searchInfo))
    }

    override fun openValviLiaSearch(freeWordSearchInfo: FreeWordSearchInfo, selectedPosition: Int) {
        searchLauncher.launchFullScreenFragmentActivity(
            requireActivity(), YLValviLiaFreeWordSearchFragment.newInstance(freeWordSearchInfo, selectedPosition)
        )
    }

    /**
     * Inner so that bound cells can use the fragment's injected imageLoader.
     */
    private inner class CellAdapter : RecyclerView.Adapter<CellViewHolder>() {
        var cells: List<YLValviLiaCell> = emptyList()
        var appearance: li.yapp.sdk.features.valvilia.domain.entity.appearance.ListAppearance? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Replaces the whole list and rebinds everything; there is no per-item diffing.
         */
        fun submit(cells: List<YLValviLiaCell>) {
            this.cells = cells
            notifyDataSetChanged()
        }

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CellViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_valvilia_product, parent, false))

        override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
            val cell = cells[position]
            imageLoader.load(holder.image, cell.imageUrl)
            holder.title.text = cell.title
            holder.price.text = cell.price
            holder.favorite.setText(if (cell.isFavorite) R.string.valvilia_favorite_on else R.string.valvilia_favorite_off)
            // Until an appearance arrives, cells keep the layout's own colours; the favourite
            // label uses priceColor, like the price.
            appearance?.let {
                holder.title.setTextColor(it.textColor)
                holder.price.setTextColor(it.priceColor)
                holder.favorite.setTextColor(it.priceColor)
            }
            // Each bind captures its own cell, so taps act on the product currently shown at that
            // position.
            holder.favorite.setOnClickListener { cell.changeFavoriteStatus() }
            holder.itemView.setOnClickListener { cell.onClick() }
        }
    }

    private class CellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val title: TextView = view.findViewById(R.id.title)
        val price: TextView = view.findViewById(R.id.price)
        val favorite: TextView = view.findViewById(R.id.favorite)
    }
}

/** Asks for the next page near the list's end, and shows the upwards arrow once the list has left its top. */
internal class YLValviLiaListFragmentScrollListener(private val fragment: YLValviLiaListFragment) : RecyclerView.OnScrollListener() {
    var isUpwardsArrowShown = false
    var isScrolling = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Any state other than idle, dragging or settling, counts as scrolling.
        isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = fragment.gridLayoutManager
        // Loads on each downward scroll event once the last visible item is within two rows of the
        // end; with 20 items and 2 columns the threshold is 20 - 4 = 16, so seeing position 16 or
        // later asks for more.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - fragment.columnCount * 2) {
            fragment.viewModel.addProductList()
        }
        // The arrow is shown when the first item is no longer the first visible one, and
        // visibility is written only when that changes.
        val shown = manager.findFirstVisibleItemPosition() > 0
        if (shown != isUpwardsArrowShown) {
            isUpwardsArrowShown = shown
            fragment.binding.upwardsArrow.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }
}
