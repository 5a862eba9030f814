/*
 * Pages through image URLs full screen, snapping one image to each page. newInstance packs the
 * URLs and the start index into the arguments, and every later step reads them from there.
 * onDismiss reads the first visible page from the layout manager kept in onViewCreated.
 */
package li.yapp.sdk.features.shop.presentation.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.support.YLGlideSupport
import ui.dialog.DismissDialogClickListener

/**
 * A shop's images full screen, one a page, opened at the tapped one. On closing it hands the page
 * it was left on back as fragment result [REQUEST_KEY] ("RESULT_INDEX_KEY").
 */
class YLPhotoPagerDialog : DialogFragment() {

    /**
     * Read from the arguments on each access; a missing list counts as empty.
     */
    private val images get() = requireArguments().getStringArrayList(KEY_IMAGES).orEmpty()
    /**
     * Kept so onDismiss can ask which page is showing; it is null until the view is created.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_photo_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.photo_pager_close).setOnClickListener(DismissDialogClickListener(this, 0))
        val pager = view.findViewById<RecyclerView>(R.id.photo_pager)
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).also { pager.layoutManager = it }
        // Snapping stops each swipe on a whole page.
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size

            // The root of pager_photo must be an ImageView for the cast in onBindViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.pager_photo, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Loading is tied to this dialog's lifecycle.
                YLGlideSupport.with(this@YLPhotoPagerDialog).fitCenter(images[position], holder.itemView as ImageView)
            }
        }
        // A missing position reads as 0, the first image.
        pager.scrollToPosition(requireArguments().getInt(KEY_POSITION))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With nothing laid out the position is -1, so the start index is used; opened at 2 and
        // swiped to 4, it reports 4.
        val index = layoutManager?.findFirstVisibleItemPosition()?.takeIf { it >= 0 } ?: requireArguments().getInt(KEY_POSITION)
        // The result is only posted while the dialog is still attached to a fragment manager.
        if (isAdded) parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf("RESULT_INDEX_KEY" to index))
    }

    companion object {
        const val REQUEST_KEY = "YLPhotoPagerDialog"
        private const val KEY_IMAGES = "images"
        private const val KEY_POSITION = "position"

        /**
         * The only place arguments are set, and requireArguments throws without them.
         */
        fun newInstance(images: List<String>, position: Int) = YLPhotoPagerDialog().apply {
            arguments = bundleOf(KEY_IMAGES to ArrayList(images), KEY_POSITION to position)
        }
    }
}
