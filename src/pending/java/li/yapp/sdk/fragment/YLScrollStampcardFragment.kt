/*
 * Pages through stamp cards in a ViewPager2, with one child fragment per link and a row of
 * page-indicator dots. onResume triggers reloadData, which requests the list from the tab link's
 * href. Any query on that href is split off once in onCreateView and handed only to the last
 * page's child, after which the adapter and this fragment both drop it.
 */
package li.yapp.sdk.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON
import li.yapp.sdk.rx.request.RequestObservable2

class YLScrollStampcardFragment : YLBaseFragment() {
    interface RemoveStampEventQueryListener {
        fun removeStampEventQuery()
    }

    /**
     * Holds a query that is passed on at most once; links starts empty, so the pager shows no
     * pages until it is assigned.
     */
    class MyAdapter(fragment: Fragment, private var query: String?, private val removeStampEventQueryListener: RemoveStampEventQueryListener) : FragmentStateAdapter(fragment) {
        var links: List<YLLink> = mutableListOf()

        override fun getItemCount(): Int = links.size

        override fun createFragment(position: Int): Fragment =
                links[position].let {
                    // Only the last page receives the query: with three links, position 2 gets it
                    // and positions 0 and 1 get null. Clearing it here and through the listener
                    // keeps a recreated page or view from applying it again.
                    if (null != query && position == links.size - 1) {
                        return YLStampcardFragment.newInstance(it, query)
                                // クエリは一度だけ渡すのでクリア
                                .also {
                                    query = null
                                    removeStampEventQueryListener.removeStampEventQuery()
                                }
                    }
                    YLStampcardFragment.newInstance(it, null)
                }
    }

    private val stampcardListObservable: RequestObservable2<YLStampcardListJSON> = RequestObservable2(YLStampcardListJSON::class.java)

    private var query: String? = null

    private lateinit var inflater: LayoutInflater

    private var viewPager: ViewPager2? = null

    private var adapter: MyAdapter? = null

    private var pageControl: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        this.inflater = inflater
        return inflater.inflate(R.layout.fragment_scroll_stampcard, container, false).also {
            viewPager = it.findViewById(R.id.view_pager)
            pageControl = it.findViewById(R.id.page_control)

            // The query is parsed only while none is held. Once it is stripped from the href,
            // later reloads request the bare address, and a later onCreateView finds no query to
            // parse.
            if (query == null) {
                val uri = Uri.parse(tabbarLink._href)
                query = uri.query.also { query ->
                    if (query != null) {
                        tabbarLink._href = uri.buildUpon().clearQuery().toString()
                    }
                }

            }
            adapter = MyAdapter(this, query, removeStampEventQueryListener).also { adapter ->
                viewPager?.adapter = adapter
                viewPager?.isSaveEnabled = false
                viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Fragment resources need an attached context, so the dots are rebuilt
                        // only while attached.
                        if (null != activity) {
                            val limit = adapter.itemCount
                            // pageControl更新
                            pageControl?.removeAllViews()
                            // 最後のページではpageControlは表示しない
                            if (position == limit - 1) {
                                pageControl?.visibility = View.INVISIBLE
                            } else {
                                pageControl?.visibility = View.VISIBLE

                                // Adds one dot per page and switches on only the selected one:
                                // with four pages at position 1, the second of four dots is
                                // highlighted; at position 3 the row is hidden instead.
                                for (i in 0..limit - 1) {
                                    val imageView: ImageView? = (inflater.inflate(
                                            R.layout.stampcard_page_control_circle, pageControl,
                                            false) as ImageView).also {
                                        if (i == position) {
                                            it.setImageDrawable(resources.getDrawable(
                                                    R.drawable.stampcard_page_control_circle_on,
                                                    null))
                                        }
                                    }
                                    pageControl?.addView(imageView)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    fun getObs(): RequestObservable2<YLStampcardListJSON> = stampcardListObservable


    override fun onResume() {
        super.onResume()

        val adapter = adapter ?: return
        val viewPager = viewPager ?: return
        if (adapter.itemCount > 0) {
            // FragmentStateAdapter tags its children "f" plus the item id, which by default equals
            // the position, so this finds the visible page. A page still showing its wait dialog
            // suppresses the reload.
            val fragment = childFragmentManager.findFragmentByTag("f" + viewPager.currentItem)
            if (fragment is YLStampcardFragment
                    && fragment.existsWaitDialog()) {
                return
            }
        }

        reloadData()
    }

    override fun reloadData() {
        // Requests the list from the href, whose query was already stripped in onCreateView.
        stampcardListObservable.bind(tabbarLink._href,
                BindErrorHandler(this, 0),
                BindErrorHandler(this, 1))
        setRequestObservable(stampcardListObservable)
    }

    /**
     * Property initializers run at construction, so this is set before onCreateView hands it to
     * the adapter.
     */
    private val removeStampEventQueryListener = object : RemoveStampEventQueryListener {
        override fun removeStampEventQuery() {
            query = null
        }
    }

    companion object
}
