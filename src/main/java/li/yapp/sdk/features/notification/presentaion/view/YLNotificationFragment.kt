/*
 * Shows the view model's notification cells in a RecyclerView and shows an empty message when the
 * list is empty. The fragment registers itself as the view model's callback. Through that callback
 * the view model asks it to follow links, send analytics and show snackbars. Each onResume calls
 * reloadData, which may first hand the tab link's href to the view model. The cells observer is
 * tied to the view lifecycle, while the callback stays set until onDestroy. The nested adapter's
 * list is replaced whole on every emission.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.view.YLBaseFragment
import li.yapp.sdk.core.util.YLImageUtil
import li.yapp.sdk.databinding.CellNotificationBinding
import li.yapp.sdk.databinding.FragmentNotificationBinding
import li.yapp.sdk.features.notification.domain.entity.NotificationScreenId
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.features.notification.presentaion.entity.YLNotificationCell
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink

@AndroidEntryPoint
class YLNotificationFragment : Hilt_YLNotificationFragment(), YLNotificationViewModel.Callback {
    private val viewModelDelegate: YLNotificationViewModel  by viewModels()
    /**
     * Public read-only access to the view model that viewModels() creates lazily and scopes to
     * this fragment.
     */
    val viewModel : YLNotificationViewModel get() = viewModelDelegate

    private lateinit var binding: FragmentNotificationBinding

    @Inject
    lateinit var applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase

    @Inject
    lateinit var useCase: YLNotificationUseCase

    /**
     * Created once per fragment, not per view, so it outlives view recreation and is attached
     * again in onViewCreated.
     */
    private val adapter = YLNotificationAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view model's reference to this fragment so no callbacks reach it after
        // destruction.
        viewModel?.callback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases images loaded into the view tree before the binding's views are discarded.
        YLImageUtil.cleanupImage(binding.root)
        viewModel?.cells?.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list whenever the user returns to this screen.
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there, so the colour is reapplied after the fragment comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.emptyMessageColor.collect {
                    binding.emptyMessage.setTextColor(it)
                }
            }
        }
        viewModel.cells.observe(viewLifecycleOwner, Observer { it: List<YLNotificationCell>? ->
            it?.let {
                if (it.isEmpty()) {
                    binding.emptyMessage.visibility = View.VISIBLE
                } else {
                    binding.emptyMessage.visibility = View.GONE
                }

                // The list is swapped whole and fully redrawn because there is no item-level
                // diffing.
                adapter.cells.clear()
                adapter.cells = it.toMutableList()
                adapter.notifyDataSetChanged()
            }
        })

        // Assigned here, so the view model can reach the fragment only after a view has been
        // created.
        viewModel.callback = this
        binding.viewModel = viewModel
        binding.list.adapter = adapter
        // Tells RecyclerView that adapter content changes never alter its own size, which skips
        // relayout of the list itself.
        binding.list.setHasFixedSize(true)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun redirect(link: YLLink) {
        YLRedirectConfig.from(this)
            .fakeEntry(link)
            .redirect()
    }

    override fun reloadData() {
        super.reloadData()
        // The href is passed only when the tab title is null or empty, e.g. title "" sets tabUrl,
        // while title "News" leaves it as it was.
        if (tabbarEntry?.title.isNullOrEmpty()) {
            viewModel?.tabUrl = tabbarLink?.href
        }

        viewModel.reloadData()
    }

    override fun sendEventForNotificationDetail(summary: String?, date: Date) {
        activity?.let {
            YLAnalytics.sendEventForNotificationDetail(it, summary, date)
        }
    }

    override fun sendEventForNotificationOpen(summary: String?, date: Date) {
        activity?.let {
            YLAnalytics.sendEventForNotificationOpen(it, summary, date)
        }
    }

    override fun sendScreen(id: NotificationScreenId, title: String?) {
        // A missing argument counts as false, so tracking is sent unless the flag is explicitly
        // true.
        arguments?.getBoolean(ARG_IS_IN_SCROLL_MENU, false)?.let {
            if (it) {
                return // スクロールメニュー内の場合はトラッキングを送信しない
            }
        }

        // A non-empty tab title wins, e.g. "News" gives "News", while an empty title or no tab
        // entry falls back to the passed title.
        val screenTitle = tabbarEntry?.title?.let {
            it.ifEmpty { title }
        } ?: title

        activity?.let {
            YLAnalytics.sendScreenTrackingForNotification(it, screenTitle, id.string)
        }
    }

    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    override fun showErrorSnackbar() {
        showReloadDataErrorSnackbar()
    }

    companion object {
        private const val ARG_IS_IN_SCROLL_MENU = "BUNDLE_IS_IN_SCROLL_MENU"
    }

    class YLNotificationViewHolder(val binding: CellNotificationBinding) :
        RecyclerView.ViewHolder(binding.root)

    class YLNotificationAdapter : RecyclerView.Adapter<YLNotificationViewHolder>() {
        var cells: MutableList<YLNotificationCell> = mutableListOf()

        override fun getItemCount(): Int {
            return cells.size
        }

        override fun onViewRecycled(holder: YLNotificationViewHolder) {
            super.onViewRecycled(holder)
            // Frees the recycled row's images so they don't linger while the holder waits for
            // reuse.
            YLImageUtil.cleanupImage(holder.binding.dateContainer)
            YLImageUtil.cleanupImage(holder.binding.image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLNotificationViewHolder {
            val binding = CellNotificationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
            return YLNotificationViewHolder(binding)
        }

        override fun onBindViewHolder(holder: YLNotificationViewHolder, position: Int) {
            val cell = cells[position]
            holder.binding.cell = cell

            // Fires on every bind, so a cell scrolled back into view sends its open event again.
            cell.sendEventForNotificationOpen()
        }
    }
}
