/*
 * Shows a row of tab buttons above a child container that holds one inner fragment per tab, with
 * the tabs built from the links of the entry passed in the "entry" argument. loadTabItems parses
 * those links into tabItems, buildTabs turns each item into a button, and selectTab puts the
 * chosen item's fragment into the content container through the child fragment manager. Once that
 * transaction commits, selectTab also adds a progress overlay. tabItems, currentTabIndex and
 * currentFragment are shared state: selectTab writes the last two, and the other methods read
 * them. Back presses, refreshes and touch-interception requests are passed down to the inner
 * fragment or up to the parent fragment.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import kotlin.math.floor

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.scrollmenu.presentation.view.YLScrollMenuFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLTangerine
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.activity.YLMainActivity

open class YLRootFragment : YLFragment(), YLFragmentInFragment, FragmentManager.OnBackStackChangedListener {

    companion object

    /**
     * ルート機能からリダイレクトを通知するためのリスナー
     */
    fun interface OnRedirectListener {
        /**
         * ルート機能からリダイレクトを通知する
         *
         * @param [link] リダイレクト先
         * @return リダイレクト: true 、リダイレクトなし: false
         */
        fun onRedirect(link: YLLink): Boolean
    }

    /**
     * [YLRootFragment]がスクロール可能か切り替わった時に実行するリスナー
     */
    interface ChildScrollListener {
        /**
         * インナーフラグメント画面のスクロール状態が切り替わった時に実行される
         *
         * @param scrollable スクロールの有効・無効
         */
        fun setScrollEnabled(scrollable: Boolean)

        /**
         * インナーフラグメント画面のスクロールイベントを適用する可能がある場合に実行される
         */
        fun onScroll()
    }

    //タブバー
    private var tabBar: LinearLayout? = null

    //現在選択しているタブ index
    private var currentTabIndex: Int = 0

    //index の表すフラグメント
    var currentFragment: Fragment? = null
        /**
         * This is written only by selectTab, and it may be null before the first tab is selected.
         */
        private set

    /**
     * ルート機能からのリダイレクトを通知するリスナー
     */
    var onRedirectListener: OnRedirectListener? = null
        set(value) {
            field = value
        }

    /**
     * [ChildScrollListener]
     */
    private var childScrollListener: ChildScrollListener? = null

    //タブに紐付くアイテム
    internal val tabItems = ArrayList<YLRouteitem>()

    // プログレスはこのレイアウト内に直接セットする
    private var progressLayout: FrameLayout? = null

    //changeCurrentFragment が呼ばれたかどうか
    var isRedirected = false
        /**
         * This is set to true only by changeCurrentFragment, and nothing here resets it.
         */
        private set

    /*
    Arguments 経由で entry が渡されるはずです
     */
    private fun loadTabItems() {
        val arguments = arguments
        // The entry stays null when the argument is missing or is not a string, and in that case
        // tabItems ends up empty.
        val entry: YLEntry? =
            if (arguments != null && arguments.containsKey("entry") && arguments.getString("entry") != null) {
                YLGsonUtil.gson().b(arguments.getString("entry"), YLEntry::class.java)
            } else {
                null
            }

        tabItems.clear()
        if (entry != null) {
            entry.link.forEach {
                // Links with a null or empty href are skipped, and so are hrefs the router cannot
                // resolve, so the tabs keep the order of the remaining links.
                val href = it._href ?: return@forEach
                if(href.isEmpty()) return@forEach

                val tuple = YLRouter.getFragmentClassWithArgument(requireActivity(), href) ?: return@forEach
                tabItems.add(YLRouteitem().apply {
                    // Link のタイトルをタブのタイトルとして割り当てる
                    it._title?.let { title -> setTitle(title) }
                    // The router's pair gives the fragment class first and its arguments second.
                    setClss(tuple.first as Class<*>)
                    setArguments(tuple.second)

                    this.setEntry(entry)
                    this.setLink(it)
                })
            }
        }
    }

    /**
     * This adds the overlay only once: while progressLayout is set, repeat calls do nothing until
     * removeProgress clears it. If there is no context, nothing is added.
     */
    fun addProgress() {
        if (progressLayout == null) {
            context?.let {
                // ProgressBar のレイアウトを追加する
                val layout = FrameLayout(it).apply {
                    // The listener consumes every touch, so views under the overlay get no input
                    // while it is shown.
                    setOnTouchListener { _, _ -> true }
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // If the dimension cannot be read, the size falls back to 0.
                val progressSize = it.resources?.getDimension(R.dimen.progress_bar_size)?.toInt() ?: 0
                val progressLP: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(progressSize, progressSize).apply {
                        gravity = Gravity.CENTER
                    }
                val progressBar = ProgressBar(it).apply {
                    layoutParams = progressLP
                }

                layout.addView(progressBar)

                (view as ViewGroup).addView(layout)
                progressLayout = layout
            }
        }
    }

    /**
     * [index]のタブを選択します
     *
     * @param [index] 選択するタブ
     * @param [firstTime] 再生成時の呼び出し: true
     *                    ユーザーによるタブ切り替え: false
     */
    fun selectTab(index: Int, firstTime: Boolean) {
        // A user tap on the tab that is already selected is ignored, while a call with firstTime
        // true always goes ahead. With no tab items the call returns in both cases.
        if (firstTime == false && index == currentTabIndex || tabItems.size < 1) {
            return
        }

        currentTabIndex = index

        // 選択したタブ以外の選択状態をリセットする
        tabBar?.let {
            // Only the button at index is marked selected, and all others are cleared.
            for (i in 0 until it.childCount) {
                ((it.getChildAt(i).findViewById(R.id.content_tab_button)) as Button).isSelected = i == index
            }
        }

        val itme = tabItems[index]

        // The item builds its fragment from this fragment's arguments, or from an empty Bundle
        // when there are none.
        currentFragment = itme.getFragment(arguments ?: Bundle())

        currentFragment?.let {
            // スクロールメニュー内の場合は余白を調整する
            if (arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) == true) {
                setScrollMenuPadding()
            }

            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.p(R.id.content_fragment, it)
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            transaction.setReorderingAllowed(true)
            transaction.g()

            // This runs after the transaction commits, so the overlay is added over the newly
            // placed content.
            transaction.runOnCommit { addProgress() }
        }
    }

    private fun buildTabs() {
        val size = tabItems.size

        // タブ size が 0 以下だとアプリが表示できないので、アプリを再起動する
        if (size <= 0) {
            val activity = requireActivity()
            YLRouter.restartApp(activity)

            Toast.makeText(activity, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
            return
        }
        // The screen width is split evenly between tabs; for example, a width of 1080 with 4 tabs
        // gives 270 per tab.
        val tabWidth = floor((YLApplication.getDisplayWidth(activity) / size).toDouble()).toInt()

        for (i in 0 until size) {
            val tab = tabItems[i]
            val indicator: View =
                LayoutInflater.from(activity).inflate(R.layout.content_tab_indicator, tabBar, false)
            indicator.layoutParams = LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            tabBar?.addView(indicator)

            val contentTabButton = indicator.findViewById<Button>(R.id.content_tab_button)
            // The last argument is true only for the last tab.
            YLCustomView.customContentTab(activity, contentTabButton, tabWidth, size - 1 == i)
            // The tab's index is stored as a string tag, and the click handler parses it back to
            // choose the tab.
            contentTabButton.tag = String.format("%d", i)
            contentTabButton.setOnClickListener {
                val tag = it.tag
                if (tag is String) {
                    selectTab(Integer.valueOf(tag).toInt(), false)
                }
            }

            contentTabButton.text = tab.title
            YLCustomView.customListViewCellAccesoryText(activity, contentTabButton)
        }

        // The tab bar becomes visible, and back-stack changes are tracked, only when there is more
        // than one tab; with a single tab the bar stays hidden, as set in onCreateView.
        if (size > 1) {
            tabBar?.visibility = View.VISIBLE
            childFragmentManager.addOnBackStackChangedListener(this)
        }
    }

    /**
     * タブを再構築して現在のタブを再表示する
     */
    fun changeCurrentFragment() {
        // This reloads the items from the arguments, rebuilds the buttons, and reselects
        // currentTabIndex with firstTime true, so the same index is shown again instead of being
        // ignored.
        isRedirected = true
        loadTabItems()
        tabBar?.removeAllViews()
        buildTabs()
        selectTab(firstTime = true, index = currentTabIndex)
    }

    override fun getFrontFragments(): Array<Fragment> {
        return mutableListOf<Fragment>().also {
            // The result holds zero or one fragment: whatever currently occupies the content
            // container.
            val fragment = childFragmentManager.findFragmentById(R.id.content_fragment)
            if (fragment != null) it.add(fragment)
        }.toTypedArray()
    }

    /**
     * 常に null を返す
     */
    override fun getContentRootFragment(): Fragment? {
        return null
    }

    /**
     * redirector に対してリダイレクトの要求を通知します
     */
    fun notifyRedirect(link: YLLink): Boolean {
        // This returns false when no listener is set, and otherwise returns the listener's answer.
        onRedirectListener?.let { return it.onRedirect(link) }
        return false
    }

    /**
     * バックスタックの有無に応じてタブバーの表示を切り替えます。
     */
    override fun onBackStackChanged() {
        val tabBar = this.tabBar ?: return

        // While the child back stack has any entry, the tab bar is hidden, and it is shown again
        // when the stack is empty.
        if (childFragmentManager.backStackEntryCount >= 1) {
            tabBar.visibility = View.GONE
        } else {
            tabBar.visibility = View.VISIBLE
        }
    }

    /**
     * [YLRootFragment]がスクロールした時に実行する
     */
    fun onChildScroll() {
        childScrollListener?.let { it.onScroll() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_root, container, false)
        YLCustomView.customFragmentView(this, rootView)

        tabBar = rootView.findViewById(R.id.content_tabbar)

        YLCustomView.customContentTabLayout(activity, tabBar)
        // The bar starts hidden, and buildTabs shows it only when there are at least two tabs.
        tabBar?.visibility = View.GONE

        // Items kept from an earlier view are reused, and only an empty list is reloaded from the
        // arguments.
        if (tabItems.isEmpty()) {
            loadTabItems()
        }
        buildTabs()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This unregisters the back-stack listener added by buildTabs and resets the in-store menu
        // bottom padding to 0.
        childFragmentManager.removeOnBackStackChangedListener(this)

        //インストアメニューの下部余白を消す
        YLTangerine.setInStoreMenuBottomPadding(0)
    }

    override fun onResume() {
        super.onResume()

        // 表示中のフラグメントがない場合、またはスクロールメニュー内の場合はタブを再選択する
        if (childFragmentManager.findFragmentById(R.id.content_fragment) != null) {
            if (arguments == null) {
                return
            }
            if (arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) != true) {
                return
            }
        }
        selectTab(currentTabIndex, true)
    }

    /**
     * 表示中のフラグメントのバックスタックを1つ戻します。
     */
    override fun popFirstBackStack(): Boolean {
        // Returning false tells the caller that nothing was popped.
        val current = childFragmentManager.findFragmentById(R.id.content_fragment) ?: return false

        // インナーフラグメントが更にYLFragmentInFragmentを実装している場合 popFirstBackStack を呼ぶ
        if (current is YLFragmentInFragment && current.popFirstBackStack()) return true

        current.fragmentManager?.let {
            if (it.backStackEntryCount > 0) {
                // backstack が残ってればポップする
                it.c0()
                // Returning true means this level handled the back press.
                return true
            }
        }

        return false
    }

    /**
     * 最前面のフラグメントをリフレッシュします。
     */
    override fun refreshOnViewInFront() {
        // Nested hosts forward the refresh further down, and my-page web views reload their data;
        // other fragments are left alone.
        getFrontFragments().forEach {
            when (it) {
                is YLFragmentInFragment -> {
                    it.refreshOnViewInFront()
                }
                is YLMypageFragment.YLMyWebviewFragment -> {
                    it.reloadData()
                }
            }
        }
    }

    /**
     * 入力侵入禁止フラグを渡す関数
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // 親フラグメントに DisallowInterceptTouchEvent を通知する
        (parentFragment as? YLFragmentInFragment)?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun removeProgress() {
        // This removes the overlay from addProgress and clears the reference, so that a later
        // addProgress can add a new one.
        progressLayout?.let {
            (view as ViewGroup).removeView(it)
            progressLayout = null
        }
    }

    fun setChildScrollListener(listener: ChildScrollListener) {
        childScrollListener = listener
    }

    /**
     * [ChildScrollListener]にスクロールの有効・無効を通知する
     */
    fun setScrollEnabled(scrollable: Boolean) {
        childScrollListener?.setScrollEnabled(scrollable)
    }

    /**
     * 表示範囲に応じて[YLTangerine]のインストアメニューの余白を変更します
     */
    fun setScrollMenuPadding(
        forceTopHide: Boolean = false,
        forceBottomHide: Boolean = false
    ) {
        // hide 指定が渡ってない場合に限り各フラグメント毎の設定に合わせる
        val currentFragment = this.currentFragment as? YLBaseFragment
        // Padding is changed only when the current fragment is a YLBaseFragment. Each side becomes
        // 0 when forced, or when the fragment does not ask for it, or when the activity is not a
        // YLMainActivity.
        if (currentFragment != null) {
            val topPadding = when {
                forceTopHide -> 0
                currentFragment.needsScrollMenuNavigationBarMargin() -> (activity as? YLMainActivity)?.let { it.getAppBarHeight() } ?: 0
                else -> 0
            }

            val bottomPadding = when {
                forceBottomHide -> 0
                currentFragment.needsScrollMenuTabBarMargin() -> (activity as? YLMainActivity)?.let { it.getTabBarHeight() } ?: 0
                else -> 0
            }

            // 親が YLScrollMenuFragment のフラグメントを探す
            var item: Fragment? = this
            // The walk starts at this fragment and goes up until it finds a fragment whose parent
            // is a YLScrollMenuFragment.
            while (item != null) {
                if (item.parentFragment is YLScrollMenuFragment) {
                    break
                }
                item = item.parentFragment
            }

            // Without a scroll-menu ancestor, no view padding or in-store padding is changed.
            if (item == null) {
                return
            }

            item.view?.let {
                // Only the top and bottom padding change, and the start and end padding are kept.
                it.setPadding(it.paddingStart, topPadding, it.paddingEnd, bottomPadding)
            }

            //インストアメニューの下部余白を指定
            YLTangerine.setInStoreMenuBottomPadding(bottomPadding)
        }
    }
}
