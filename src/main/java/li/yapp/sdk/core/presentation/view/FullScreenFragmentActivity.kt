/*
 * Starts an activity that shows one fragment across the whole screen, passing the fragment's class
 * name, its arguments and an optional transition animation as intent extras. The two launcher
 * extensions and the companion start function write the same three extras. onCreate reads them to
 * build the fragment on first creation, and finish reads the animation again to play its exit.
 * Launcher callers get a scene transition with shared elements when an animation is given, while
 * start uses window animations instead.
 */
package li.yapp.sdk.core.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import li.yapp.sdk.R

import kotlin.Pair

/**
 * [Fragment]を全画面表示するActivityを開始する.
 */
fun ActivityResultLauncher<Intent>.launchFullScreenFragmentActivity(
    activity: Activity,
    fragment: Fragment,
    animation: FullScreenFragmentActivity.TransitionAnimation? = null,
    sharedElements: List<Pair<View, String>> = emptyList()
) {
    // Only the class and the arguments travel, because the receiving activity creates a new
    // instance; any state set on this fragment outside its arguments is lost.
    launchFullScreenFragmentActivity(
        activity = activity,
        fragmentClass = fragment.javaClass,
        fragmentArguments = fragment.arguments,
        animation = animation,
        sharedElements = sharedElements
    )
}

/**
 * FragmentがTopFragmentになるActivityを開始する.
 */
fun ActivityResultLauncher<Intent>.launchFullScreenFragmentActivity(
    activity: Activity,
    fragmentClass: Class<out Fragment>,
    fragmentArguments: Bundle?,
    animation: FullScreenFragmentActivity.TransitionAnimation? = null,
    sharedElements: List<Pair<View, String>> = emptyList()
) {
    val fragmentIntent = Intent(activity, FullScreenFragmentActivity::class.java)
    fragmentIntent.putExtra("fragmentClassName", fragmentClass.name)
    fragmentIntent.putExtra("fragmentArguments", fragmentArguments)
    fragmentIntent.putExtra("transitionAnimation", animation)
    // With no animation the options stay null, and any shared elements are dropped.
    val options = animation?.let {
        // Converts the Kotlin pairs into the androidx pairs that makeSceneTransitionAnimation
        // takes.
        val sharedElementPairs = sharedElements.map { androidx.core.util.Pair(it.first, it.second) }.toTypedArray()
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedElementPairs)
    }
    launch(fragmentIntent, options)
}

/**
 * 渡された Fragment だけを全画面に表示する Activity. Extras: "fragmentClassName",
 * "fragmentArguments" and "transitionAnimation".
 */
@AndroidEntryPoint
class FullScreenFragmentActivity : Hilt_FullScreenFragmentActivity() {

    companion object {
        fun start(activity: Activity, fragment: Fragment, animation: TransitionAnimation? = null) {
            activity.startActivity(Intent(activity, FullScreenFragmentActivity::class.java).apply {
                putExtra("fragmentClassName", fragment.javaClass.name)
                putExtra("fragmentArguments", fragment.arguments)
                putExtra("transitionAnimation", animation)
            })
            // The calling screen stays in place while the new one plays its enter animation.
            animation?.let { activity.overridePendingTransition(it.enter, R.anim.full_screen_stay) }
        }
    }

    /** How the screen comes in and goes out. */
    sealed class TransitionAnimation(val enter: Int, val exit: Int) : Serializable {
        class Slide : TransitionAnimation(R.anim.full_screen_slide_in, R.anim.full_screen_slide_out)
    }

    private val animation: TransitionAnimation?
        get() = intent.getSerializableExtra("transitionAnimation") as? TransitionAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            // Without a class name there is nothing to show, so the activity closes.
            val className = intent.getStringExtra("fragmentClassName") ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            fragment.arguments = intent.getBundleExtra("fragmentArguments")
            // The fragment fills the window's content view, so no layout file is needed.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    override fun finish() {
        super.finish()
        // Mirrors start: the screen below stays in place while this one plays its exit animation.
        animation?.let { overridePendingTransition(R.anim.full_screen_stay, it.exit) }
    }
}
