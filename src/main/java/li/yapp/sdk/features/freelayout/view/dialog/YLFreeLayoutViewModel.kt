/*
 * Builds the pop-up free layout's cells and acts as their callback, forwarding taps, keyboard
 * hiding and history taps to the screen's Callback. A search submitted from a search bar is
 * redirected like any tap and, when both the text and the link's key are non-blank, also saved to
 * the search history through the use case.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase

/** The pop-up free layout's cells; their taps and searches go to [callback], searched words to the history. */
class YLFreeLayoutViewModel(private val useCase: YLFreeLayoutUseCase, private val callback: Callback) : ViewModel(), YLBioCallback {

    interface Callback {
        fun redirect(link: YLLink)
        fun hideSoftwareKeyboard(searchView: View)
        fun historyItemClick()
    }

    /**
     * Passing this view model as the callback routes every cell's events, carousel inner cells
     * included, through the methods below.
     */
    fun makeCells(context: Context, entries: List<YLEntry>): List<YLBioCell> =
        YLBioEntityParser.makeCommonList(context, entries, useCase.searchBarHistoryRepository, this)

    override fun redirect(link: YLLink) = callback.redirect(link)

    override fun hideSoftwareKeyboard(searchView: View) = callback.hideSoftwareKeyboard(searchView)

    override fun historyItemClick() = callback.historyItemClick()

    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        callback.redirect(link)
        // The history key is the "url" query parameter of the search bar's own link, the same key
        // the parser reads history with, so a saved word shows up the next time the cells are
        // made.
        val key = Uri.parse(defaultHref).getQueryParameter("url")
        if (searchText.isNotBlank() && !key.isNullOrBlank()) {
            useCase.historySave(key, searchText)
        }
    }

    class Factory(private val useCase: YLFreeLayoutUseCase, private val callback: Callback) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = YLFreeLayoutViewModel(useCase, callback) as T
    }
}
