/*
 * Shows a title and a description in a scroll view, and closes it from the close button, a
 * back-key release, or a downward pull at the top past a pixel threshold. Every close path goes
 * through closeDescription, which sets closed, notifies the callback or the parent, and then pops
 * the back stack. The text comes from fields that newInstance sets, or from the arguments when a
 * recreated instance has those fields unset. The binding exists only between onCreateView and
 * onDestroyView, so the view setup in onViewCreated is skipped when the binding is null.
 */
package li.yapp.sdk.features.valvilia.presentation.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.databinding.FragmentValviLiaDescriptionBinding
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

/** EcConnectの説明画面 */
class YLValviLiaDescriptionFragment : YLBaseFragment() {

    /**
     * Set through newInstance. A fragment the system recreates takes the title and description
     * from its arguments, and closing then tells the parent fragment (the detail that showed it)
     * when that is a [Callback].
     */
    lateinit var title: String
    lateinit var description: String
    lateinit var callback: Callback

    interface Callback {
        fun closeDescription()
    }

    private var binding: FragmentValviLiaDescriptionBinding? = null
    /**
     * Lazy because resources need an attached fragment; it is read once, on the first overscroll
     * update.
     */
    private val popBackThreshold by lazy {
        resources.getDimensionPixelSize(R.dimen.ec_connect_detail_pop_back_threshold)
    }

    // Overscrollリスナ：しきい値を超えて引っ張られたら説明を閉じる
    private val overScrollListener = IOverScrollUpdateListener { _, _, offset ->
        if (!closed && offset > popBackThreshold) {
            closeDescription()
        }
    }

    /**
     * Set on the first close so that overscroll updates still arriving during the bounce don't
     * call closeDescription again.
     */
    var closed = false

    fun closeDescription() {
        closed = true
        (if (::callback.isInitialized) callback else parentFragment as? Callback)?.closeDescription()
        // Pops the top back-stack entry; if the fragment is detached, fragmentManager is null and
        // nothing is popped.
        fragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only newInstance sets the fields; a recreated instance reads both from its arguments,
        // and a missing key gives an empty string.
        if (!::title.isInitialized) {
            title = requireArguments().getString(ARG_TITLE).orEmpty()
            description = requireArguments().getString(ARG_DESCRIPTION).orEmpty()
        }
        binding = FragmentValviLiaDescriptionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that the fragment holds no views after they are destroyed; later binding uses
        // become no-ops.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            val scrollView = it.scrollView
            // 上端でのオーバースクロールのみバウンドさせる
            val decorator = VerticalOverScrollBounceEffectDecorator(
                object : ScrollViewOverScrollDecorAdapter(scrollView) {
                    // The bottom edge is never reported as reached, so pulling up at the end of
                    // the text does nothing.
                    override fun isInAbsoluteEnd(): Boolean = false
                },
                1.0f,
                VerticalOverScrollBounceEffectDecorator.DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK,
                VerticalOverScrollBounceEffectDecorator.DEFAULT_DECELERATE_FACTOR
            )
            decorator.setOverScrollUpdateListener(overScrollListener)

            // 戻るキーを受け取るためにルートビューへフォーカスを当てる
            val view: View = it.root
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    closeDescription()
                    true
                } else {
                    false
                }
            }
            it.descriptionTitle.setText(title)
            it.descriptionBody.setText(description)
            it.closeButton.setOnClickListener { closeDescription() }
        }
    }

    companion object {
        fun newInstance(title: String, description: String, callback: Callback): YLValviLiaDescriptionFragment {
            val fragment = YLValviLiaDescriptionFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
            }
            // The fields are also set directly, so onCreateView skips the argument read for this
            // instance.
            fragment.title = title
            fragment.description = description
            fragment.callback = callback
            return fragment
        }

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"
    }

}
