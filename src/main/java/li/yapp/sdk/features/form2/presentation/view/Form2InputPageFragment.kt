/*
 * Builds one input page as a single-column list. When the view model's pages change, the page at
 * this fragment's index is flattened into items, and each input item learns whether another input
 * follows it. The page reaches the view model through its parent pager fragment. A barcode request
 * is taken only by the page that the current input screen points at. Two result launchers are
 * registered at construction. The lambda handed to updateCurrentLocation suspends on
 * locationSettingsResolved until LocationSettingResolutionLauncher completes it.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import li.yapp.sdk.R
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.input.BaseInputComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputAddressComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputDateComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputNameComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputSelectComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputShopSelectComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.TextComponentItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * One input page of the form: a row per component of the page, the focus put on the focused (or
 * first editable) input when the page shows, barcode scans for a text input, and the location
 * settings check that the shop select's nearby group needs. A child of Form2InputPagerFragment.
 */
class Form2InputPageFragment : Fragment() {

    /**
     * The page index travels in the arguments, so a recreated fragment finds its page again.
     */
    companion object {
        fun newInstance(index: Int) = Form2InputPageFragment().apply {
            arguments = Bundle().apply { putInt("index", index) }
        }
    }

    /** The page's list adapter; [layoutChangeListener] hears of the list's new and old bounds. */
    class Adapter : GroupAdapter<GroupieViewHolder>() {
        /**
         * Null until onViewCreated sets the keep-focused-row-visible handler.
         */
        var layoutChangeListener: ((View, Rect, Rect) -> Unit)? = null
    }

    /**
     * Lazy, so the arguments are read only after they are set; missing arguments throw.
     */
    private val index by lazy { requireArguments().getInt("index") }

    /**
     * The cast requires this fragment to be a child of Form2InputPagerFragment, as the pager's
     * adapter makes it.
     */
    val viewModel: Form2ViewModel by lazy { (requireParentFragment() as Form2InputPagerFragment).viewModel }

    /**
     * The input items in page order, a subset of items.
     */
    var inputItems: List<BaseInputComponentItem<*>> = emptyList()
    /**
     * Every item on the page, replaced whole on each pages update.
     */
    var items: List<Item<*>> = emptyList()
    /**
     * Held only while the view exists, and cleared in onDestroyView.
     */
    var recyclerView: RecyclerView? = null

    /** The key of the text input that a barcode scan fills. */
    var barcodeTargetKey = ""

    /** Completed with whether the user turned the location settings on. */
    internal var locationSettingsResolved: CompletableDeferred<Boolean>? = null

    /**
     * Both launchers are registered as fields, which is when an activity result registration must
     * happen, before the fragment is created.
     */
    private val barcodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
    private val locationSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ActivityResultHandler(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A single span makes a one-column list.
            layoutManager = GridLayoutManager(inflater.context, 1)
            // Rows may scroll into the list's padding.
            clipToPadding = false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is the RecyclerView that onCreateView returned.
        val list = view as RecyclerView
        recyclerView = list
        val contentRootView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        val adapter = Adapter()
        list.adapter = adapter
        // The list's layout changes are passed on with the adapter.
        list.addOnLayoutChangeListener(AdapterLayoutChangeListener(adapter))
        // When the list shrinks (the keyboard opens), the focused row is kept in view
        adapter.layoutChangeListener = { _, bounds, oldBounds ->
            if (bounds.height() < oldBounds.height()) list.findFocus()?.let { focused ->
                list.post { focused.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height)) }
            }
        }
        // Each page fragment observes every page and keeps only its own.
        viewModel.pages.observe(viewLifecycleOwner) { pages ->
            val page = pages.getOrNull(index) ?: return@observe
            // Rows are flattened in order, so the items follow the rows top to bottom.
            val components = page.rows.flatMap { it.components }
            // Components that createItem does not map, such as an image, get no item.
            items = components.mapNotNull { createItem(it, viewLifecycleOwner, contentRootView) }
            inputItems = items.filterIsInstance<BaseInputComponentItem<*>>()
            // Only the last input is told that no input follows; with three inputs the flags are
            // true, true, false.
            inputItems.forEachIndexed { i, item -> item.hasNextInputComponent = i < inputItems.size - 1 }
            adapter.update(items)
            // The location is updated only for a page holding a shop select, and only when the
            // resource flag allows location use.
            if (components.any { it is InputShopSelectComponentInfo } && resources.getBoolean(R.bool.use_location_permission)) {
                viewModel.updateCurrentLocation { exception ->
                    CompletableDeferred<Boolean>().also {
                        locationSettingsResolved = it
                        locationSettingsLauncher.launch(IntentSenderRequest.Builder(exception.resolution).build())
                    }.await()
                }
            }
        }
        // Every page sees the same action, so only the page the current input screen points at
        // handles a scan.
        viewModel.vieAction.observe(viewLifecycleOwner) { action ->
            if (action !is Form2ViewModel.ViewAction.ScanBarcode || (viewModel.screen.value as? Form2ViewModel.Screen.Input)?.index != index) return@observe
            // Cleared once taken, so the scan is not launched again when the action is observed
            // anew.
            viewModel.vieAction.value = null
            // Remembered so the scan result can be written to that input.
            barcodeTargetKey = action.target.key
            // The barcode reader gets the allowed format flags from the action.
            barcodeLauncher.launch(
                Intent(requireContext(), YLBarcodeReaderActivity::class.java)
                    .putExtra(YLBarcodeReaderActivity.EX_BARCODE_FORMATS, action.availableBarcodeTypes)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted, so it runs after the list's pending layout.
        recyclerView?.post(DispatchRunnable(this, 0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view so a fragment kept by the pager does not hold a destroyed list.
        recyclerView = null
    }

    /**
     * The shop select must be matched before SelectComponentInfo, which it extends, or it would
     * get the plain select item. The date and select items take no content root. The text item
     * takes only the text.
     */
    private fun createItem(component: ComponentInfo, owner: LifecycleOwner, contentRootView: ViewGroup): Item<*>? =
        when (component) {
            is InputTextComponentInfo -> InputTextComponentItem(component, viewModel, owner, contentRootView)
            is InputNameComponentInfo -> InputNameComponentItem(component, viewModel, owner, contentRootView)
            is InputAddressComponentInfo -> InputAddressComponentItem(component, viewModel, owner, contentRootView)
            is InputDateComponentInfo -> InputDateComponentItem(component, viewModel, owner)
            is InputShopSelectComponentInfo -> InputShopSelectComponentItem(component, viewModel, owner, requireActivity())
            is SelectComponentInfo -> InputSelectComponentItem(component, viewModel, owner)
            is TextComponentInfo -> TextComponentItem(component.text)
            else -> null
        }
}

/** Focuses [item]'s input, the row at the index it is called with being in view. */
class SelectComponent(private val item: BaseInputComponentItem<*>, private val fragment: Form2InputPageFragment) : (Int) -> Unit {
    /**
     * The index is ignored; it only marks which row was scrolled to.
     */
    override fun invoke(index: Int) {
        // The focus step can run after the view is gone, and then it does nothing.
        if (fragment.view == null) return
        item.requestFocus()
    }
}

/** Runs [select] for the row at [index] once the list has scrolled it into view. */
class ScrollThenSelect(private val index: Int, private val select: (Int) -> Unit) : Runnable {
    /**
     * Passes the row index on to the select step.
     */
    override fun run() = select(index)
}

/** Hands the location settings dialog's answer to the page that asked for it. */
class LocationSettingResolutionLauncher(
    private val fragment: Form2InputPageFragment,
    private val result: ActivityResult
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only RESULT_OK counts as the settings being turned on; any other code completes the wait
     * with false.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // With no pending request there is nothing to complete.
        fragment.locationSettingsResolved?.complete(result.resultCode == Activity.RESULT_OK)
        // Cleared, so a later result cannot complete a request that is already answered.
        fragment.locationSettingsResolved = null
    }
}
