/*
 * Turns the keyboard's Done action on a search bar into a redirect. The keyboard is hidden first.
 * If the cell's link has an href, a copy of the link with the keyword appended is passed to the
 * callback, together with the original href and keyword.
 */
package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink

class SearchEditorActionListener(private val cell: YLBioSearchBarCell) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            cell.callback?.hideSoftwareKeyboard(v)
            var link = cell.link
            if (cell.link.href.isNotEmpty()) {
                val updateLink = YLLink()
                updateLink.href = cell.link.href
                updateLink.type = cell.link.type
                updateLink.title = cell.link.title
                updateLink.rel = cell.link.rel
                // An empty type defaults to application/json; a non-empty type is kept as copied.
                updateLink.type = if (updateLink.type.isEmpty()) "application/json" else updateLink.type
                // E.g. keyword "a b" becomes "a+b" and then "a%2Bb", which is appended to the href
                // with no separator.
                try {
                    // The keyword is encoded twice before being appended.
                    updateLink.href =
                            updateLink.href + URLEncoder.encode(URLEncoder.encode(cell.keyword, "utf-8"), "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    // Not reached: UTF-8 is always supported.
                }
                link = updateLink
                // The cell's own link stays unchanged; only the copy carries the keyword.
                cell.callback?.redirectFromSearchEntry(link, cell.link.href, cell.keyword)
            }
            // Done counts as handled even when the href is empty and nothing is redirected; other
            // actions return false.
            return true
        }
        return false
    }
}
