/*
 * Base activity with a navigation bar whose text title follows navigationTitle, plus injected
 * request cache and notification dependencies. Fragments set the title from their onResume. The
 * setter always stores the value but changes the bar only when a binding exists, the value is not
 * empty, and no title image is visible.
 */
package li.yapp.sdk.core.presentation.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import li.yapp.sdk.core.presentation.util.YLNavigationBar
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.rx.request.RequestCacheObservable

/**
 * ナビゲーションバーを持つ画面のベース。表示中の Fragment がタイトルを差し替える。
 */
open class YLFragmentActivity : AppCompatActivity() {

    /**
     * Set by Hilt injection in subclasses such as YLMainActivity; it must not be read before that
     * happens in onCreate.
     */
    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    @Inject
    lateinit var notificationUseCase: YLNotificationUseCase

    var navigationBarBinding: NavigationBarBinding? = null
    var navigationBar: YLNavigationBar? = null

    private var hasTabBar = false

    /** A title image, when one is configured, keeps the text title hidden. */
    var navigationTitle: String? = null
        set(value) {
            field = value
            // Before navigationBarBinding is set, the title is stored but not shown, and assigning
            // the binding later does not show it.
            val binding = navigationBarBinding ?: return
            // Null or empty values leave the previous text on screen.
            if (!value.isNullOrEmpty() && binding.titleImage.visibility != View.VISIBLE) {
                binding.titleText.text = value
                binding.titleText.visibility = View.VISIBLE
            }
        }

    fun setHasTabBar(hasTabBar: Boolean) {
        this.hasTabBar = hasTabBar
    }
}
