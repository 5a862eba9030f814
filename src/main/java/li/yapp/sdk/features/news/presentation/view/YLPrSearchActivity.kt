/*
 * Runs the PR search for the link passed as JSON in the "entry" extra. The link's title becomes
 * the screen title, the text after its last "q=" fills the search field, and the rest of the href
 * becomes the view model's search URL. Rows are YLPrSearchCell items in a ListAdapter, and two
 * PrSearchObserver instances watch the view model's cells and state. A keyboard search action
 * hides the keyboard and searches the typed text. The first search runs only on a fresh start.
 * Tapping a row calls the cell's own callback, and redirect opens a link through YLRouter as a
 * fake entry.
 */
package li.yapp.sdk.features.news.presentation.view

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLDecoder
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.databinding.ActivityPrSearchBinding
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.features.news.data.YLPrSearchRepository
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.features.news.domain.usecase.YLPrSearchUseCase
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import search.PrSearchObserver

/**
 * The PR search of the link it was started with ("entry"): the hits of the word the link carries,
 * or without one the history of that search until a keyword is sent; a row opens its link.
 */
@AndroidEntryPoint
class YLPrSearchActivity : Hilt_YLPrSearchActivity(), YLPrSearchViewModel.Callback {
    lateinit var binding: ActivityPrSearchBinding
    val adapter = Adapter()

    /**
     * The factory runs only when no view model exists for this activity. The unchecked cast holds
     * because the viewModels delegate asks only for YLPrSearchViewModel.
     */
    private val viewModel: YLPrSearchViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val app = application as BaseApplication
                return YLPrSearchViewModel(
                    YLPrSearchUseCase(
                        app, YLPrSearchRepository(YLRetrofitModule.provideYLService(app as Application)),
                        YLPrSearchHistoryLocalDataSource(OrmaDatabase.builder(app).build())
                    )
                ) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrSearchBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // If the extra is missing or the JSON has no link, link is null. The title is then null,
        // and the href is treated as an empty string below.
        val link = YLGsonUtil.gson().fromJson(intent.getStringExtra("entry"), YLCommonEntry::class.java)?.link?.firstOrNull()
        title = link?.title
        // The search bar's link ends with its word after "q=", encoded twice: the screen opens on its
        // hits, and the search URL is the link without it.
        val word = link?.href.orEmpty().substringAfterLast("q=", "")
        // Example: an href of "a/search?q=abc" gives the word "abc" and the url "a/search?q=".
        // With no "q=" in the href, the word is empty and the url is the whole href.
        viewModel.url = link?.href.orEmpty().removeSuffix(word)
        // The word is decoded twice. For example, "%2541" becomes "%41" after the first pass and
        // "A" after the second.
        binding.searchText.setText(URLDecoder.decode(URLDecoder.decode(word, "utf-8"), "utf-8"))
        viewModel.callback = this
        viewModel.cells.observe(this, PrSearchObserver(this, 0))
        viewModel.state.observe(this, PrSearchObserver(this, 1))
        binding.searchText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            hideSoftwareKeyboard()
            viewModel.search(view.text.toString())
            true
        }
        // Skipped after recreation because the retained view model still holds its cells and
        // state. A blank field makes the view model load the history instead of searching.
        if (savedInstanceState == null) viewModel.search(binding.searchText.text.toString())
    }

    fun hideSoftwareKeyboard() {
        // If the InputMethodManager service is unavailable, nothing happens.
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.searchText.windowToken, 0)
    }

    override fun redirect(link: YLLink) {
        YLRouter.redirectToActivity(this, YLCommonEntry.makeFakeEntry(link))
    }

    class Adapter : ListAdapter<YLPrSearchCell, Adapter.Holder>(object : DiffUtil.ItemCallback<YLPrSearchCell>() {
        /**
         * Two rows count as the same item when their link hrefs are equal, which includes two rows
         * without a link. They count as unchanged when title, image url and type match; design
         * config and link are not compared.
         */
        override fun areItemsTheSame(oldItem: YLPrSearchCell, newItem: YLPrSearchCell) = oldItem.link?.href == newItem.link?.href
        override fun areContentsTheSame(oldItem: YLPrSearchCell, newItem: YLPrSearchCell) =
            oldItem.title == newItem.title && oldItem.imageUrl == newItem.imageUrl && oldItem.cellType == newItem.cellType
    }) {
        class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_pr_search, parent, false)
        ) {
            val image: ImageView = itemView.findViewById(R.id.image)
            val title: TextView = itemView.findViewById(R.id.title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val cell = getItem(position)
            holder.title.text = cell.title
            holder.title.setTextColor(cell.designConfig.textColor)
            holder.itemView.setBackgroundColor(cell.designConfig.backgroundColor)
            // Rows are recycled, so every bind either loads the cell's image or clears whatever
            // the previous cell left in the ImageView.
            if (cell.imageUrl.isNotEmpty()) YLGlideSupport.with(holder.itemView.context).fitCenter(cell.imageUrl, holder.image)
            else {
                // Cancels a load still pending from the row's previous bind before emptying it.
                Glide.with(holder.itemView.context).clear(holder.image)
                holder.image.setImageDrawable(null)
            }
            // The listener is replaced on each bind, so a recycled row opens its current cell
            // rather than an earlier one.
            holder.itemView.setOnClickListener { cell.onClick() }
        }
    }
}
