/*
 * Builds the shop screen. onCreate wires the repositories, use case and view model, and registers
 * itself as the view model's callback. Once the view exists it observes the cells, adds the map
 * child once, asks for location only on first creation, and then loads. Location is handed to the
 * view model before it renders cells. A favourite change updates the cached cell and the card
 * first, then goes to the view model, whose answer returns through finishFavorite. The detail and
 * error callbacks hide the progress dialog, then unfold the detail or show the snackbar.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard
import li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoPagerDialog
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.view.dialog.YLSlideFadeDialog
import shop.view.ShopFragmentClickListener

/**
 * The shop screen: the shops of the tab's link, nearest first once the device's place is known, else
 * by prefecture; one shop on a card (favourite, detail), the whole list in a dialog.
 */
class YLShopFragment : YLBaseFragment(), YLShopViewModel.CallBack, YLShopListFragment.CallBack, YLShopDetailCard.CallBack {

    /**
     * In Map mode the camera follows the card's shop. In Detail mode a detail is open and the
     * camera stays where it is.
     */
    enum class MapTransitionType { Map, Detail }

    val presenter = YLShopPresenter(this)
    /**
     * ShopListDialogCallBack sets this back to null on dismiss, and onShopSelected dismisses it.
     */
    var shopListDialog: YLSlideFadeDialog? = null
    private var viewModel: YLShopViewModel? = null

    /** The shop on the card: the one picked from the list, else the first shown. */
    val currentCell: YLShopCell? get() = viewModel?.currentCell

    /**
     * The detail on show, kept so onImageTap can open its photos.
     */
    private var detail: YLShopDetailData? = null

    fun getViewModel(): YLShopViewModel? = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = requireActivity().application
        val favorites = YLFavoriteRepository(
            YLFavoriteRemoteDataSource(YLRetrofitModule.provideYLService(application), YLGsonUtil.gson()),
            YLFavoriteLocalDataSource(OrmaDatabase.builder(application).build()))
        // The app config falls back to an empty map when the application is not a YLApplication.
        val useCase = YLShopUseCase(YLShopRepository(YLRetrofitModule.provideYLService(application)), favorites,
            (application as? YLApplication)?.config ?: emptyMap())
        // The provider returns the same view model after recreation, so the callback is set again
        // to point at this instance.
        viewModel = ViewModelProvider(this, YLShopViewModel.Factory(application, useCase))[YLShopViewModel::class.java]
            .also { it.callBack = this }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All five buttons share one listener class and are told apart by the number passed to it.
        view.findViewById<View>(R.id.shop_detail_button).setOnClickListener(ShopFragmentClickListener(this, 0))
        view.findViewById<View>(R.id.shop_list_button).setOnClickListener(ShopFragmentClickListener(this, 1))
        view.findViewById<View>(R.id.shop_close_button).setOnClickListener(ShopFragmentClickListener(this, 2))
        view.findViewById<View>(R.id.shop_reload_button).setOnClickListener(ShopFragmentClickListener(this, 3))
        view.findViewById<View>(R.id.shop_location_button).setOnClickListener(ShopFragmentClickListener(this, 4))
        view.findViewById<YLShopDetailCard>(R.id.shop_card).callBack = this
        viewModel?.cells?.observe(viewLifecycleOwner) { cells ->
            hideProgressDialog()
            view.setBackgroundColor(viewModel?.contentBackgroundColor ?: 0)
            // Keeps the card's shop across refreshes by matching its id. If that shop is gone, the
            // first cell is used, and an empty list gives null, which hides the card.
            showCell(cells.firstOrNull { it.id == currentCell?.id } ?: cells.firstOrNull())
        }
        // Adds the map only if the fragment manager hasn't restored one, so a recreated screen
        // doesn't stack two maps.
        if (childFragmentManager.findFragmentById(R.id.shop_map) == null) {
            childFragmentManager.beginTransaction().add(R.id.shop_map, YLShopMapFragment()).commit()
        }
        // The permission is asked for only on first creation, not after recreation.
        if (savedInstanceState == null) {
            YLPermissionHelper.requestPermissions(this, permissions, false, REQUEST_LOCATION)
        }
        // The progress dialog stays up until cells arrive or an error snackbar is shown.
        addProgress()
        reloadData()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // locate checks the permission again whatever the user answered, so the cells still render
        // after a denial.
        if (requestCode == REQUEST_LOCATION) locate()
    }

    override fun reloadData() {
        val viewModel = viewModel ?: return
        // Without a view model or an href, nothing reloads and no location is read.
        viewModel.reloadListData(tabbarLink?.href ?: return)
        locate()
    }

    /** Hands the view model the device's last known place (none without the permission), then lets it render. */
    @SuppressLint("MissingPermission")
    private fun locate() {
        val viewModel = viewModel ?: return
        val context = context ?: return
        val allowed = YLPermissionHelper.hasPermissions(context, permissions)
        // The location button is shown only while the permission is missing.
        view?.findViewById<View>(R.id.shop_location_button)?.visibility = if (allowed) View.GONE else View.VISIBLE
        if (allowed) {
            val manager = context.getSystemService(LocationManager::class.java)
            // Tries GPS first, then network. If neither has a last fix, the previous location is
            // kept.
            viewModel.location = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstNotNullOfOrNull { manager?.getLastKnownLocation(it) } ?: viewModel.location
        }
        // The cells render whether or not a place was found.
        viewModel.finishedGetLocation = true
        viewModel.renderCells()
    }

    fun addProgress() = showProgressDialog()

    fun setFavorite(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
        // The cell and the card change at once, and the view model then sends the change.
        viewModel?.allCells?.firstOrNull { it.id == favoriteId }?.isFavorite = isFavorite
        currentCell?.takeIf { it.id == favoriteId }?.let { showCell(it) }
        viewModel?.setFavorite(favoriteId, isFavorite, category, label)
    }

    private fun showCell(cell: YLShopCell?) {
        viewModel?.currentCell = cell
        // The camera follows the shop only in Map mode, so an open detail keeps the map still.
        if (cell != null && viewModel?.mapTransitionType == MapTransitionType.Map) {
            (childFragmentManager.findFragmentById(R.id.shop_map) as? YLShopMapFragment)?.focusShop(cell.id, true)
        }
        val card = view?.findViewById<YLShopDetailCard>(R.id.shop_card) ?: return
        card.visibility = if (cell == null) View.GONE else View.VISIBLE
        // The card gets the analytics screen name, or an empty string when there is none.
        cell?.let { card.setCell(it, viewModel?.analytics?.screenName ?: "") }
    }

    /** Shows [detail] under the card; null folds it away. */
    fun showDetail(detail: YLShopDetailData?) {
        this.detail = detail
        viewModel?.mapTransitionType = if (detail == null) MapTransitionType.Map else MapTransitionType.Detail
        view?.findViewById<YLShopDetailCard>(R.id.shop_card)?.setDetail(detail)
    }

    override fun onShopSelected(cell: YLShopCell) {
        shopListDialog?.dismiss()
        // Picking a shop from the list closes the dialog and folds the detail before the new shop
        // is shown.
        showDetail(null)
        showCell(cell)
    }

    override fun onCardClick() = presenter.requestDetail()

    override fun favoriteClick(shopId: String, isFavorite: Boolean, category: String?, label: String?) =
        setFavorite(shopId, isFavorite, category, label)

    override fun onRowClick(url: String) {
        YLRedirectConfig.from(this).fakeEntry(url).redirect()
    }

    override fun onButtonClick(entry: YLShopJSON.Entry) {
        entry.link.firstOrNull()?.let { YLRedirectConfig.from(this).fakeEntry(it).redirect() }
    }

    override fun onImageTap(position: Int) {
        // Nothing opens without a detail, and position indexes the detail's image links.
        val images = detail?.images?.map { it.href } ?: return
        YLPhotoPagerDialog.newInstance(images, position).show(childFragmentManager, null)
    }

    override fun showNetworkWarning() = showNetworkWarningSnackbar(SnackbarWarningTarget.TAB_BAR)

    override fun setDetailData(detailData: YLShopDetailData) {
        hideProgressDialog()
        showDetail(detailData)
    }

    override fun showListErrorSnackbar() {
        hideProgressDialog()
        showReloadDataErrorSnackbar()
    }

    /**
     * Detail errors are handled the same way as list errors.
     */
    override fun showDetailErrorSnackbar() = showListErrorSnackbar()

    /**
     * Applies the view model's answer, the same two steps setFavorite takes first.
     */
    override fun finishFavorite(favoriteId: String, isFavorite: Boolean) {
        viewModel?.allCells?.firstOrNull { it.id == favoriteId }?.isFavorite = isFavorite
        currentCell?.takeIf { it.id == favoriteId }?.let { showCell(it) }
    }

    override fun sendEventForShopFavorite(category: String, label: String, isFavorite: Boolean) {
        YLAnalytics.sendEventForShopFavorite(requireActivity().application, category, label)
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this request's answer apart.
         */
        private const val REQUEST_LOCATION = 100
        val permissions = listOf(YLPermissionHelper.Permission.ACCESS_FINE_LOCATION)
    }
}
