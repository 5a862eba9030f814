package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.util.YLNavigationBar
import li.yapp.sdk.core.presentation.view.interfaces.FragmentContainerFragment
import li.yapp.sdk.databinding.NavigationBarBinding

/**
 * タブの外で1つの画面を開く Activity. The "entry" extra goes to a [YLRootFragment] with the other
 * extras; "NO_NAVIGATION_BAR" = "1" hides the navigation bar.
 */
@AndroidEntryPoint
class YLFragmentBaseActivity : Hilt_YLFragmentBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_base)
        val extras = intent.extras ?: Bundle()
        val binding = NavigationBarBinding(null, findViewById(R.id.navigation_bar_layout))
        navigationBarBinding = binding
        if (extras.getString("NO_NAVIGATION_BAR") == "1") {
            binding.root.visibility = View.GONE
        } else {
            navigationBar = YLNavigationBar(this, null).also { it.draw(binding) }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, YLRootFragment().apply { arguments = extras })
                .commit()
        }
    }

    /** A screen pushed inside the content goes back first; the activity closes after that. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val container = supportFragmentManager.findFragmentById(R.id.content) as? FragmentContainerFragment
        if (container?.popFirstBackStack() != true) {
            super.onBackPressed()
        }
    }
}
