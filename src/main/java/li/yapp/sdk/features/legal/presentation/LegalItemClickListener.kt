/*
 * Routes taps on the legal list: the final row opens the web screen with a "type" extra of 1, and
 * every other row sends its feed entry to the redirect chain.
 */
package li.yapp.sdk.features.legal.presentation

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.view.activity.YLWebActivity

class LegalItemClickListener(private val fragment: YLLegalFragment, private val view: View) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long) {
        // The adapter reports one row more than its items, so with 3 items a tap at position 3 is
        // the extra row.
        if (position == fragment.adapter!!.count - 1) {
            val intent = Intent(view.context, YLWebActivity::class.java)
            intent.putExtra("type", 1)
            fragment.startActivity(intent)
            return
        }

        YLRedirectConfig
            .from(fragment)
            .entry(fragment.adapter?.getItem(position))
            .redirect()
    }

}
