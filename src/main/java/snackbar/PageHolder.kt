package snackbar

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel

/**
 * The reload action of an atom page's network warning: the page's view model (already made by
 * the fragment, so the provider hands out that one) loads the page again.
 */
class PageHolder(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewModelProvider(fragment)[AtomViewModel::class.java].event(AtomInterface.Event.ReloadContent)
    }
}
