/*
 * A fragment that lists every input item of the Form2ViewModel owned by its parent Form2Fragment.
 * The items sit between a header, an optional description and a footer, in a Groupie adapter. Mode
 * and appearance come from arguments written by newInstance and are read lazily. While the view
 * exists, scroll and pre-draw callbacks lift the previous button above the footer once the footer
 * is on screen.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.databinding.BindableItem

import kotlin.math.min

import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.view.item.input.TextComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListFooterItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListHeaderItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class Form2ListFragment : Fragment(R.layout.fragment_form2_list) {

    companion object {
        fun newInstance(mode: Mode, appearance: ListScreenAppearance): Form2ListFragment {
            return Form2ListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("mode", mode)
                    putParcelable("appearance", appearance)
                }
            }
        }
    }

    enum class Mode { List, Confirm }

    /**
     * Typed Bundle getters exist only from API 33, so older devices use the deprecated untyped
     * call with a safe cast. A missing argument or one of the wrong type throws
     * IllegalStateException on first access.
     */
    @Suppress("DEPRECATION")
    private val mode by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("mode", Mode::class.java)
            } else {
                it.get("mode") as? Mode
            }
        } ?: throw IllegalStateException()
    }

    @Suppress("DEPRECATION")
    private val appearance by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("appearance", ListScreenAppearance::class.java)
            } else {
                it.getParcelable<Parcelable>("appearance") as? ListScreenAppearance
            }
        } ?: throw IllegalStateException()
    }

    /**
     * The cast fails if the parent is not a Form2Fragment; sharing the parent's view model lets
     * this list show the parent's form state.
     */
    val viewModel: Form2ViewModel by lazy { (parentFragment as Form2Fragment).viewModel }
    private var binding: FragmentForm2ListBinding? = null

    private fun updatePrevButtonTranslation() {
        with(binding ?: return) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Checks whether the last adapter position, the footer added last in onViewCreated, is
            // visible; if so, the last child view is taken to be that footer.
            if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                // フッターが画面に表示されたら、戻るボタンをフッターの位置に合わせて上へずらす
                val footer = recyclerView[recyclerView.childCount - 1]
                val offset = footer.top + footer.paddingTop
                // Taking min with 0 only ever lifts the button: a footer top of 900 and a button
                // top of 1000 give -100, while a footer top of 1100 gives 0.
                btnPrev.translationY = min(offset - btnPrev.top, 0).toFloat()
            } else {
                btnPrev.translationY = 0f
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is cleared, updatePrevButtonTranslation returns early, so late
        // callbacks touch no destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentForm2ListBinding.bind(requireView()).apply {
            lifecycleOwner = viewLifecycleOwner
            appearance = this@Form2ListFragment.appearance
            viewModel = this@Form2ListFragment.viewModel
            val groupAdapter = GroupAdapter<GroupieViewHolder>()
            recyclerView.adapter = groupAdapter
            val listItems = this@Form2ListFragment.viewModel.inputItems.map {
                ListItem(it, this@Form2ListFragment.viewModel, this@Form2ListFragment.appearance, viewLifecycleOwner)
            }
            // The footer must stay last for the visibility check in updatePrevButtonTranslation;
            // the description row is left out when it is null.
            groupAdapter.update(
                listOfNotNull<BindableItem<*>>(
                    ListHeaderItem(requireContext(), this@Form2ListFragment.viewModel, this@Form2ListFragment.appearance),
                    this@Form2ListFragment.appearance.description?.let { TextComponentItem(it) },
                    *listItems.toTypedArray(),
                    ListFooterItem(viewLifecycleOwner, this@Form2ListFragment.viewModel, this@Form2ListFragment.appearance)
                )
            )
            // Applies pending data-binding changes at once when the enabled flag actually changes;
            // repeated equal values are filtered out.
            this@Form2ListFragment.viewModel.prevButtonEnabled.distinctUntilChanged().observe(viewLifecycleOwner) {
                executePendingBindings()
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updatePrevButtonTranslation()
                }
            })
            // Pre-draw catches layout changes that happen without scrolling, such as the first
            // layout; returning true lets the frame draw.
            val preDrawListener = ViewTreeObserver.OnPreDrawListener {
                updatePrevButtonTranslation()
                true
            }
            // The listener is added now only if the view is already attached; the attach-state
            // callback re-adds it on each later attach and removes it on detach, so it is
            // registered only while the view is in a window.
            if (recyclerView.isAttachedToWindow) {
                recyclerView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            }
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            })
        }
    }
}
