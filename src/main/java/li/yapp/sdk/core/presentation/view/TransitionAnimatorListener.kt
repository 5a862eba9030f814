/*
 * Moves views on each frame of a ValueAnimator. The container shifts down by height times the
 * animated value, while the paired element follows 1 minus the value. WINDOW_TOP and WINDOW_BOTTOM
 * expect a FrameLayout and a YLMainActivity. Any other option expects a ViewPager and a
 * YLShopMapFragment, whose map bottom padding shrinks as the value grows.
 */
package li.yapp.sdk.core.presentation.view

import android.animation.ValueAnimator
import android.os.RemoteException
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.model.RuntimeRemoteException

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment

/**
 * アニメーションの値に合わせてViewの位置を変更する
 */
class TransitionAnimatorListener(
    private val container: ViewGroup,
    private val height: Int,
    private val activity: Any,
    private val option: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {

        // Parsing the string form accepts both Float and Int animated values; Int 1 becomes 1.0f.
        val animatedValue = animation.animatedValue.toString().toFloat()

        when (option) {
            WINDOW_TOP -> {
                val parentView = container as FrameLayout
                parentView.translationY = height * animatedValue
                (activity as YLMainActivity).setTabBarTransitionY(1 - animatedValue)
                // Only WINDOW_TOP also sets the content's bottom padding; value 0.25 passes 0.75
                // to both the tab bar and the padding.
                activity.setContentPaddingBottom(1 - animatedValue)
            }

            WINDOW_BOTTOM -> {
                val parentView = container as FrameLayout
                parentView.translationY = height * animatedValue
                (activity as YLMainActivity).setTabBarTransitionY(1 - animatedValue)
            }

            else -> {
                val parentView = container as ViewPager
                val ipvFragment = activity as YLShopMapFragment
                parentView.translationY = height * animatedValue
                // With value 0.25 and maxMapPadding 200, mapPadding is 150; toInt truncates any
                // fraction.
                ipvFragment.mapPadding = ((1 - animatedValue) * ipvFragment.maxMapPadding).toInt()
                ipvFragment.googleMap?.let {
                    try {
                        it.setPadding(0, ipvFragment.mapPaddingBase, 0, ipvFragment.mapPadding)
                    } catch (e: RemoteException) {
                        // The RemoteException is rethrown as the unchecked RuntimeRemoteException.
                        throw RuntimeRemoteException(e)
                    }
                }
            }
        }
    }

    companion object {
        private const val WINDOW_TOP = 0
        private const val WINDOW_BOTTOM = 1
    }
}
