/*
 * Shows stampcards as swipeable ViewPager2 pages with a row of indicator dots. onCreateView takes
 * the query off tabbarLink's href once and hands it to MyAdapter. reloadData then fetches the list
 * from the bare href, and StampcardResultConsumer fills adapter.links and jumps to the last page.
 * The query reaches only the last page's YLStampcardFragment, and the listener then clears it here
 * so a recreated view cannot pass it again. Each page selection redraws the dots.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.rx.request.RequestObservable2
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON
import li.yapp.sdk.model.gson.YLLink

class YLScrollStampcardFragment : YLBaseFragment() {

    /**
     * Single request source; reloadData rebinds it on every reload and getObs exposes it.
     */
    private val stampcardListObservable: RequestObservable2<YLStampcardListJSON> =
        RequestObservable2<YLStampcardListJSON>(YLStampcardListJSON::class.java)

    fun getObs(): RequestObservable2<YLStampcardListJSON> {
        return stampcardListObservable
    }

    /**
     * Public because StampcardResultConsumer reads and updates pager and adapter.
     */
    var pager: ViewPager2? = null
    var adapter: MyAdapter? = null
    private var layoutInflater: LayoutInflater? = null
    private var pageControl: LinearLayout? = null
    /**
     * Query taken from the tab link; null means none is pending or it has already gone to a page.
     */
    private var query: String? = null

    /**
     * MyAdapter calls this after giving the query to a page.
     */
    private val removeStampEventQueryListener = object : RemoveStampEventQueryListener {
        override fun removeStampEventQuery() {
            query = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layoutInflater = inflater
        val view = inflater.inflate(
            R.layout.fragment_scroll_stampcard,
            container,
            false
        )
        pager = view.findViewById(R.id.view_pager)
        pageControl = view.findViewById(R.id.page_control)
        // Parses only while no query is held. The href is rewritten without its query, so reloads
        // request the bare URL and later parses find no query. Example: an href with query x=1
        // loses it, and query becomes "x=1".
        if (query == null) {
            val uri = Uri.parse(tabbarLink!!.href)
            val newQueryStr = uri.query
            if (newQueryStr != null) {
                tabbarLink!!.href = uri.buildUpon().clearQuery().toString()
            }
            query = newQueryStr
        }
        val newAdapter = MyAdapter(this, query, removeStampEventQueryListener)
        adapter = newAdapter
        pager?.adapter = newAdapter
        // Pages are not restored from saved view state; they come from reloadData.
        pager?.isSaveEnabled = false
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setPageControl(position)
            }
        })
        return view
    }

    /**
     * 現在のページで待機ダイアログ表示中はリロードしない
     */
    override fun onResume() {
        super.onResume()
        val adapter = adapter ?: return
        val vp = pager ?: return

        // Reloads when there are no pages, or when the current page is missing or not a
        // YLStampcardFragment, since "!= true" also covers null. The tag "f<position>" matches
        // FragmentStateAdapter's tags because getItemId is not overridden, so ids equal positions.
        if (
            adapter.itemCount <= 0 ||
            (
                childFragmentManager.findFragmentByTag("f${vp.currentItem}") as? YLStampcardFragment)
                    ?.existsWaitDialog() != true
        ) {
            reloadData()
        }
    }

    override fun reloadData() {
        val obs = stampcardListObservable
        // Mode 0 handles the response and mode 1 the error, matching the branches in
        // StampcardResultConsumer.
        val resultConsumer = StampcardResultConsumer(0, this)
        val errorConsumer = StampcardResultConsumer(1, this)
        obs.bind(tabbarLink!!.href, resultConsumer, errorConsumer)
        setRequestObservable(obs)
    }

    /**
     * Rebuilds the dot row from scratch: one dot per page, with the current one using the "on"
     * drawable. On the last page the row is hidden instead. Example: with 3 pages, index 1 shows
     * three dots with the middle one on, and index 2 hides the row.
     */
    private fun setPageControl(currentIndex: Int) {
        if (activity == null) return
        pageControl?.removeAllViews()
        val adapter = adapter ?: return
        val count = adapter.itemCount
        if (currentIndex == count - 1) {
            pageControl?.visibility = View.INVISIBLE
            return
        }
        pageControl?.visibility = View.VISIBLE
        for (i in 0 until count) {
            val imageView = layoutInflater?.inflate(
                R.layout.stampcard_page_control_circle, pageControl, false
            ) as ImageView?
            if (i == currentIndex) {
                // Dots other than the current one keep the drawable from their layout.
                imageView?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.stampcard_page_control_circle_on,
                        null
                    )
                )
            }
            pageControl?.addView(imageView)
        }
    }

    interface RemoveStampEventQueryListener {
        fun removeStampEventQuery()
    }

    class MyAdapter(
        fragment: Fragment,
        private var query: String?,
        private val removeStampEventQueryListener: RemoveStampEventQueryListener
    ) : FragmentStateAdapter(fragment) {

        /**
         * StampcardResultConsumer replaces this list whole and then calls notifyDataSetChanged. It
         * holds the feed's links in reverse order.
         */
        var links: MutableList<YLLink> = ArrayList()

        override fun createFragment(position: Int): Fragment {
            val link = links[position]
            // クエリは最後のページに一度だけ渡す
            if (position == links.size - 1 && query != null) {
                val newFragment = YLStampcardFragment.newInstance(link, query!!)
                query = null
                removeStampEventQueryListener.removeStampEventQuery()
                return newFragment
            }
            return YLStampcardFragment.newInstance(link, null)
        }

        /**
         * The pager's page count, and also the number of dots setPageControl draws.
         */
        override fun getItemCount(): Int {
            return links.size
        }
    }

    companion object
}
