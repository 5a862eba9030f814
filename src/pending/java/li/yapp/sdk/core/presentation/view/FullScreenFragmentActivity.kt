package li.yapp.sdk.core.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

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
    // Only the class and arguments go into the Intent, not this instance or its state.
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
    // Without an animation the options are null, so sharedElements are ignored.
    val options = animation?.let {
        // makeSceneTransitionAnimation takes androidx.core.util.Pair, not kotlin.Pair.
        val sharedElementPairs = sharedElements.map { androidx.core.util.Pair(it.first, it.second) }.toTypedArray()
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedElementPairs)
    }
    launch(fragmentIntent, options)
}
