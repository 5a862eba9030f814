/*
 * Shows every "feed" entry as a cell in a grid and loads each cell's image. onAttach picks the
 * parent fragment as the click listener when it implements OnThumbnailButtonClickListener.
 * onCreateView parses the feed, sets ListAdapter and posts ThumbnailFadeRunnable to the main
 * looper. YLHomeThumbnailFadeOutListener hides a view when its animation ends.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import app.fragment.callback.ThumbnailFadeRunnable
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.support.YLGlideSupport

/**
 * The home tab's thumbnail style: every entry of the "feed" argument is a thumbnail button in a
 * grid; the info image fades in over it and out again. A tap goes to the listener (the home tab),
 * or, without one, the grid opens the entry itself.
 */
class YLHomeThumbnailFragment : YLBaseFragment() {
    fun interface OnThumbnailButtonClickListener {
        fun onThumbnailButtonClick(v: View, itemIndex: Int)
    }

    /**
     * Overwritten on every attach, and null when there is no parent fragment or the parent does
     * not implement the interface.
     */
    var thumbnailButtonClickListener: OnThumbnailButtonClickListener? = null
    lateinit var infoImageView: ImageView
    private var entries: List<YLHomeJSON.Entry> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the parent does not implement the
        // interface.
        thumbnailButtonClickListener = parentFragment as? OnThumbnailButtonClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.getString("feed")?.let {
            entries = YLGsonUtil.gson().fromJson(it, YLHomeJSON.Feed::class.java).entry
        }
        val view = inflater.inflate(R.layout.fragment_home_thumbnail, container, false)
        YLCustomView.customFragmentView(this, view)
        infoImageView = view.findViewById(R.id.info_image)
        view.findViewById<GridView>(R.id.thumbnail_grid).adapter = ListAdapter(requireContext())
        // Posting delays the runnable until after onCreateView has returned the view and
        // infoImageView is set.
        Handler(Looper.getMainLooper()).post(ThumbnailFadeRunnable(this, 0))
        return view
    }

    inner class ListAdapter(val context: Context) : BaseAdapter() {
        override fun getCount() = entries.size

        override fun getItem(position: Int) = entries[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.cell_home_thumbnail, parent, false)
            val entry = getItem(position)
            val imageView = view.findViewById<ImageView>(R.id.image_view)
            entry.content?.src?.takeIf { it.isNotEmpty() }?.let { YLGlideSupport.with(context).centerCrop(it, imageView) }
            // The listener is chosen when the cell is bound, so a listener set later only affects
            // cells bound after that.
            view.setOnClickListener(
                if (thumbnailButtonClickListener != null) ThumbnailButtonClickListener(this@YLHomeThumbnailFragment, position)
                else RedirectClickListener(this, entry, 1)
            )
            return view
        }
    }
}

/** Hides the view once its fade-out ends. */
class YLHomeThumbnailFadeOutListener(private val view: View) : android.view.animation.Animation.AnimationListener {
    override fun onAnimationStart(animation: android.view.animation.Animation) = Unit

    override fun onAnimationEnd(animation: android.view.animation.Animation) {
        // GONE also removes the view from layout, not only from sight.
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: android.view.animation.Animation) = Unit
}
