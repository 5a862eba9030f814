/*
 * Shows one product's detail and routes its actions. The fragment builds a
 * YLValviLiaDetailViewModel from its arguments, passing itself as the callback, wires the views in
 * onViewCreated, and redraws title, price, image pager and favourite label whenever the view
 * model's LiveData changes. The description opens as a child fragment on the child back stack and
 * is tracked by isDescriptionShown; Back closes it before leaving the screen. Add to cart opens
 * YLCartDialog, whose callback opens the loaded product's cart URL, and the nested
 * ImagePagerAdapter shows one image a page through the injected loader.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.valvilia.listeners.BackKeyListener
import app.valvilia.listeners.DetailImageClickListener
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.databinding.ContentValviliaDetailImageBinding
import li.yapp.sdk.features.valvilia.domain.entity.appearance.DetailViewAppearance
import li.yapp.sdk.features.valvilia.presentation.util.ValviLiaImageLoader
import li.yapp.sdk.features.valvilia.presentation.view.dialog.YLCartDialog
import li.yapp.sdk.features.valvilia.presentation.viewmodel.FavoriteToggleClickListener
import li.yapp.sdk.features.valvilia.presentation.viewmodel.YLValviLiaDetailViewModel

/**
 * The product detail: images, title, price, favourite, the description over it and Add to cart
 * (the cart dialog, whose buy button opens the cart page).
 */
@AndroidEntryPoint(YLBaseFragment::class)
class YLValviLiaDetailFragment : Hilt_YLValviLiaDetailFragment(), YLValviLiaDetailViewModel.Callback,
    YLValviLiaDescriptionFragment.Callback, YLCartDialog.Callback {

    companion object {
        private const val BUNDLE_KEY_ENTRY_URI = "BUNDLE_KEY_ENTRY_URI"
        private const val BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID"
        private const val BUNDLE_KEY_APPEARANCE = "BUNDLE_KEY_APPEARANCE"

        /**
         * The three arguments are read back only by the viewModel factory below, so this is the
         * way to create the fragment; a fragment without them fails on first access to viewModel.
         */
        fun newInstance(tabBarEntryUri: String, productId: String, appearance: DetailViewAppearance) = YLValviLiaDetailFragment().apply {
            arguments = Bundle().apply {
                putString(BUNDLE_KEY_ENTRY_URI, tabBarEntryUri)
                putString(BUNDLE_KEY_PRODUCT_ID, productId)
                putSerializable(BUNDLE_KEY_APPEARANCE, appearance)
            }
        }
    }

    @Inject
    lateinit var imageLoader: ValviLiaImageLoader

    @Inject
    lateinit var viewModelFactory: YLValviLiaDetailViewModel.Factory

    /**
     * The factory runs once per fragment instance and needs the arguments; a missing product id
     * becomes an empty string, while the appearance is cast and must be present.
     */
    val viewModel: YLValviLiaDetailViewModel by viewModels {
        @Suppress("DEPRECATION")
        YLValviLiaDetailViewModel.provideFactory(
            viewModelFactory, Uri.parse(requireArguments().getString(BUNDLE_KEY_ENTRY_URI)),
            requireArguments().getString(BUNDLE_KEY_PRODUCT_ID).orEmpty(),
            requireArguments().getSerializable(BUNDLE_KEY_APPEARANCE) as DetailViewAppearance, this
        )
    }

    var isBackKeyEnabled = true
    var isBackKeyLocked = false
    /**
     * Set when the description is added and cleared only through the closeDescription callback, so
     * a second tap cannot stack another description.
     */
    var isDescriptionShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valvilia_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appearance = viewModel.appearance
        view.setBackgroundColor(appearance.backgroundColor)
        val images = ContentValviliaDetailImageBinding.bind(view)
        images.previous.setOnClickListener(DetailImageClickListener(images, 0))
        images.next.setOnClickListener(DetailImageClickListener(images, 1))
        val title = view.findViewById<TextView>(R.id.title).apply { setTextColor(appearance.textColor) }
        val price = view.findViewById<TextView>(R.id.price).apply { setTextColor(appearance.textColor) }
        val favorite = view.findViewById<TextView>(R.id.favorite).apply { setTextColor(appearance.buttonColor) }
        // The favourite label takes buttonColor rather than textColor, and its taps go to the view
        // model, which reports the outcome through the favorite LiveData.
        favorite.setOnClickListener(FavoriteToggleClickListener(viewModel))
        view.findViewById<View>(R.id.description_button).setOnClickListener { showDescription() }
        view.findViewById<View>(R.id.cart_button).setOnClickListener {
            // The dialog is a child of this fragment, so its callback reaches openCartWeb below.
            YLCartDialog.newInstance(this).show(childFragmentManager, null)
        }
        // Each new detail replaces the whole pager adapter, so the pager restarts from the new
        // image list.
        viewModel.detail.observe(viewLifecycleOwner) { item ->
            title.text = item.title
            price.text = item.price
            images.imagePager.adapter = ImagePagerAdapter(object : ImagePagerAdapter.Callback {
                override fun onImageClick(imageView: ImageView, images: List<String>, position: Int) {
                    // Here images is the callback's list, not the outer binding; getOrNull skips a
                    // tap whose position is past the list's end.
                    images.getOrNull(position)?.let { imageLoader.load(imageView, it) }
                }
            }, item.images, imageLoader)
        }
        viewModel.favorite.observe(viewLifecycleOwner) {
            favorite.setText(if (it) R.string.valvilia_favorite_on else R.string.valvilia_favorite_off)
        }
        // An OnKeyListener only receives key events while its view has focus, so the view must be
        // focusable in touch mode and take focus for Back to reach the listener.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(BackKeyListener(this, 1))
        // Loads only when nothing is loaded yet, so a view rebuilt while the view model lives
        // keeps its product without another request.
        if (viewModel.detail.value == null) reloadData()
    }

    override fun reloadData() = viewModel.reloadData()

    /** Back closes the description when it is shown, else the detail. */
    fun handleBackKey() {
        // The description lives in content_fragment, so its presence there, not the flag, decides
        // whether Back closes it or pops this screen off the parent's back stack.
        val description = childFragmentManager.findFragmentById(R.id.content_fragment) as? YLValviLiaDescriptionFragment
        if (description != null) description.closeDescription() else parentFragmentManager.popBackStack()
    }

    private fun showDescription() {
        // Nothing opens before the detail has loaded, since title and description come from it.
        val item = viewModel.detail.value ?: return
        if (isDescriptionShown) return
        isDescriptionShown = true
        childFragmentManager.beginTransaction()
            .add(R.id.content_fragment, YLValviLiaDescriptionFragment.newInstance(item.title, item.description, this))
            .addToBackStack("description")
            .commit()
    }

    override fun closeDescription() {
        isDescriptionShown = false
    }

    /**
     * Does nothing while the detail is unloaded or has no cart URL.
     */
    override fun openCartWeb() {
        viewModel.detail.value?.cartUrl?.let { YLRouter.redirectToUrl(this, it) }
    }

    override fun showErrorSnackbar() = showReloadDataErrorSnackbar()

    override fun showFavoriteErrorSnackbar() {
        // Without a view there is nothing to anchor the snackbar to, so the error is dropped.
        val view = view ?: return
        activity?.makeSnackbar(view, R.string.valvilia_favorite_error, Snackbar.LENGTH_SHORT)?.show()
    }

    /** The product's images, one a page; a tap hands the page to [callback]. */
    class ImagePagerAdapter(val callback: Callback, val images: List<String>, private val imageLoader: ValviLiaImageLoader) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        interface Callback {
            fun onImageClick(imageView: ImageView, images: List<String>, position: Int)
        }

        override fun getItemCount() = images.size

        /**
         * Each page is a bare ImageView that fills the pager and crops the image to cover it, with
         * a fixed background colour behind it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(0xFFCCCCCC.toInt())
            }
        ) {}

        /**
         * The click listener is set on every bind because recycled views move between positions.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            imageLoader.load(imageView, images[position])
            imageView.setOnClickListener(ImageClickListener(this, imageView, position))
        }
    }
}
