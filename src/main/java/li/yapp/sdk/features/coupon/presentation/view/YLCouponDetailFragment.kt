/*
 * Gets its view model from a factory that assembles the detail use case, review use case, router
 * and coupon manager, and registers itself as the view model's callback. onViewCreated wires every
 * button to a view-model method and observes the cell and the information rows. It then passes the
 * request URL, taken from the first link of the entry argument, and the list's display values
 * before calling reloadData. The callback methods switch views, turn useButtonEnabled back on when
 * a use flow ends, and show messages in a Snackbar.
 */
package li.yapp.sdk.features.coupon.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.core.data.ReviewRepository
import li.yapp.sdk.core.data.api.ReviewRemoteDataSource
import li.yapp.sdk.core.data.datastore.ReviewDataStoreDataSource
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.domain.entity.DateTime
import li.yapp.sdk.core.domain.usecase.ReviewUseCase
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.FragmentCouponDetailBinding
import li.yapp.sdk.features.coupon.data.YLCouponDetailRemoteDataSource
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLCommonEntry

/**
 * The coupon detail screen: shows what [YLCouponDetailViewModel] holds of the coupon of the
 * "entry" argument, and hands it the taps (use with confirmation, copy code, favourite, links,
 * close). The list passes what it already shows (KEY_COUPON_*) so the card appears at once.
 */
class YLCouponDetailFragment : Fragment(), YLCouponDetailViewModel.Callback {

    lateinit var viewModel: YLCouponDetailViewModel
    lateinit var binding: FragmentCouponDetailBinding
    val informationAdapter = InformationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory runs only when this fragment's view model store has no view model yet, so
        // the object graph below is built once per view model.
        viewModel = ViewModelProvider(this, Factory())[YLCouponDetailViewModel::class.java]
        // Set on every onCreate, so after re-creation the surviving view model calls this instance
        // rather than the old one.
        viewModel.callback = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCouponDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments every value below falls back: no request URL, null display values,
        // favourite false, favourite visibility VISIBLE and last visibility GONE.
        val args = arguments ?: Bundle()
        binding.informationList.layoutManager = LinearLayoutManager(context)
        binding.informationList.adapter = informationAdapter
        binding.closeButton.setOnClickListener { viewModel.onCloseClick() }
        binding.favorite.setOnClickListener { viewModel.onFavoriteClick() }
        binding.copyButton.setOnClickListener { viewModel.onCopyClick() }
        binding.useButton.setOnClickListener { viewModel.onUseClick() }
        // The use text and the use button start the same use flow.
        binding.useCouponButtonText.setOnClickListener { viewModel.onUseClick() }
        binding.notUseButton.setOnClickListener { viewModel.onNotUseClick() }
        // Observed with the view lifecycle, so updates stop after onDestroyView and restart with
        // the next view.
        viewModel.getCouponData().observe(viewLifecycleOwner) { bind(it) }
        viewModel.getInformationCells().observe(viewLifecycleOwner) { cells ->
            informationAdapter.cells.clear()
            informationAdapter.cells.addAll(cells)
            // The whole list is replaced, so a full refresh is used rather than item changes.
            informationAdapter.notifyDataSetChanged()
        }
        // Only the href of the entry's first link is used. An entry without links, or a missing
        // argument, leaves the URL null.
        viewModel.requestUrl = args.getString("entry")?.let {
            YLGsonUtil.gson().fromJson(it, YLCommonEntry::class.java).link.firstOrNull()?.href
        }
        viewModel.contentName = args.getString("KEY_COUPON_CONTENT_NAME")
        // Colours are read only when their key exists, so an absent key gives null instead of the
        // 0 that getInt would return. NO_NAVIGATION_BAR must be exactly the string "1" to pass
        // VISIBLE.
        viewModel.initViews(
            args.getString("KEY_COUPON_IMAGE_URL"),
            args.getString("KEY_COUPON_NO_IMAGE_URL"),
            args.takeIf { it.containsKey("KEY_COUPON_NO_IMAGE_TITLE_COLOR") }?.getInt("KEY_COUPON_NO_IMAGE_TITLE_COLOR"),
            args.takeIf { it.containsKey("KEY_COUPON_TITLE_BACKGROUND_COLOR") }?.getInt("KEY_COUPON_TITLE_BACKGROUND_COLOR"),
            args.getString("KEY_COUPON_TITLE"),
            args.takeIf { it.containsKey("KEY_COUPON_TITLE_COLOR") }?.getInt("KEY_COUPON_TITLE_COLOR"),
            args.getBoolean("KEY_FAVORITE"),
            args.getInt("KEY_FAVORITE_VISIBILITY", View.VISIBLE),
            if (args.getString("NO_NAVIGATION_BAR") == "1") View.VISIBLE else View.GONE,
        )
        viewModel.reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model hears that the view is gone while it lives on with the fragment.
        viewModel.onDestroyView()
    }

    private fun bind(cell: YLCouponDetailCell) {
        binding.title.text = cell.title
        binding.title.visibility = cell.titleVisibility
        // A title colour of 0 is treated as unset, and the coupon code's current text colour is
        // used instead.
        binding.title.setTextColor(cell.designConfig.titleTextColor.takeIf { it != 0 } ?: binding.couponCode.currentTextColor)
        binding.favorite.visibility = cell.favoriteVisibility
        binding.couponCode.text = cell.couponCode
        // Without a code there is nothing to copy, so the copy button is hidden.
        binding.copyButton.visibility = if (cell.couponCode.isEmpty()) View.GONE else View.VISIBLE
        // Each bind adds observers to the cell's LiveData under the view lifecycle, and they end
        // with the view.
        val owner = viewLifecycleOwner
        // A null visibility hides the close button.
        cell.closeVisibility.observe(owner) { binding.closeButton.visibility = it ?: View.GONE }
        cell.expirationContainerVisibility.observe(owner) {
            binding.expirationDateLabel.visibility = it
            binding.expirationDate.visibility = it
        }
        cell.expirationDate.observe(owner) { binding.expirationDate.text = it }
        cell.designConfig.expirationDateColor.observe(owner) { binding.expirationDate.setTextColor(it) }
        // An empty or null used date hides both the label and the date.
        cell.usedDate.observe(owner) {
            val visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.expirationUsedLabel.visibility = visibility
            binding.expirationUsedDate.visibility = visibility
            binding.expirationUsedDate.text = it
        }
        cell.useButtonVisibility.observe(owner) { binding.useContainer.visibility = it }
        cell.countdownContainerVisibility.observe(owner) { binding.countdownContainer.visibility = it }
        cell.countdownRemain.observe(owner) { binding.countdownRemain.text = it }
        // A null colour leaves the current text colour in place.
        cell.designConfig.countdownTimeColor.observe(owner) { color -> color?.let { binding.countdownRemain.setTextColor(it) } }
    }

    private fun message(resId: Int) {
        // Skipped when the fragment has no view, as after onDestroyView.
        view?.let { Snackbar.make(it, resId, Snackbar.LENGTH_LONG).show() }
    }

    override fun showConfirmation() {
        binding.confirmationContainer.visibility = View.VISIBLE
        binding.useButton.visibility = View.GONE
        // Turns use back on in the view model once the confirmation is on screen; hideConfirmation
        // does the same when it closes.
        viewModel.useButtonEnabled = true
    }

    override fun hideConfirmation() {
        binding.confirmationContainer.visibility = View.GONE
        binding.useButton.visibility = View.VISIBLE
        viewModel.useButtonEnabled = true
    }

    override fun useCoupon() = viewModel.useCoupon()

    override fun useCountdownCoupon() {
        // Only switches the containers and leaves the cell's LiveData as it is.
        binding.useContainer.visibility = View.GONE
        binding.countdownContainer.visibility = View.VISIBLE
    }

    override fun showUsedCoupon() {
        binding.useContainer.visibility = View.GONE
        binding.expirationUsedLabel.visibility = View.VISIBLE
        binding.expirationUsedDate.visibility = View.VISIBLE
    }

    override fun finish() {
        activity?.finish()
    }

    /**
     * Uses the same view switch as a countdown that has just started.
     */
    override fun showCountdownCoupon() = useCountdownCoupon()

    override fun showErrorSnackbar() = message(R.string.fragment_error_server_message)

    override fun showNetworkWarning() = message(R.string.fragment_error_network_message)

    override fun showUseErrorMessage() = message(R.string.coupon_detail_use_error)

    override fun showFavoriteErrorMessage() = message(R.string.common_message_favorite_error)

    override fun showInvalidQrMessage() {
        // Use is turned back on before the message, so another code can be entered.
        viewModel.useButtonEnabled = true
        message(R.string.coupon_detail_invalid_qr)
    }

    override fun switchFavorite(isFavorite: Boolean) {
        // Only the label text shows the favourite state here.
        binding.favorite.setText(if (isFavorite) R.string.coupon_detail_favorite_on else R.string.coupon_detail_favorite)
    }

    override fun downloadImage(url: String) {
        Glide.with(this).load(url).into(binding.image)
        // Starts the postponed activity transition at once, without waiting for Glide to finish
        // loading.
        startTransitionAnimation()
    }

    /**
     * The title background goes into the same image view as the main image.
     */
    override fun downloadTitleBackground(url: String) = downloadImage(url)

    override fun startTransitionAnimation() {
        activity?.startPostponedEnterTransition()
    }

    override fun createViews() {
        binding.useButton.visibility = View.VISIBLE
        binding.confirmationContainer.visibility = View.GONE
    }

    override fun sendScreen(title: String, id: String) {
        // Skipped while detached, because the analytics call needs a context.
        context?.let { YLAnalytics.sendScreenTrackingForCouponDetail(it, title, id) }
    }

    override fun sendUseEvent(label: String?, couponId: String, couponTitle: String) {
        context?.let { YLAnalytics.sendEventForCouponDetailUse(it, couponId, couponTitle, label) }
    }

    override fun sendFavoriteEvent(couponId: String, couponTitle: String) {
        context?.let { YLAnalytics.sendEventForCouponMasterFavorite(it, couponId, couponTitle) }
    }

    /** No code reader is part of this screen: the code is asked for as text instead. */
    override fun showQrCodeReader() {
        // The typed text goes to useQrCoupon on OK. Cancel and the back key both turn use back on
        // without a code.
        val input = android.widget.EditText(requireContext())
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.useQrCoupon(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.useButtonEnabled = true }
            .setOnCancelListener { viewModel.useButtonEnabled = true }
            .show()
    }

    /** The rows under the coupon; a row with a link opens it through the view model. */
    inner class InformationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced in full by the information-cell observer.
         */
        val cells: MutableList<YLCouponDetailInformationCell> = mutableListOf()

        override fun getItemCount() = cells.size

        /**
         * Each row is a bare TextView with 16 px of vertical padding.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(0, 16, 0, 16) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = cells[position]
            (holder.itemView as TextView).text = cell.text
            // A row without a link gets a null listener, which clears any listener left by an
            // earlier bind of a recycled holder.
            holder.itemView.setOnClickListener(cell.webLink?.let { link ->
                View.OnClickListener { activity?.let { viewModel.onWebLinkClick(it, link) } }
            })
        }
    }

    /** Builds the view model with the app's service, coupon manager, review use case and router. */
    private inner class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Everything is built from the application, so the view model keeps no reference to
            // this activity.
            val app = requireActivity().application
            val service = YLRetrofitModule.provideYLService(app)
            // The same manager goes into both the repository and the view model, so they share one
            // coupon map and one store.
            val manager = YLCouponManager(app)
            val review = ReviewUseCase(
                ReviewRepository(ReviewDataStoreDataSource(app), ReviewRemoteDataSource(service)),
                Dispatchers.IO, Dispatchers.Default, DateTime(),
                YLYappliAnalytics(app, YLGsonUtil.gson(), OrmaDatabase.builder(app).build()))
            val useCase = YLCouponDetailUseCase(app, YLCouponDetailRepository(YLCouponDetailRemoteDataSource(service), manager))
            return YLCouponDetailViewModel(app, useCase, review, Router(YLGsonUtil.gson()), manager) as T
        }
    }
}
