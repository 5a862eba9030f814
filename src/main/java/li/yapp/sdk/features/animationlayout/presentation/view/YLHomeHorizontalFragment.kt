/*
 * Shows the feed entries as a vertical list of image rows that slide in from the right one after
 * another. The entries come from the "feed" JSON argument set by the parent home fragment. Once
 * the view exists, the list is measured against the parent's base layout, so the rows share its
 * height evenly. Only after that row height is known is the adapter filled. The inner adapter
 * reads that height for every row and starts the slide animation only when it creates a new row
 * view.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import itemclick.ItemClickListener
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.support.YLGlideSupport

@AndroidEntryPoint
class YLHomeHorizontalFragment : Hilt_YLHomeHorizontalFragment() {
    /**
     * Set from the "feed" argument in onCreateView. It stays null when that key is absent, which
     * leaves the list empty.
     */
    var entries: List<YLHomeJSON.Entry>? = null
    private lateinit var listItemAdapter: HomeListItemAdapter
    /**
     * Written in onViewCreated before any item is added. The adapter reads it for every row.
     */
    private var itemHeight: Int = 0

    // MARK: Lifecycle override methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            if (it.containsKey("feed")) {
                val feed = YLGsonUtil.gson().fromJson(
                    it.getString("feed"),
                    YLHomeJSON.Feed::class.java
                )
                entries = feed.entry
            }
        }

        val view = inflater.inflate(R.layout.fragment_home_horizontal, container, false)
        YLCustomView.customFragmentView(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = view.findViewById(R.id.home_list) as ListView
        listItemAdapter = HomeListItemAdapter(requireActivity())
        listView.adapter = listItemAdapter

        // A tap opens the row's link (ItemClickListener action 1) and also reaches the activity if it
        // implements OnItemClickListener.
        listView.onItemClickListener = android.widget.AdapterView.OnItemClickListener { parent, view, position, id ->
            ItemClickListener(this, 1).onItemClick(parent, view, position, id)
            // 呼び出し元にitemClickイベントを伝播させる
            activity?.let { (it as? android.widget.AdapterView.OnItemClickListener)?.onItemClick(parent, view, position, id) }
        }

        // Uses the parent's base layout size as exact specs. The base layout must already be
        // measured, and a zero size drives the row height down to the minimum.
        val baseView = requireActivity().findViewById<View>(R.id.fragment_home_base_layout)
        val count = entries?.size ?: 0
        val minimumItemHeight = (40 * resources.displayMetrics.density).toInt()
        val listViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(baseView.measuredWidth, View.MeasureSpec.EXACTLY)
        val listViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(baseView.measuredHeight, View.MeasureSpec.EXACTLY)
        listView.measure(listViewWidthMeasureSpec, listViewHeightMeasureSpec)
        itemHeight = 0
        if (count > 0) {
            // Example: a measured height of 1000 px, 4 entries and a 2 px divider give (1000 − 8)
            // / 4 = 248 px per row.
            itemHeight = listView.measuredHeight - listView.dividerHeight * count
            itemHeight /= count
        }

        // With no entries, or rows that would be too short, each row is at least 40 dp. At a
        // density of 3 that is 120 px.
        if (itemHeight < minimumItemHeight) {
            itemHeight = minimumItemHeight
        }

        // Items are added only now, after itemHeight is final, so the first getView calls already
        // see the right height.
        entries?.forEach {
            listItemAdapter.add(it)
        }
        listItemAdapter.notifyDataSetChanged()
    }

    // MARK: HomeListItemAdapter
    inner class HomeListItemAdapter(private val activity: FragmentActivity) : ArrayAdapter<YLHomeJSON.Entry>(activity, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: activity.layoutInflater.inflate(
                R.layout.cell_home_list,
                parent,
                false
            ) as RelativeLayout

            // Only newly inflated rows animate. Recycled views keep their place without replaying
            // the slide.
            if (convertView == null) {
                // The start delay is 300 ms per position, capped from position 8 on. Position 3
                // waits 900 ms, and positions 8 and above all wait 2400 ms.
                val firstDuration = if (position < 8) {
                    300 * position
                } else {
                    300 * 8
                }

                // The row starts twice its own width to the right and moves back to its place. It
                // keeps its vertical position.
                val anim = TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 2.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f)

                anim.duration = 500
                anim.interpolator = OvershootInterpolator()

                val animSet = AnimationSet(false)
                animSet.addAnimation(anim)
                // Fill-after keeps the row at its end position once the animation is done.
                animSet.isFillEnabled = true
                animSet.fillAfter = true
                animSet.startOffset = firstDuration.toLong()
                view.startAnimation(animSet)
            }

            val entry = getItem(position)

            entry?.content?.let { content ->
                if (content.src.isNotEmpty()) {
                    val imageView = view.findViewById<View>(R.id.image_view) as ImageView
                    YLGlideSupport.with(activity).centerCrop(content.src, imageView)
                }
            }

            // Every row is forced to the shared itemHeight. If the view has no layout params, the
            // height is not applied.
            val params = view.layoutParams
            params?.height = itemHeight
            view.layoutParams = params

            return view
        }
    }
}
