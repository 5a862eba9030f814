package li.yapp.sdk.features.legal.presentation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.util.YLCustomView
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.support.YLGlideSupport

@AndroidEntryPoint
class YLLegalFragment : Hilt_YLLegalFragment() {

    companion object {
        private val TAG: String = "YLLegalFragment"
    }

    val viewModel: LegalViewModel by viewModels()

    /**
     * Public because LegalItemClickListener reads its count and items; it is assigned in
     * onCreateView before the list gets its listener.
     */
    var adapter: MyAdapter? = null // ListView
    private var copyrightView: TextView? = null
    private var badgeButton: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_legal, container, false)

        adapter = MyAdapter(activity as FragmentActivity)

        val listView = view.findViewById<ListView>(R.id.list)
        listView.adapter = adapter
        // The listener gets the inflated root view and uses its context to start the web screen.
        listView.onItemClickListener = LegalItemClickListener(this, view)

        copyrightView = view.findViewById(R.id.app_copyright)

        badgeButton = view.findViewById<ImageButton>(R.id.yappli_badge).also {
            it.setOnClickListener { }
        }

        copyrightView?.let { YLCustomView.customListViewCellDetailText(requireActivity(), it) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is launched before the reload, and the Success branch is what fills the
        // list.
        setupCollector()
        reloadData()
    }

    override fun reloadData() {
        // With no tab bar link, or a null href, the elvis return skips the reload.
        viewModel.reloadData(tabbarLink?.href ?: return)
    }

    private fun setupCollector() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // started again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.status.collect { status ->
                    when (status) {
                        is LegalViewModel.Status.Success -> {
                            // analytics
                            tabbarEntry?.let { entry ->
                                activity?.let {
                                    // Tracking is sent only when both the tab bar entry and the
                                    // activity exist, using the entry title and the feed id.
                                    YLAnalytics.sendScreenTrackingForLegalMaster(it, entry.title, status.data.feedId)
                                }
                            }

                            // The whole item list is replaced. After the redraw, getView places
                            // the license row at the new list size.
                            adapter?.listItems = status.data.feedItems
                            adapter?.notifyDataSetChanged()

                            // An empty logo URL leaves the badge with the visibility the layout
                            // gives it.
                            if (status.data.logoUrl.isNotEmpty()) {
                                badgeButton?.let { button ->
                                    YLGlideSupport.with(this@YLLegalFragment).fitCenter(
                                        status.data.logoUrl,
                                        button
                                    )
                                    button.visibility = View.VISIBLE
                                    Log.d(TAG, "badge.drawable = " + button.getDrawable())
                                }
                            }
                            copyrightView?.text = status.data.rights
                        }
                        is LegalViewModel.Status.Error -> {
                            // The list keeps whatever items it last showed.
                            showReloadDataErrorSnackbar()
                        }
                        is LegalViewModel.Status.Initial -> { /* do nothing */
                        }
                        is LegalViewModel.Status.Loading -> { /* do nothing */
                        }
                    }
                }
            }
        }
    }

    /**
     * A feed adapter of YLLegalJSON entries, filled by the collector, with one license row drawn
     * after them.
     */
    inner class MyAdapter(activity: FragmentActivity?) : YLGsonFeedAdapter<YLLegalJSON.Entry>(activity) {

        // the extra last row is the license entry
        override fun getCount(): Int {
            // The extra row sits at position listItems.size, which is where getView draws the
            // license text.
            return super.getCount() + 1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            // A new cell is inflated only when no recycled view is passed in. If inflating yields
            // null, no row is returned.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_legal, parent, false)
                if (convertView == null) {
                    return null
                }
            }
            val titleView = convertView.findViewById<TextView>(R.id.title)
            // The check compares against the item list size, so with 4 items position 4 gets the
            // license string and positions 0 to 3 get entry titles.
            if (position == listItems.size) {
                titleView.setText(R.string.license)
            } else {
                val item: YLLegalJSON.Entry = getItem(position) as YLLegalJSON.Entry
                titleView.text = item.title
            }
            return convertView
        }
    }
}
