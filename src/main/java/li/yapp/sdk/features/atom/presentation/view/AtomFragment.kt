/*
 * Builds this tab's screen from view blueprints emitted by the view model and shows any network
 * warning it asks for. The runtime class of each blueprint selects an injected ViewBuilder, and
 * the view it builds replaces the current content of a bare FrameLayout with a fade. Both flows
 * are collected only while the view lifecycle is at least STARTED. The view model also observes
 * the view lifecycle: it is added in onViewCreated and removed in onDestroyView.
 */
package li.yapp.sdk.features.atom.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel
import li.yapp.sdk.model.gson.YLLink
import snackbar.PageHolder

@AndroidEntryPoint
class AtomFragment : Hilt_AtomFragment() {

    /**
     * Lookup uses the blueprint's exact runtime class, so a blueprint whose class has no entry
     * gets no builder and is skipped. Provider.get() is called again for each emission.
     */
    @Inject
    lateinit var builders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>

    @Inject
    lateinit var viewModelFactory: AtomViewModel.Factory

    private var networkWarningSnackbar: Snackbar? = null
    private val tabBarId: String by lazy {
        // Throws on first access if the fragment was created without this argument.
        // The router hands the link ("link", `.../api/tab/atom/<id>`); its last segment is the id.
        requireNotNull(arguments?.getString(ARGS_TAB_BAR_ID)
            ?: arguments?.getString("link")?.let { YLGsonUtil.gson().fromJson(it, YLLink::class.java).href.toUri().lastPathSegment })
    }
    /**
     * The factory is built lazily, so the first access to viewModel (in onViewCreated) also
     * resolves tabBarId and throws there if it cannot be found.
     */
    private val viewModel: AtomViewModel by viewModels {
        AtomViewModel.provideFactory(
            tabBarId,
            viewModelFactory
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext()).apply {
            // Children may draw outside this container's bounds.
            clipChildren = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addObserver in onViewCreated, so the view model is detached from each
        // view lifecycle as that view is torn down.
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
    }

    override fun onStop() {
        super.onStop()
        // The snackbar is not tied to the STARTED-scoped collection, so it is hidden here by hand.
        // After a restart, a new true emission builds a new one.
        networkWarningSnackbar?.dismiss()
        networkWarningSnackbar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getViewHierarchy().collect {
                    // If no builder is mapped, or the builder returns null, the emission is
                    // ignored and the current view stays on screen.
                    builders[it.javaClass]?.get()?.build(
                        it,
                        ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT),
                        viewLifecycleOwner.lifecycleScope,
                        viewModel
                    )?.let { newView ->
                        val viewGroup = view as? ViewGroup ?: return@collect
                        // The new view goes in at index 0, beneath the old one. With one child,
                        // the old view moves from index 0 to index 1, stays on top and fades away
                        // to reveal the new view.
                        val oldView = viewGroup.getChildAt(0)
                        viewGroup.addView(newView, 0)
                        if (oldView != null) {
                            // Fade out the previous view once the new one is laid out, then drop it
                            newView.doOnPreDraw {
                                oldView.animate().alpha(0f).apply {
                                    duration = 300L
                                    withEndAction {
                                        viewGroup.removeView(oldView)
                                    }
                                }
                            }
                        } else {
                            // For the first view there is nothing to cover, so it starts
                            // transparent and fades in over 300 ms once laid out.
                            newView.alpha = 0f
                            newView.doOnPreDraw {
                                newView.animate().alpha(1f).apply {
                                    duration = 300L
                                }
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getShowNetworkWarningSnackBar().collect {
                    if (it) {
                        // When the fragment is detached, activity is null, so the field stays null
                        // and the show call does nothing.
                        networkWarningSnackbar = activity?.makeNetworkWarningSnackbar(
                            requireActivity().application as BaseApplication,
                            view,
                            SnackbarWarningTarget.TAB_BAR,
                            PageHolder(this@AtomFragment)
                        )
                        networkWarningSnackbar?.show()
                    } else {
                        // False hides the current warning and drops the reference.
                        networkWarningSnackbar?.dismiss()
                        networkWarningSnackbar = null
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Argument key read by tabBarId. When it is absent, the id comes from the "link" argument
         * instead.
         */
        const val ARGS_TAB_BAR_ID = "ARGS_TAB_BAR_ID"
    }
}
