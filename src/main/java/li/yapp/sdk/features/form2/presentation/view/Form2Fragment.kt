/*
 * Hosts the form. It reads the form id from the link argument and lets the view model follow this
 * fragment's lifecycle. Then it swaps child fragments in one container as the view model's screen
 * changes. The list or confirm list fills the container, and the input pager is stacked over it on
 * the child back stack. An exit either redirects or leaves through the parent back stack, or else
 * finishes the activity. State changes drive the two progress overlays and the error snackbars.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import g3.BackStackChangeListener
import g3.RetryLoadingClickListener
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.FragmentForm2Binding
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.Screen
import li.yapp.sdk.model.gson.YLLink

/**
 * The form screen of a `/api/tab/form2/<form id>` link: the list (or confirm) screen and the input
 * pages over the form's background, with progress while the layout loads or the values are sent.
 */
class Form2Fragment : Hilt_Form2Fragment(R.layout.fragment_form2) {

    /**
     * Scoped to this fragment; the input pager child fetches the same instance with this fragment
     * as owner.
     */
    val viewModel: Form2ViewModel by viewModels()

    /**
     * Set in onViewCreated, so it must not be read before the view exists.
     */
    lateinit var binding: FragmentForm2Binding

    /** Back leaves the input pages while they are stacked over the list. */
    private val backCallback = object : OnBackPressedCallback(false) {
        // The callback is created disabled, so it takes no back presses until it is enabled.
        override fun handleOnBackPressed() = viewModel.dismissInput()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is a lifecycle observer of this fragment, not of its view.
        lifecycle.addObserver(viewModel)
        // The last path segment of the href becomes the form id. For "/api/tab/form2/123/?a=b",
        // the query is cut, the trailing slash trimmed, and "123" is left. With no link argument
        // the id is left unset.
        arguments?.getString("link")?.let { Gson().fromJson(it, YLLink::class.java) }?.let { link ->
            viewModel.formId = link.href.substringBefore('?').trimEnd('/').substringAfterLast('/')
        }
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        // The child back stack's changes are handed, together with the callback, to the listener.
        childFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(backCallback, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentForm2Binding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        // The form's appearance reaches the binding through this observer.
        viewModel.appearance.observe(viewLifecycleOwner, Form2BindingObserver(binding, this, 2))
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.progressBar.visibility = if (state == Form2ViewModel.State.LayoutLoading) View.VISIBLE else View.GONE
            binding.progressBlur.visibility = if (state == Form2ViewModel.State.InputValueSending) View.VISIBLE else View.GONE
            // Snackbars need the activity, so nothing is shown once the fragment is detached.
            val activity = activity ?: return@observe
            // A failed layout load offers a retry, which is handled by a listener holding this
            // fragment.
            if (state == Form2ViewModel.State.LayoutLoadError) {
                activity.makeRequestErrorSnackbar(view, RetryLoadingClickListener(this)).show()
            } else if (state is Form2ViewModel.State.InputValueSendError && state.errorMessage.isNotEmpty()) {
                // A send error with an empty message shows nothing.
                activity.makeSnackbar(view, state.errorMessage).show()
            }
        }
        // Every screen change goes to show, which swaps the child fragments.
        viewModel.screen.observe(viewLifecycleOwner, ::show)
    }

    /** The list and confirm screens fill the container; the input pages are stacked over them. */
    private fun show(screen: Screen) {
        // The current fragment is read before any pop, so the Input branch sees what was showing.
        val manager = childFragmentManager
        val current = manager.findFragmentById(R.id.form2_container)
        when (screen) {
            is Screen.List, is Screen.Confirm -> {
                // Pops the input pager if it sits on the back stack over a list; it does nothing
                // when the stack is empty.
                manager.popBackStackImmediate()
                // The mode's name doubles as the fragment tag, "List" or "Confirm".
                val mode = if (screen is Screen.List) Form2ListFragment.Mode.List else Form2ListFragment.Mode.Confirm
                // The cast holds because this branch matches only List and Confirm.
                val appearance = if (screen is Screen.List) screen.appearance else (screen as Screen.Confirm).appearance
                // This is re-read after the pop, since the pop may have brought back a list
                // fragment.
                val shown = manager.findFragmentById(R.id.form2_container)
                // The same mode is not rebuilt, but List and Confirm replace each other.
                if (shown?.tag != mode.name) {
                    // Committed now, so the next screen change sees the new fragment at once.
                    manager.beginTransaction()
                        .replace(R.id.form2_container, Form2ListFragment.newInstance(mode, appearance), mode.name)
                        .commitNow()
                }
            }
            is Screen.Input -> if (current !is Form2InputPagerFragment) {
                manager.beginTransaction().replace(R.id.form2_container, Form2InputPagerFragment()).apply {
                    // The pager goes on the back stack only over an existing fragment, so a form
                    // that opens straight on input leaves no empty entry behind it.
                    if (current != null) addToBackStack(null)
                }.commit()
            }
            is Screen.Exit -> {
                // A next URL wins. Otherwise this fragment's own back stack entry is popped, and
                // if there is none the activity finishes.
                if (screen.nextScreenUrl.isNotEmpty()) YLRouter.redirectToUrl(this, screen.nextScreenUrl)
                else if (!parentFragmentManager.popBackStackImmediate()) activity?.finish()
            }
            is Screen.Complete -> Unit
        }
    }
}
